/*
 * Starts and stops fatigue detection on the device and turns each live result packet into a
 * FatigueData for the listener. Packets are decoded only while the preference flag read through
 * VpSpGetUtil says detection is running, but the listener is stored on every call. getFtpData uses
 * the two mapping methods to turn the status and device-state bytes into enums, and copies
 * progress and value as they are.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.model.datas.FatigueData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class FatigueOperate extends VPOperateAbstarct {

    /**
     * Replaced on every two-argument handler call, even when the packet is then dropped.
     */
    IFatigueDataListener fatigueDataListener;

    @Override
    public void startDetectFatigue(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("疲劳度操作-读取");
        super.send(VPProfile.FATIGUE_READ_START, mClient, mac, bleWriteResponse);
    }

    @Override
    public void stopDetectFatigue(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("疲劳度操作-结束");
        super.send(VPProfile.FATIGUE_READ_STOP, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] vlaue, IListener listener) {
        this.fatigueDataListener = (IFatigueDataListener) listener;
        // When the preference flag is false the packet is discarded and the listener gets no
        // callback.
        boolean isdetecting = VpSpGetUtil.getVpSpVariInstance(mContext).isDetectingFtg();
        if (isdetecting) {
            handler(vlaue);
        }
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        VPLogger.i("疲劳度操作-handler");
        FatigueData ftpdata = getFtpData(value);
        fatigueDataListener.onFatigueDataListener(ftpdata);
    }


    /**
     * <pre>
     * 实时返回数据
     * value[1]:状态码，00 -- 没有	01 -- 开启    02--关闭
     * value[2]:设备状态
     * value[3]:进度
     * value[4]:值
     * </pre>
     */
    public FatigueData getFtpData(byte[] value) {
        FatigueData fatigueData = new FatigueData();
        // Packets shorter than five bytes yield a FatigueData with nothing set, and it is still
        // delivered to the listener.
        if (value.length < 5) return fatigueData;
        int[] arr = VpBleByteUtil.byte2HexToIntArr(value);

        fatigueData.setFatigueState(getfatigueStatusEnum(arr[1]));
        fatigueData.setDeviceState(getDeviceStatusEnum(arr[2]));
        fatigueData.setProgress(arr[3]);
        fatigueData.setValue(arr[4]);
        return fatigueData;
    }


    /**
     * Produced from byte 1 by getfatigueStatusEnum; UNKONW covers every byte other than 0, 1 and
     * 2.
     */
    public enum FatigueStatus {
        NOT_SUPPORT, CLOSE, OPEN, UNKONW,
    }

    /**
     * A status byte of 3 or more, for example, falls through to UNKONW rather than failing.
     */
    public FatigueStatus getfatigueStatusEnum(int fatigueStatus) {

        if (fatigueStatus == 0x00) {

            return FatigueStatus.NOT_SUPPORT;
        } else if (fatigueStatus == 0x01) {

            return FatigueStatus.OPEN;
        } else if (fatigueStatus == 0x02) {
            return FatigueStatus.CLOSE;
        } else {
            return FatigueStatus.UNKONW;
        }

    }

    /**
     * Codes 0 to 5 each map to their own state. Any other code, such as 6, is reported as FREE,
     * the same as 0, so a caller cannot tell an unrecognised state from an idle device.
     */
    public EDeviceStatus getDeviceStatusEnum(int deviceState) {
        if (deviceState == 0x00) {
            return EDeviceStatus.FREE;
        } else if (deviceState == 0x01) {
            return EDeviceStatus.DETECT_BP;
        } else if (deviceState == 0x02) {
            return EDeviceStatus.DETECT_HEART;
        } else if (deviceState == 0x03) {
            return EDeviceStatus.DETECT_AUTO_FIVE;
        } else if (deviceState == 0x04) {
            return EDeviceStatus.DETECT_SP;
        } else if (deviceState == 0x05) {
            return EDeviceStatus.DETECT_FTG;
        } else {
            return EDeviceStatus.FREE;
        }
    }
}
