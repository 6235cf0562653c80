/*
 * Holds the GATT UUIDs and the command vocabulary shared by the protocol classes. Each feature has
 * one head byte, some have prebuilt command arrays that begin with that head, and there is a set
 * of action strings. Operators such as WomenOperater put a head byte first in every command they
 * send. VPProfileUtil maps the first byte of each reply back to one of the action strings here and
 * checks that string against a list of known actions. Heads are written in hex and cast to byte,
 * so any head above 0x7F is stored as a negative number; this matters wherever a reply byte is
 * compared with an int literal.
 */
package com.evmero.protocol.profile;

import java.util.UUID;

/**
 * Contains only static constants; VPProfileUtil extends it so the constants can be used without
 * the class prefix.
 */
public class VPProfile {

    /**
     * BATTERY_SERVICE
     */
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("F0080001-0451-4000-B000-000000000000");//service
    /**
     * VPProfileUtil.getAction decodes replies only when they arrive on this characteristic, on
     * BATTERY_CONFIG_UUID, or on BP_READ_UUID; data from any other UUID yields an empty action.
     */
    public static final UUID BATTERY_READ_UUID = UUID.fromString("F0080002-0451-4000-B000-000000000000");//read
    public static final UUID BATTERY_CONFIG_UUID = UUID.fromString("F0080003-0451-4000-B000-000000000000");//config

    /**
     * BP_SERVICE
     */
    public static final UUID BP_SERVICE_UUID = UUID.fromString("F0020001-0451-4000-B000-000000000000");//service
    /**
     * BP_READ_UUID is among the UUIDs that getAction decodes, but BP_CONFIG_UUID is not.
     */
    public static final UUID BP_READ_UUID = UUID.fromString("F0020002-0451-4000-B000-000000000000");//read
    public static final UUID BP_CONFIG_UUID = UUID.fromString("F0020003-0451-4000-B000-000000000000");//config

    /**
     * OAD
     */
    public static final UUID OAD_UUID = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");

    /**
     * characteristic user description
     */
    public static final UUID DEC_1 = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb");

    /**
     * notify description
     */
    public static final UUID DEC_2 = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    /**
     * Log tag; VPProfileUtil declares its own TAG, which hides this one inside that class.
     */
    public static final String TAG = "VPProfile";


    /**
     * 久坐提醒
     */
    public static final byte HEAD_LONG_SEAT = (byte) 0xE1;
    /**
     * Seven bytes: the head, five zeros, and 0x2 at the end. The value 2 is also the read code in
     * NIGHT_TURN_READ, CHECK_WEAR_READ and FIND_WATCH_BY_PHONE_READ.
     */
    public static final byte[] LONG_SEAT_READ = {HEAD_LONG_SEAT, 0x00, 0x00, 0x00, 0x00, 0x00, 0x2};


    /**
     * 多闹钟操作
     */
    public static final byte HEAD_ALARM_MULTI = (byte) 0xB9;

    /**
     * 单闹钟操作
     */
    public static final byte HEAD_ALARM = (byte) 0xAB;
    /**
     * ALARM_DEFAULT and ALARM_READ are both eleven bytes with the head first, and differ only in
     * the last byte, 0x01 versus 0x06.
     */
    public static final byte[] ALARM_DEFAULT = {HEAD_ALARM, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01};

    public static final byte[] ALARM_READ = {HEAD_ALARM, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x06};


    /**
     * 翻腕亮屏操作
     */
    public static final byte HEAD_NIGHT_TURN = (byte) 0xAA;
    /**
     * OPEN and CLOSE differ only in byte 1, which is 1 versus 0; the remaining four bytes are the
     * same. READ puts 2 in byte 1 and uses different trailing bytes.
     */
    public static final byte[] NIGHT_TURN_OPEN = {HEAD_NIGHT_TURN, 0x01, 0x08, 0x00, 0x16, 0x00};
    public static final byte[] NIGHT_TURN_CLOSE = {HEAD_NIGHT_TURN, 0x00, 0x08, 0x00, 0x16, 0x00};
    public static final byte[] NIGHT_TURN_READ = {HEAD_NIGHT_TURN, 0x02, 0x00, 0x00, 0x01, 0x01};


