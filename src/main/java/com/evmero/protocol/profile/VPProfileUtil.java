/*
 * Turns a raw notification into an action string that names the feature it belongs to, and tells
 * whether an action is one the rest of the code knows. getAction filters by characteristic UUID
 * and handles password replies (head 0xA1, read as -95) by their result byte. Every other head
 * goes through mMapAction, which is built once when the class loads. isContainAction checks
 * against a second list that is built lazily on first use. That list holds fewer actions than the
 * map produces, so an action can be mapped and still not be known.
 */
package com.evmero.protocol.profile;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Extends VPProfile only to reach its constants without the class prefix.
 */
public class VPProfileUtil extends VPProfile {
    private static final String TAG = VPProfileUtil.class.getSimpleName();
    /**
     * Filled during class initialisation and keyed by the boxed head byte; getBatteryService only
     * reads it.
     */
    static Map<Byte, String> mMapAction = bleMapAction();


    /**
     * uuid must be non-null and value must hold at least one byte, because uuid.equals and
     * value[0] run first. An empty string means the reply is not decoded here.
     */
    public static String getAction(UUID uuid, byte[] value) {
        if (uuid.equals(VPProfile.BATTERY_READ_UUID)
                || uuid.equals(VPProfile.BATTERY_CONFIG_UUID)
                || uuid.equals(VPProfile.BP_READ_UUID)) {
            // Password replies, headed HEAD_PWD, bypass the map.
            if (value[0] != HEAD_PWD) {
                return getBatteryService(value[0]);
            } else {
                // Password replies are decided by byte 3, so anything shorter than four bytes
                // gives an empty action.
                if (value.length < 4) {
                    return "";
                }
                byte comfirm_fail = 0;
                byte comfirm_success = 1;
                byte comfirmk_and_time_success = 6;
                byte modify_fail = 2;
                byte modify_success = 3;
                // Example: a reply of A1 xx xx 06 gives PWD_COMFIRM_OPRATE and A1 xx xx 03 gives
                // PWD_MODIFY_OPRATE. A byte 3 of 4, 5, or 7 and above falls through to the empty
                // string.
                if (value[3] == comfirm_fail || value[3] == comfirm_success || value[3] == comfirmk_and_time_success) {//密码确认失败0x00，成功0x01，确认并设置时间成功0x06
                    return VPProfile.PWD_COMFIRM_OPRATE;
                } else if (value[3] == modify_fail || value[3] == modify_success) {//密码修改成功0x03，失败0x02
                    return VPProfile.PWD_MODIFY_OPRATE;
                } else {
                    return "";
                }
            }
        } else {
            return "";
        }
    }


    /**
     * The byte is boxed to a Byte key. A head missing from the map returns null, which
     * TextUtils.isEmpty treats as empty, giving "unkonw action". Example: 0x85 gives
     * WOMEN_MENSE_SETTING_OPRATE.
     */
    private static String getBatteryService(byte value) {
        String action = mMapAction.get(value);
        if (TextUtils.isEmpty(action)) {
            action = "unkonw action";
        }
        return action;
    }

