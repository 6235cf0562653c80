/*
 * Turns the phone-initiated find-device feature on or off, reads its current setting, and reports
 * each reply as a FindDeviceData. settingFindDevice and readFindDevice only choose which VPProfile
 * command to send. handler classifies the reply with getStatus and passes it to the listener
 * stored by the two-argument handler.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.model.datas.FindDeviceData;
import com.evmero.protocol.profile.VPProfile;

public class FindDeviceOperater extends VPOperateAbstarct {

    IFindDeviceDatalistener findDeviceDatalistener;

    @Override
    public void settingFindDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse,
                                  boolean isOpen) {
        if (isOpen) {
            super.send(VPProfile.FIND_WATCH_BY_PHONE_OPEN, mClient, mac, bleWriteResponse);
        } else {
            super.send(VPProfile.FIND_WATCH_BY_PHONE_CLOSE, mClient, mac, bleWriteResponse);
        }
    }

    @Override
    public void readFindDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.FIND_WATCH_BY_PHONE_READ, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener findDeviceDatalistener) {
        this.findDeviceDatalistener = (IFindDeviceDatalistener) findDeviceDatalistener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        FindDeviceData fdData = new FindDeviceData();
        // The status is set even for short packets, where it is UNKONW, so the listener is called
        // on every reply.
        fdData.setStatus(getStatus(value));
        findDeviceDatalistener.onFindDevice(fdData);
    }

    /**
     * 查找开关
     *
     * @param value value[3]: 1，打开； 0，关闭
     * @return 是否打开
     */
    public boolean isOpen(byte[] value) {
        // Only a byte 3 of exactly 1 counts as open; 2, any other value, or a packet shorter than
        // four bytes gives false.
        boolean result = false;
        if (value.length < 4)
            result = false;
        else {
            byte open = 0x01;
            byte close = 0x00;
            result = value[3] == open ? true : false;
        }
        return result;

    }

    public enum FDStatus {
        OPEN_SUCCESS, OPEN_FAIL, CLOSE_SUCCESS, CLOSE_FAIL, READ_SUCCESS, READ_FAIL, UNKONW,
    }

    /**
     * Byte 2 names the operation: 1 is open, 0 is close and anything else is read. Byte 1 equal to
     * 1 means success. For example, byte 1 = 1 with byte 2 = 0 gives CLOSE_SUCCESS, and byte 1 = 0
     * with byte 2 = 2 gives READ_FAIL.
     */
    public FDStatus getStatus(byte[] value) {

        // Fewer than four bytes give UNKONW, even though only bytes 1 and 2 are read.
        if (value.length < 4) {
            return FDStatus.UNKONW;
        } else {
            byte success = 0x01;
            byte open = 0x01;
            byte close = 0x00;

            byte state = value[1];
            byte oprate = value[2];
            if (oprate == open) {
                return state == success ? FDStatus.OPEN_SUCCESS : FDStatus.OPEN_FAIL;
            } else if (oprate == close) {
                return state == success ? FDStatus.CLOSE_SUCCESS : FDStatus.CLOSE_FAIL;
            } else {
                return state == success ? FDStatus.READ_SUCCESS : FDStatus.READ_FAIL;
            }

        }
    }
}