    /**
     * 工作模式
     */
    public static final byte HEAD_DEVICE_DEBUG = (byte) 0xF1;

    /**
     * 切换手环语言，0为汉语
     */
    public static final byte HEAD_CHANGE_WATCH_LANGUAGE = (byte) 0xF4;
    /**
     * Five bytes: the head, three zero bytes, then the language code in the last position.
     */
    public static final byte[] CHANGE_WATCH_LANGUAGE_ZH = {HEAD_CHANGE_WATCH_LANGUAGE, 0x00, 0x00, 0x00, 0x00};
    public static final byte[] CHANGE_WATCH_LANGUAGE_EN = {HEAD_CHANGE_WATCH_LANGUAGE, 0x00, 0x00, 0x00, 0x01};//1为英文


    /**
     * 读取电量
     */
    public static final byte HEAD_READ_BATTERY = (byte) 0xA0;
    /**
     * Declared beside the battery head, but it is the head of RATE_CURRENT_SPORT_MODEL and maps to
     * READ_CURRENT_SPORT_SPORTMODEL_OPRATE in VPProfileUtil.
     */
    public static final byte HEAD_READ_CURRENT_SPORT_SPORT_MODEL = (byte) 0xD8;

    /**
     * A two-byte request; a reply that starts with HEAD_READ_BATTERY is reported by VPProfileUtil
     * as READ_BATTERY_OPRATE.
     */
    public static final byte[] READ_BATTERY = {HEAD_READ_BATTERY, 0x00};

    /**
     * 读取拍照
     */
    public static final byte HEAD_CAMERA = (byte) 0xB6;
    /**
     * Byte 1 is 1 in CAMERA_OPEN and 0 in CAMERA_CLOSE; a reply with this head maps to
     * CAMERA_OPRATE.
     */
    public static final byte[] CAMERA_OPEN = {HEAD_CAMERA, 0x01};
    public static final byte[] CAMERA_CLOSE = {HEAD_CAMERA, 0x00};



    /**
     * 设置血压参数开关，实时数据检测
     */
    public static final byte HEAD_BP = (byte) 0x90;
    /**
     * Byte 1 selects start (1) or stop (0) and byte 2 selects normal (0) or private (1), which
     * gives the four combinations declared here.
     */
    public static final byte[] READ_BP_NORMAL = {HEAD_BP, 0x01, 0x00};
    public static final byte[] READ_BP_PRIVATE = {HEAD_BP, 0x01, 0x01};
    public static final byte[] CLOSE_BP_NORMAL = {HEAD_BP, 0x00, 0x00};
    public static final byte[] CLOSE_BP_PRIVATE = {HEAD_BP, 0x00, 0x01};

    /**
     * 血压模式设置
     */
    public static final byte HEAD_BP_MODEL = (byte) 0x91;
    /**
     * Reads the BP mode with 0x02 in byte 1, like the other prebuilt read commands.
     */
    public static final byte[] BP_MODEL_READ = {HEAD_BP_MODEL, 0x02, 0x00, 0x00};

    /**
     * 喝水提醒读取
     */
    public static final byte HEAD_DRINK = (byte) 0xD7;
    /**
     * The whole drink read request is the single head byte, with no payload.
     */
    public static final byte[] DRINK_READ = {HEAD_DRINK};

    /**
     * 推送短信、电话、公众号
     */
    public static final byte HEAD_PHONE_MESSAGE = (byte) 0xC1;
    /**
     * All three share HEAD_PHONE_MESSAGE. MSG_PHONE_CLOSE_CMD zeroes bytes 1 to 3, while MSG_CMD
     * and PHONE_CMD both set byte 1 to 1 and differ in bytes 2 and 3.
     */
    public static final byte[] MSG_CMD = {HEAD_PHONE_MESSAGE, 0x01, 0x01, 0x01};
    public static final byte[] PHONE_CMD = {HEAD_PHONE_MESSAGE, 0x01, 0x06, 0x00};
    public static final byte[] MSG_PHONE_CLOSE_CMD = {HEAD_PHONE_MESSAGE, 0x00, 0x00, 0x00};

