/*
 * Builds 20-byte commands that set or read the screen style and turns replies into a
 * ScreenStyleData for an IScreenStyleListener. The one-byte overload writes the header and the
 * two-argument overload adds the style on top of it, so set and read frames share their first two
 * bytes.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class ScreenStyleOperate extends VPOperateAbstarct {

    @Override
    public void settingScreenStyle(final BluetoothClient mClient, final String mac, final BleWriteResponse bleWriteResponse, int style) {
        byte setting = 0x01;
        byte[] cmd = getScreenStyleCmd(setting, style);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void readScreenStyle(final BluetoothClient mClient, final String mac, final BleWriteResponse bleWriteResponse) {
        byte read = 0x02;
        byte[] cmd = getScreenStyleCmd(read);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * Byte 0 is 0xc7 and byte 1 the operation, 1 for set and 2 for read; the remaining bytes stay
     * zero.
     */
    private byte[] getScreenStyleCmd(byte oprate) {
        byte[] screenStyle = new byte[20];
        screenStyle[0] = VPProfile.HEAD_SCREEN_STYLE;
        screenStyle[1] = oprate;
        return screenStyle;
    }

    /**
     * Byte 2 takes loUint16 of the style cast to short; all later bytes stay zero.
     */
    private byte[] getScreenStyleCmd(byte oprate, int style) {
        byte[] screenStyle = getScreenStyleCmd(oprate);
        screenStyle[2] = VpBleByteUtil.loUint16((short) style);
        return screenStyle;
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        VPLogger.i("处理调节屏幕亮度的命令");
        ScreenStyleData screenStyleData = getScreenStyleData(value);
        // The listener must be a non-null IScreenStyleListener, since it is cast and called
        // directly.
        IScreenStyleListener screenStyleListener = (IScreenStyleListener) listener;
        screenStyleListener.onScreenStyleDataChange(screenStyleData);
    }

    @Override
    public void handler(byte[] value) {
        VPLogger.i("处理调节屏幕样式的命令");
        // With no listener the status is computed and then discarded, so nothing is reported.
        getScreenStyleStatus(value);
    }


    /**
     * The two length checks differ: 4 bytes or more set the style from element 3 of
     * byte2HexToIntArr, but the status needs 9. A 4- to 8-byte reply therefore has a style with
     * status UNKONW, and under 4 bytes both stay at ScreenStyleData's defaults.
     */
    private ScreenStyleData getScreenStyleData(byte[] value) {
        ScreenStyleData screenStyleData = new ScreenStyleData();
        if (value.length >= 4) {
            EScreenStyle screenStyleState = getScreenStyleStatus(value);
            int style = VpBleByteUtil.byte2HexToIntArr(value)[3];
            screenStyleData.setScreenStyle(style);
            screenStyleData.setStatus(screenStyleState);

        }
        return screenStyleData;
    }

    /**
     * Here byte 1 is the operation and byte 2 the result, the opposite order from the brightness
     * reply. A result of 1 is success; an operation other than 1 or 2 gives UNKONW.
     */
    private EScreenStyle getScreenStyleStatus(byte[] value) {
        EScreenStyle status;
        if (value.length < 9) {
            status = EScreenStyle.UNKONW;
        } else {
            byte oprate = value[1];
            byte state = value[2];
            byte setting = 0x01;
            byte read = 0x02;
            byte success = 0x01;
            if (oprate == setting) {//设置的状态
                if (state == success) {//操作成功
                    status = EScreenStyle.SETTING_SUCCESS;
                } else {//操作失败
                    status = EScreenStyle.SETTING_FAIL;
                }
            } else if (oprate == read) {//读取的状态
                if (state == success) {//操作成功
                    status = EScreenStyle.READ_SUCCESS;
                } else {//操作失败
                    status = EScreenStyle.READ_FAIL;
                }
            } else {
                status = EScreenStyle.UNKONW;
            }
        }
        return status;
    }

}