    private static Map<Byte, String> bleMapAction() {
        Map<Byte, String> bleMapAction = new HashMap<Byte, String>();
        // The sleep and original-data heads use literal strings equal to READ_BATTERY_SLEEP_OPRATE
        // and READ_BATTERY_ORIGINAL_OPRATE rather than the constants.
        bleMapAction.put(HEAD_SLEEP, "read_battery_sleep");
        bleMapAction.put(HEAD_ORIGAL, "read_battery_original");//手环的原始数据
        bleMapAction.put(HEAD_LONG_SEAT, VPProfile.LONG_SERAT_OPRATE);
        bleMapAction.put(HEAD_ALARM, VPProfile.ALARM_OPRATE);
        bleMapAction.put(HEAD_NIGHT_TURN, VPProfile.NIGHT_TURN_OPEATE);
        bleMapAction.put(HEAD_READ_BATTERY, VPProfile.READ_BATTERY_OPRATE);
        bleMapAction.put(HEAD_BP_MODEL, VPProfile.BP_MODEL_SETTING_OPRATE);
        bleMapAction.put(HEAD_PHONE_MESSAGE, VPProfile.PHONE_MESSAGE);
        bleMapAction.put(HEAD_DEVICE_FUNCTION, VPProfile.DEVICE_FUNCTION);
        bleMapAction.put(HEAD_DEVICE_NUMBER, VPProfile.DEVICE_NUMBER);
        bleMapAction.put(HEAD_RATE_CURRENT_READ, VPProfile.HEART_READ_OPRATE);
        bleMapAction.put(HEAD_SPORT_CURRENT_READ, VPProfile.READ_CURRENT_SPORT_OPRATE);
        bleMapAction.put(HEAD_READ_CURRENT_SPORT_SPORT_MODEL, VPProfile.READ_CURRENT_SPORT_SPORTMODEL_OPRATE);
        bleMapAction.put(HEAD_BP, VPProfile.BP_OPRATE);
        bleMapAction.put(HEAD_PERSON_INFO, VPProfile.PERSON_INFO_OPRATE);
        bleMapAction.put(HEAD_DRINK, VPProfile.DRINK_OPRATE);
        bleMapAction.put(HEAD_SEND_CONTENT_TO_WATCH, VPProfile.SEND_CONTENT_TO_WATCH_OPRATE);
        bleMapAction.put(HEAD_DEVICE_MSG_FUNCTION, VPProfile.DEVICE_MSG_OPRATE);
        bleMapAction.put(HEAD_FIND_WATCH_BY_PHON, VPProfile.FIND_WATCH_BY_PHON_OPRATE);
        bleMapAction.put(HEAD_DISCONNECT_WATCH, VPProfile.DISCONNECT_WATCH_OPRATE);
        bleMapAction.put(HEAD_CHECK_WEAR, VPProfile.CHECK_WEAR_OPRATE);
        bleMapAction.put(HEAD_OAD_CMD, VPProfile.OAD_CMD_OPRATE);
        bleMapAction.put(HEAD_CUSTOM_SETTING, VPProfile.CUSTOM_SETTING_OPRATE);
        bleMapAction.put(HEAD_CAMERA, VPProfile.CAMERA_OPRATE);
        bleMapAction.put(HEAD_FIND_PHONE_BY_WATCH, VPProfile.FIND_PHONE_BY_WATCH_OPERATE);
        bleMapAction.put(HEAD_CHANGE_WATCH_LANGUAGE, VPProfile.CHANGE_WATCH_LANGUAGE_OPRATE);

        // Every head appears only once in this map, so no put overwrites an earlier entry.
        bleMapAction.put(HEAD_SPO2H_READ, VPProfile.SPO2H_READ_OPRATE);
        bleMapAction.put(HEAD_FATIGUE_READ, VPProfile.FATIGUE_READ_OPRATE);
        bleMapAction.put(HEAD_WOMEN_MENSE_SETTING, VPProfile.WOMEN_MENSE_SETTING_OPRATE);
        bleMapAction.put(HEAD_COUNT_DOWN, VPProfile.COUNT_DOWN_OPRATE);
        bleMapAction.put(HEAD_ALARM_MULTI, VPProfile.MULTI_ALARM_OPRATE);
        bleMapAction.put(HEAD_HEART_WARING, VPProfile.HEART_WARING_OPRATE);
        bleMapAction.put(HEAD_SCREEN_LIGTH, VPProfile.SCREEN_LIGTH_OPRATE);
        bleMapAction.put(HEAD_SCREEN_STYLE, VPProfile.SCREEN_STYLE_OPRATE);
        bleMapAction.put(HEAD_SPORT_MODEL_ORIGIN, VPProfile.SPORT_MODEL_ORIGIN_OPRATE);
        bleMapAction.put(HEAD_SPO2H_ORIGAL, VPProfile.READ_BATTERY_SPO2H_ORIGINAL);
        bleMapAction.put(HEAD_SPORT_MODEL_OPENCLOSE, VPProfile.SPORT_MODEL_OPENCLOSE_OPRATE);
        bleMapAction.put(HEAD_SPORT_MODEL_CRC, VPProfile.SPORT_MODEL_CRC_OPRATE);
        return bleMapAction;
    }


    /**
     * Null until the first isContainAction call, then reused for the life of the class.
     */
    static List<String> actionList;

    /**
     * The "" and "unkonw action" results of getAction are not in the list, so both return false.
     * Mapped actions such as READ_BATTERY_SLEEP_OPRATE, OAD_CMD_OPRATE, DISCONNECT_WATCH_OPRATE
     * and MULTI_ALARM_OPRATE are absent too, so they also return false.
     */
    public static boolean isContainAction(String action) {
        if (actionList == null) {
            actionList = actionList();
        }
        return actionList.contains(action) ? true : false;
    }

    /**
     * 已知操作列表
     */
    private static List<String> actionList() {
        // The order does not matter because the list is only searched with contains;
        // DEVICE_MSG_OPRATE is added twice, which does not change the result of contains.
        List<String> actionList = new ArrayList<>();
        actionList.add(PWD_COMFIRM_OPRATE);
        actionList.add(PWD_MODIFY_OPRATE);
        actionList.add(DEVICE_FUNCTION);
        actionList.add(DEVICE_MSG_OPRATE);
        actionList.add(HEART_READ_OPRATE);
        actionList.add(BP_OPRATE);
        actionList.add(BP_MODEL_SETTING_OPRATE);
        actionList.add(READ_CURRENT_SPORT_OPRATE);
        actionList.add(READ_BATTERY_OPRATE);
        actionList.add(CAMERA_OPRATE);
        actionList.add(ALARM_OPRATE);
        actionList.add(PERSON_INFO_OPRATE);
        actionList.add(LONG_SERAT_OPRATE);
        actionList.add(CHANGE_WATCH_LANGUAGE_OPRATE);
        actionList.add(NIGHT_TURN_OPEATE);
        actionList.add(CUSTOM_SETTING_OPRATE);
        actionList.add(FIND_WATCH_BY_PHON_OPRATE);
        actionList.add(HEART_WARING_OPRATE);

        actionList.add(SPO2H_READ_OPRATE);
        actionList.add(FATIGUE_READ_OPRATE);
        actionList.add(DRINK_OPRATE);
        actionList.add(FIND_PHONE_BY_WATCH_OPERATE);
        actionList.add(DEVICE_MSG_OPRATE);
        actionList.add(WOMEN_MENSE_SETTING_OPRATE);
        actionList.add(COUNT_DOWN_OPRATE);
        actionList.add(SCREEN_LIGTH_OPRATE);
        actionList.add(SCREEN_STYLE_OPRATE);
        actionList.add(CHECK_WEAR_OPRATE);
        actionList.add(READ_CURRENT_SPORT_SPORTMODEL_OPRATE);
        actionList.add(SPORT_MODEL_OPENCLOSE_OPRATE);
        return actionList;
    }


}