    /**
     * 获取设备推送信息支持的功能
     */
    public static final byte HEAD_DEVICE_MSG_FUNCTION = (byte) 0xAD;
    /**
     * Read request with code 2 in byte 1; replies with this head map to DEVICE_MSG_OPRATE.
     */
    public static final byte[] DEVICE_MSG_FUNCTION_READ = {HEAD_DEVICE_MSG_FUNCTION, 0x02};

    /**
     * VPProfileUtil maps this head to OAD_CMD_OPRATE, which is not in the known-action list, so
     * isContainAction returns false for it.
     */
    public static final byte HEAD_OAD_CMD = (byte) 0xA2;
    public static final byte[] OAD_CMD = {HEAD_OAD_CMD, 0x00, 0x00, 0x01};


    /**
     * 读取心率实时数据 b0 读设备，b1读app
     */
    public static final byte HEAD_RATE_CURRENT_READ = (byte) 0xD0;
    /**
     * RATE_CURRENT_READ sets byte 1 to 1 and RATE_CURRENT_CLOSE sets it to 0, both under the
     * heart-rate head.
     */
    public static final byte[] RATE_CURRENT_READ = {HEAD_RATE_CURRENT_READ, 0x01};
    public static final byte[] RATE_CURRENT_CLOSE = {HEAD_RATE_CURRENT_READ, 0x00};

    /**
     * 读取运动实时数据 b0 读设备，b1读app
     */
    public static final byte HEAD_SPORT_CURRENT_READ = (byte) 0xA8;
    /**
     * Uses HEAD_SPORT_CURRENT_READ rather than the heart-rate head, so replies with this head map
     * to READ_CURRENT_SPORT_OPRATE.
     */
    public static final byte[] RATE_CURRENT_SPORT = {HEAD_SPORT_CURRENT_READ, 0x00};

    /**
     * 读取运动实时数据 b0 读设备，b1读app
     */
    public static final byte[] RATE_CURRENT_SPORT_MODEL = {HEAD_READ_CURRENT_SPORT_SPORT_MODEL, 0x00};


    /**
     * 读取手环设备support
     */
    public static final byte HEAD_DEVICE_FUNCTION = (byte) 0xA7;
    /**
     * Both device heads are reply keys in VPProfileUtil: HEAD_DEVICE_FUNCTION maps to
     * DEVICE_FUNCTION and this head maps to DEVICE_NUMBER.
     */
    public static final byte HEAD_DEVICE_NUMBER = (byte) 0xA4;

    /**
     * 个人信息操作
     */
    public static final byte HEAD_PERSON_INFO = (byte) 0xA3;


    /**
     * 发送内容到手环
     */
    public static final byte HEAD_SEND_CONTENT_TO_WATCH = (byte) 0xC2;


    /**
     * 放置手机查找功能
     */
    public static final byte HEAD_FIND_WATCH_BY_PHON = (byte) 0xAE;
    /**
     * Byte 1 follows the same pattern as the wrist-turn and wear-check commands: 2 to read, 1 to
     * open, 0 to close.
     */
    public static final byte[] FIND_WATCH_BY_PHONE_READ = {HEAD_FIND_WATCH_BY_PHON, 0x02};
    public static final byte[] FIND_WATCH_BY_PHONE_OPEN = {HEAD_FIND_WATCH_BY_PHON, 0x01};
    public static final byte[] FIND_WATCH_BY_PHONE_CLOSE = {HEAD_FIND_WATCH_BY_PHON, 0x00};

    /**
     * 手环查找手机
     */
    public static final byte HEAD_FIND_PHONE_BY_WATCH = (byte) 0xB5;


    /**
     * 断开连接
     */
    public static final byte HEAD_DISCONNECT_WATCH = (byte) 0xAF;
    /**
     * A reply that starts with HEAD_DISCONNECT_WATCH maps to DISCONNECT_WATCH_OPRATE.
     */
    public static final byte[] DISCONNECT_WATCH = {HEAD_DISCONNECT_WATCH, 0x00};

