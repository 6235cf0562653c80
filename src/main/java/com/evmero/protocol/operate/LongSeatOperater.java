/*
 * Configures and reads the device's sedentary reminder. getLongSeatTime packs a setting into a
 * seven-byte command that settingLongSeat sends, and readLongSeat sends a fixed read command, both
 * through the inherited send. handler stores the given listener, parses the reply into
 * LongSeatData and passes the result straight to that listener.
 */
package com.evmero.protocol.operate;

import android.support.annotation.Nullable;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 久坐提醒
 */

public class LongSeatOperater extends VPOperateAbstarct {
    /**
     * Overwritten on every handler call just before the parsed data is passed to it.
     */
    ILongSeatDataListener longSeatDataListener;

    @Override
    public void settingLongSeat(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse,
                                LongSeatSetting longSeatSetting) {
        byte[] value = getLongSeatTime(longSeatSetting);
        super.send(value, mClient, mac, bleWriteResponse);
    }

    @Override
    public void readLongSeat(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("闹钟操作-读取");
        super.send(VPProfile.LONG_SEAT_READ, mClient, mac, bleWriteResponse);
    }


    @Override
    public void handler(byte[] datas, IListener listener) {
        this.longSeatDataListener = (ILongSeatDataListener) listener;
        LongSeatData longSeatData = getLongSeatData(datas);
        this.longSeatDataListener.onLongSeatDataChange(longSeatData);
    }

    /**
     * Reply outcome set by getLongSeatData from the status byte at position 1 and the operation
     * byte.
     */
    public enum LSStatus {
        OPEN_SUCCESS, OPEN_FAIL, CLOSE_SUCCESS, CLOSE_FAIL, READ_SUCCESS, READ_FAIL, UNSUPPORT, UNKONW
    }

    @Nullable
    private LongSeatData getLongSeatData(byte[] data) {
        LongSeatData longSeatData = new LongSeatData();

        // Replies under eight bytes get only UNKONW, and every other field keeps its new-object
        // default.
        if (data.length < 8) {
            longSeatData.setStatus(LSStatus.UNKONW);
        } else {

            int[] hexArr;
            byte oprate;
            // Where the operation byte sits depends on length. An eight-byte reply has it at byte
            // 7 and carries no open flag. A longer reply has it at byte 8, with the open flag at
            // byte 7, which is true only for 0x01.
            if (data.length < 9) {
                oprate = data[7];
            } else {
                oprate = data[8];
                longSeatData.setOpen(data[7] == 0x01);
            }
            byte status = data[1];

            // Byte 1 or byte 3 equal to 0x10 gives UNSUPPORT before anything else is checked, and
            // the time fields are then left unset.
            if (data[1] == 0x10 || data[3] == 0x10) {
                longSeatData.setStatus(LSStatus.UNSUPPORT);
            } else if (oprate == 0x01 || oprate == 0x00 || oprate == 0x02) {
                // Only status 0x00 or 0x01 together with operation 0x00, 0x01 or 0x02 reaches the
                // time fields; any other pair gets UNKONW with the times unset. For example, nine
                // bytes with byte 1 = 0x01, byte 7 = 0x01 and byte 8 = 0x00 give CLOSE_SUCCESS
                // with open true.
                if (status == 0x01 || status == 0x00) {
                    if (oprate == 0x01) {
                        if (status == 0x01) {
                            longSeatData.setStatus(LSStatus.OPEN_SUCCESS);
                        } else {
                            longSeatData.setStatus(LSStatus.OPEN_FAIL);
                        }
                    } else if (oprate == 0x00) {
                        if (status == 0x01) {
                            longSeatData.setStatus(LSStatus.CLOSE_SUCCESS);
                        } else {
                            longSeatData.setStatus(LSStatus.CLOSE_FAIL);
                        }
                    } else if (oprate == 0x02) {
                        if (status == 0x01) {
                            longSeatData.setStatus(LSStatus.READ_SUCCESS);
                        } else {
                            longSeatData.setStatus(LSStatus.READ_FAIL);
                        }
                    } else {
                        longSeatData.setStatus(LSStatus.UNKONW);
                    }
                    // Start hour, start minute, end hour, end minute and threshold come from
                    // positions 2 to 6 of the int array that byte2HexToIntArr returns.
                    hexArr = VpBleByteUtil.byte2HexToIntArr(data);
                    longSeatData.setStartHour(hexArr[2]);
                    longSeatData.setStartMinute(hexArr[3]);
                    longSeatData.setEndHour(hexArr[4]);
                    longSeatData.setEndMinute(hexArr[5]);
                    longSeatData.setThreshold(hexArr[6]);
                } else {
                    longSeatData.setStatus(LSStatus.UNKONW);
                }
            } else {
                longSeatData.setStatus(LSStatus.UNKONW);
            }
        }
        return longSeatData;
    }

    /**
     * 久坐设置命令
     */
    public byte[] getLongSeatTime(LongSeatSetting longSeatSetting) {
        // The layout is a header byte, then start hour, start minute, end hour, end minute and
        // threshold, then 1 when open or 0 when not. Each value is element 3 of the array that
        // intToBytes returns for it.
        byte[] sedentaryTime = new byte[7];
        sedentaryTime[0] = VPProfile.HEAD_LONG_SEAT;
        int startTimeHour = longSeatSetting.getStartHour();
        int startTimeMinute = longSeatSetting.getStartMiute();
        int endTimeHour = longSeatSetting.getEndHour();
        int endTimeMinute = longSeatSetting.getEndMinute();
        int sedentaryValue = longSeatSetting.getThreshold();
        int status = 0;
        if (longSeatSetting.isOpen())
            status = 1;
        sedentaryTime[1] = VpBleByteUtil.intToBytes(startTimeHour)[3];
        sedentaryTime[2] = VpBleByteUtil.intToBytes(startTimeMinute)[3];
        sedentaryTime[3] = VpBleByteUtil.intToBytes(endTimeHour)[3];
        sedentaryTime[4] = VpBleByteUtil.intToBytes(endTimeMinute)[3];
        sedentaryTime[5] = VpBleByteUtil.intToBytes(sedentaryValue)[3];
        sedentaryTime[6] = VpBleByteUtil.intToBytes(status)[3];
        return sedentaryTime;
    }

}
