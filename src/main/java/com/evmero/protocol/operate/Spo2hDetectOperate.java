/*
 * Starts and stops a blood-oxygen measurement on the watch and decodes the live readings it sends
 * back. An incoming packet is decoded only while the shared-preference flag read through
 * VpSpGetUtil says a measurement is running. The resulting Spo2hData, holding the oxygen-function
 * state, the watch's current activity and the reading, then goes to the listener.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class Spo2hDetectOperate extends VPOperateAbstarct {

    /**
     * Replaced on every two-argument handler call; the one-argument handler relies on it already
     * being set.
     */
    ISpo2hDataListener spo2hDataListener;

    /**
     * 开始血氧检测
     *
     * @param mClient
     * @param mac
     * @param bleWriteResponse
     */
    @Override
    public void startDetectSPO2H(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("血氧操作-读取");
        super.send(VPProfile.SPO2H_READ_START, mClient, mac, bleWriteResponse);
    }

    /**
     * 结束血氧检测
     *
     * @param mClient
     * @param mac
     * @param bleWriteResponse
     */
    @Override
    public void stopDetectSPO2H(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("血氧操作-结束");
        super.send(VPProfile.SPO2H_READ_STOP, mClient, mac, bleWriteResponse);
    }

    /**
     * 处理
     *
     * @param value
     * @param spo2hDataListener
     */
    @Override
    public void handler(byte[] value, IListener spo2hDataListener) {
        this.spo2hDataListener = (ISpo2hDataListener) spo2hDataListener;
        boolean isDetecting = VpSpGetUtil.getVpSpVariInstance(mContext).isDetectingSpo2h();
        // Packets arriving while no measurement is flagged are dropped without reaching the
        // listener.
        if (isDetecting) {
            handler(value);
        }
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        Spo2hData spo2hData = getSPO2HData(value);
        spo2hDataListener.onSpO2HADataChange(spo2hData);
    }

    /**
     * 获取血氧数据
     *
     * @param value
     * @return
     */
    private Spo2hData getSPO2HData(byte[] value) {
        Spo2hData spo = new Spo2hData();
        // Fewer than four bytes yields an empty Spo2hData, which is still passed to the listener.
        if (value.length < 4) {
            return spo;
        }
        // byte 1: spo2h state, byte 2: watch state, byte 3: value
        int[] arr = VpBleByteUtil.byte2HexToIntArr(value);
        spo.setSpState(getSpstateEnum(arr[1]));
        spo.setDeviceState(getDevicestateEnum(arr[2]));
        spo.setValue(arr[3]);
        return spo;
    }

    /**
     * Codes 0, 1 and 2 map to NOT_SUPPORT, OPEN and CLOSE; any other value gives UNKONW.
     */
    private SPO2HStatus getSpstateEnum(int spState) {//0 not support，1 open, 2 close //0不支持，1 开启，2关闭
        if (spState == 0) {
            return SPO2HStatus.NOT_SUPPORT;
        } else if (spState == 1) {
            return SPO2HStatus.OPEN;
        } else if (spState == 2) {
            return SPO2HStatus.CLOSE;
        }
        return SPO2HStatus.UNKONW;
    }

    /**
     * Oxygen-function state decoded from byte 1 of each reading packet.
     */
    public enum SPO2HStatus {
        NOT_SUPPORT,
        CLOSE,
        OPEN,
        UNKONW,
    }

    /**
     * 获取设备状态
     *
     * @param watchState
     * @return
     */
    private EDeviceStatus getDevicestateEnum(int watchState) {
        // Codes 0 to 5 map to idle and the five detection modes; an unknown code is treated as
        // FREE rather than failing.
        if (watchState == 0) {
            return EDeviceStatus.FREE;
        } else if (watchState == 1) {
            return EDeviceStatus.DETECT_BP;
        } else if (watchState == 2) {
            return EDeviceStatus.DETECT_HEART;
        } else if (watchState == 3) {
            return EDeviceStatus.DETECT_AUTO_FIVE;
        } else if (watchState == 4) {
            return EDeviceStatus.DETECT_SP;
        } else if (watchState == 5) {
            return EDeviceStatus.DETECT_FTG;
        }
        return EDeviceStatus.FREE;
    }

}