    /**
     * 密码操作
     */
    public static final byte HEAD_PWD = (byte) 0xA1;

    /**
     * 检测手环状态
     */

    public static final byte HEAD_CHECK_WEAR = (byte) 0xE2;
    /**
     * Uses the same read, open and close codes in byte 1 as the FIND_WATCH_BY_PHONE commands.
     */
    public static final byte[] CHECK_WEAR_READ = {HEAD_CHECK_WEAR, 0x02};
    public static final byte[] CHECK_WEAR_OPEN = {HEAD_CHECK_WEAR, 0x01};
    public static final byte[] CHECK_WEAR_CLOSE = {HEAD_CHECK_WEAR, 0x00};


    /**
     * 手环便捷设置
     */
    public static final byte HEAD_CUSTOM_SETTING = (byte) 0xB8;
    /**
     * Java allows the trailing comma inside the initializer and it adds no element, so this is a
     * two-byte array.
     */
    public static final byte[] CUSTOM_SETTING_READ = {HEAD_CUSTOM_SETTING, 0x02,};


    /**
     * 心跳报警设置
     */
    public static final byte HEAD_HEART_WARING = (byte) 0xAC;
    /**
     * Four bytes, with the read code 2 in the last byte rather than in byte 1.
     */
    public static final byte[] HEART_WARING_READ = {HEAD_HEART_WARING, 0x00, 0x00, 0x02};

    /**
     * 屏幕亮度
     */
    public static final byte HEAD_SCREEN_LIGTH = (byte) 0xB1;

    /**
     * 屏幕样式
     */
    public static final byte HEAD_SCREEN_STYLE = (byte) 0xC7;

    /**
     * 倒计时
     */
    public static final byte HEAD_COUNT_DOWN = (byte) 0xB2;

    /**
     * 女性经期设置
     */
    public static final byte HEAD_WOMEN_MENSE_SETTING = (byte) 0x85;

    /**
     * 读取血氧
     */
    public static final byte HEAD_SPO2H_READ = (byte) 0x80;
    /**
     * Here 1 starts and 2 stops; 0 is not used, unlike the open/close pairs.
     */
    public static final byte[] SPO2H_READ_START = {HEAD_SPO2H_READ, 0x01};
    public static final byte[] SPO2H_READ_STOP = {HEAD_SPO2H_READ, 0x02};

    /**
     * 读取疲劳
     */
    public static final byte HEAD_FATIGUE_READ = (byte) 0x81;
    /**
     * The same start and stop codes as the SpO2 pair, under the fatigue head.
     */
    public static final byte[] FATIGUE_READ_START = {HEAD_FATIGUE_READ, 0x01};
    public static final byte[] FATIGUE_READ_STOP = {HEAD_FATIGUE_READ, 0x02};

    /**
     * 睡眠数据
     */
    public static final byte HEAD_SLEEP = (byte) 0xE0;

    /**
     * 原始数据
     */
    public static final byte HEAD_ORIGAL = (byte) 0xD1;

    /**
     * SPORT_MODEL_INFO
     */
    public static final byte HEAD_SPORT_MODEL_ORIGIN = (byte) 0xD4;//读取运动模式的原始数据
    /**
     * The four heads in this group are all reply keys in VPProfileUtil's map. HEAD_SPO2H_ORIGAL
     * maps to READ_BATTERY_SPO2H_ORIGINAL.
     */
    public static final byte HEAD_SPORT_MODEL_OPENCLOSE = (byte) 0xD5;//是否开启检测
    public static final byte HEAD_SPORT_MODEL_CRC = (byte) 0xD3;
    public static final byte HEAD_SPO2H_ORIGAL = (byte) 0xD2;//读取血氧原始数据

