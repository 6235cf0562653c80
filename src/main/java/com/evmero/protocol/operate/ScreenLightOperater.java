/*
 * Builds 20-byte commands that set or read the screen-brightness schedule and turns the reply into
 * a ScreenLightData. The set command carries start and end times and two levels; the read command
 * carries only its operation byte. handler takes both a status and a ScreenSetting from the same
 * reply and passes them to the listener together.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class ScreenLightOperater extends VPOperateAbstarct {

    @Override
    public void settingScreenLight(final BluetoothClient mClient, final String mac, final BleWriteResponse bleWriteResponse, ScreenSetting settings) {
        byte setting = 0x01;
        byte[] cmd = getScreenLightCmd(settings, setting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void readScreenLight(final BluetoothClient mClient, final String mac, final BleWriteResponse bleWriteResponse) {
        byte read = 0x02;
        byte[] cmd = getScreenLightCmd(null, read);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * Byte 0 is 0xb1 and byte 1 the operation, 1 for set and 2 for read. Bytes 2 to 7 take element
     * 3 of intToBytes for start hour, start minute, end hour, end minute, level and other level. A
     * null setting leaves every byte from 2 onward zero.
     */
    private byte[] getScreenLightCmd(ScreenSetting screenSetting, byte oprate) {
        byte[] screenLight = new byte[20];
        screenLight[0] = VPProfile.HEAD_SCREEN_LIGTH;
        screenLight[1] = oprate;
        // a read command carries no settings
        if (oprate != 0x02 && screenSetting != null) {
            screenLight[2] = VpBleByteUtil.intToBytes(screenSetting.getStartHour())[3];
            screenLight[3] = VpBleByteUtil.intToBytes(screenSetting.getStartMinute())[3];
            screenLight[4] = VpBleByteUtil.intToBytes(screenSetting.getEndHour())[3];
            screenLight[5] = VpBleByteUtil.intToBytes(screenSetting.getEndMinute())[3];
            screenLight[6] = VpBleByteUtil.intToBytes(screenSetting.getLevel())[3];
            screenLight[7] = VpBleByteUtil.intToBytes(screenSetting.getOtherLeverl())[3];
        }
        return screenLight;
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        VPLogger.i("处理调节屏幕亮度的命令");
        EScreenLight screenLightState = getScreenLightStatus(value);
        ScreenSetting screenSetting = getScreenSetting(value);
        // The listener must be a non-null IScreenLightListener, since it is cast and called
        // directly.
        IScreenLightListener screenLightListener = (IScreenLightListener) listener;
        screenLightListener.onScreenLightDataChange(new ScreenLightData(screenLightState, screenSetting));
    }


    /**
     * Replies under 9 bytes give null; otherwise elements 3 to 8 of byte2HexToIntArr become start
     * hour, start minute, end hour, end minute, level and other level.
     */
    private ScreenSetting getScreenSetting(byte[] value) {
        ScreenSetting setting;
        if (value.length < 9) {
            setting = null;
        } else {
            int[] screensetting = VpBleByteUtil.byte2HexToIntArr(value);
            int startHour = screensetting[3];
            int startMinute = screensetting[4];
            int endHour = screensetting[5];
            int endMinute = screensetting[6];
            int level = screensetting[7];
            int otherLevel = screensetting[8];
            setting = new ScreenSetting(startHour, startMinute, endHour, endMinute, level, otherLevel);
        }
        return setting;
    }

    /**
     * In the reply, byte 1 is the result and byte 2 the operation, the reverse of the command. A
     * result of 1 means success and any other value failure, so value[1] = 1 with value[2] = 2
     * gives READ_SUCCESS. Replies under 9 bytes, or an operation other than 1 or 2, give UNKONW.
     */
    public static EScreenLight getScreenLightStatus(byte[] value) {
        EScreenLight status;
        if (value.length < 9) {
            status = EScreenLight.UNKONW;
        } else {
            byte state = value[1];
            byte oprate = value[2];
            byte setting = 0x01;
            byte read = 0x02;
            byte success = 0x01;
            if (oprate == setting) {//设置的状态
                if (state == success) {//操作成功
                    status = EScreenLight.SETTING_SUCCESS;
                } else {//操作失败
                    status = EScreenLight.SETTING_FAIL;
                }
            } else if (oprate == read) {//读取的状态
                if (state == success) {//操作成功
                    status = EScreenLight.READ_SUCCESS;
                } else {//操作失败
                    status = EScreenLight.READ_FAIL;
                }
            } else {
                status = EScreenLight.UNKONW;
            }
        }
        return status;
    }
}