    /**
     * These are the action names that VPProfileUtil.getAction returns for recognised reply heads.
     * Callers compare against the string values, so changing a value changes the action under
     * which a reply is reported.
     */
    public static final String ALARM_OPRATE = "alarm_oprate";
    public static final String MULTI_ALARM_OPRATE = "multi_alarm_oprate";
    public static final String OAD_CMD_OPRATE = "oad_cmd_oprate";
    public static final String LONG_SERAT_OPRATE = "long_seat_oprate";
    public static final String NIGHT_TURN_OPEATE = "night_turn_opeate";
    public static final String PWD_COMFIRM_OPRATE = "pwd_comfirm_oprate";
    public static final String PWD_MODIFY_OPRATE = "pwd_modify_oprate";
    /**
     * Mapped from HEAD_WOMEN_MENSE_SETTING, the head that WomenOperater puts on its commands.
     */
    public static final String WOMEN_MENSE_SETTING_OPRATE = "women_mense_setting_oprate";
    public static final String CAMERA_OPRATE = "take_photo_oprate";
    public static final String READ_BATTERY_OPRATE = "read_battery_oprate";
    public static final String READ_CURRENT_SPORT_SPORTMODEL_OPRATE = "read_current_sport_sportmodel_oprate";
    public static final String SPORT_MODEL_OPENCLOSE_OPRATE = "sport_model_openclose_oprate";
    public static final String SPORT_MODEL_CRC_OPRATE = "sport_model_crc_oprate";
    public static final String READ_CURRENT_SPORT_OPRATE = "read_current_sport_oprate";//读实时数据的操作
    public static final String DEVICE_MSG_OPRATE = "device_msg_oprate";
    public static final String READ_BATTERY_SPO2H_ORIGINAL = "read_battery_spo2h_original";//读取血氧原始数据
    /**
     * VPProfileUtil's map writes this same string as a literal for HEAD_ORIGAL, so the two must
     * stay equal.
     */
    public static final String READ_BATTERY_ORIGINAL_OPRATE = "read_battery_original";//读取原始数据
    public static final String HEART_READ_OPRATE = "heart_read_oprate";//读取心率
    public static final String SPO2H_READ_OPRATE = "spo2h_read_oprate";//读取血氧
    public static final String FATIGUE_READ_OPRATE = "fatigue_read_oprate";//读取疲劳

    public static final String BP_OPRATE = "bp_oprate";
    public static final String PERSON_INFO_OPRATE = "person_info_oprate";
    public static final String DRINK_OPRATE = "drink_oprate";
    public static final String CHECK_WEAR_OPRATE = "check_wear_oprate";
    public static final String CHANGE_WATCH_LANGUAGE_OPRATE = "change_watch_language_oprate";

    public static final String DEVICE_FUNCTION = "device_function";
    /**
     * VPProfileUtil's map writes this same string as a literal for HEAD_SLEEP; changing one
     * without the other makes them disagree.
     */
    public static final String READ_BATTERY_SLEEP_OPRATE = "read_battery_sleep";//电池睡眠
    public static final String PHONE_MESSAGE = "pnone_message";
    public static final String DEVICE_NUMBER = "device_number";
    public static final String BP_MODEL_SETTING_OPRATE = "bp_model_setting_oprate";
    public static final String SEND_CONTENT_TO_WATCH_OPRATE = "send_content_to_watch_oprate";
    public static final String FIND_WATCH_BY_PHON_OPRATE = "find_watch_by_phon_oprate";
    public static final String FIND_PHONE_BY_WATCH_OPERATE = "find_phone_by_watch_operate";
    public static final String COUNT_DOWN_OPRATE = "count_down_oprate";//倒计时
    public static final String HEART_WARING_OPRATE = "heart_waring_oprate";//心跳报警
    public static final String DISCONNECT_WATCH_OPRATE = "disconnect_watch_oprate";//断开连接
    /**
     * No head in VPProfileUtil's map produces this action, so a reply that starts with
     * HEAD_DEVICE_DEBUG comes back as "unkonw action".
     */
    public static final String DEVICE_DEBUG_OPRATE = "device_debug_oprate";//测试设备设置
    public static final String CUSTOM_SETTING_OPRATE = "custom_setting_oprate";//便捷设置
    public static final String SCREEN_LIGTH_OPRATE = "screen_ligth_oprate";//屏幕亮度
    public static final String SCREEN_STYLE_OPRATE = "screen_style_oprate";//屏幕样式
    public static final String SPORT_MODEL_ORIGIN_OPRATE = "sport_model_origin_oprate";

}
