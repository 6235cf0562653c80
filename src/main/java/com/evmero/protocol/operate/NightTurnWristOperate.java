/*
 * Sends night wrist-turn commands to the device and turns its replies into NightTurnWristeData for
 * a listener. The fixed open, close and read commands come from VPProfile, while the timed setting
 * builds a six-byte command holding a switch byte and the start and end hours and minutes. Replies
 * of three bytes or fewer are read in an older format with fixed times and no custom-time support;
 * longer replies carry the times and a switch state coded differently. handler(byte[], IListener)
 * stores the listener that handler(byte[]) then calls without a check, so the listener must
 * already be set when handler(byte[]) runs.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 夜间翻腕
 *
 */
public class NightTurnWristOperate extends VPOperateAbstarct {
    /**
     * Set only by the two-argument handler and called directly by the one-argument handler.
     */
    INightTurnWristeDataListener nightTurnWristeDataListener;

    @Override
    public void settingNightTurnWrist(BluetoothClient mClient, String mac,
                                      BleWriteResponse bleWriteResponse, boolean isOpen) {
        // These plain open and close commands carry no times; the overload below adds them.
        if (isOpen) {
            super.send(VPProfile.NIGHT_TURN_OPEN, mClient, mac, bleWriteResponse);
        } else {
            super.send(VPProfile.NIGHT_TURN_CLOSE, mClient, mac, bleWriteResponse);
        }
    }

    @Override
    public void settingNightTurnWrist(BluetoothClient mClient, String mac,
                                      BleWriteResponse bleWriteResponse, boolean isOpen, TimeData startTime, TimeData endTime) {
        byte[] cmd = getNighTurnVlaue(isOpen, startTime, endTime);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void readNightTurnWrist(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.e("readNightTurnWrist=" + VpBleByteUtil.byte2HexForShow(VPProfile.NIGHT_TURN_READ));
        super.send(VPProfile.NIGHT_TURN_READ, mClient, mac, bleWriteResponse);
    }

    /*记录监听后处理返回数据*/
    @Override
    public void handler(byte[] value, IListener nightTurnWristeDataListener) {
        // The cast throws ClassCastException if any other kind of IListener is passed.
        this.nightTurnWristeDataListener = (INightTurnWristeDataListener) nightTurnWristeDataListener;
        handler(value);
    }

    private byte[] getNighTurnVlaue(boolean isOpen, TimeData startTime, TimeData endTime) {
        // Each time field is the element at index 3 of intToBytes, one byte per value; the switch
        // byte is 1 for on and 0 for off.
        byte[] cmd = new byte[6];/* AA 开关 开始时 开始分 结束时 结束分 */
        cmd[0] = VPProfile.HEAD_NIGHT_TURN;
        if (isOpen) {
            cmd[1] = (byte) 0x01;
        } else {
            cmd[1] = (byte) 0x00;
        }
        cmd[2] = VpBleByteUtil.intToBytes(startTime.getHour())[3];
        cmd[3] = VpBleByteUtil.intToBytes(startTime.getMinute())[3];
        cmd[4] = VpBleByteUtil.intToBytes(endTime.getHour())[3];
        cmd[5] = VpBleByteUtil.intToBytes(endTime.getMinute())[3];
        return cmd;
    }

    /**
     * 解析返回数据并回调
     *
     * @param data
     */
    @Override
    public void handler(byte[] data) {
        NightTurnWristeData nightTurnWristeData = getNightTurnWristeData(data);
        nightTurnWristeDataListener.onNightTurnWristeDataChange(nightTurnWristeData);
    }

    private NightTurnWristeData getNightTurnWristeData(byte[] data) {
        NightTurnWristeData nightTurnWristeData = new NightTurnWristeData();
        // An old-format reply means custom times are not supported, so this flag is the inverse of
        // isOldVersion.
        nightTurnWristeData.setSupportCustomSettingTime(!isOldVersion(data));

        nightTurnWristeData.setOprateStauts(getOperateReturnStatus(data));
        nightTurnWristeData.setNightTureWirsteStatusOpen(getNightStatus(data));
        int[] nightTime = getTime(data);
        nightTurnWristeData.setStartTime(new TimeData(nightTime[0], nightTime[1]));
        nightTurnWristeData.setEndTime(new TimeData(nightTime[2], nightTime[3]));
        return nightTurnWristeData;
    }

    public NTStatus getOperateReturnStatus(byte[] data) {
        NTStatus status;
        // Byte 1 holds the result: 1 means success, 0 means failure, and any other value or a
        // reply that is too short gives UNKONW.
        if (data.length < 2) {
            status = NTStatus.UNKONW;
        } else {
            byte oprateState = data[1];
            byte success = (byte) 0x01;
            byte fail = (byte) 0x00;
            if (oprateState == success || oprateState == fail) {
                if (oprateState == success) {
                    status = NTStatus.SUCCESS;
                } else {
                    status = NTStatus.FAIL;
                }
            } else {
                status = NTStatus.UNKONW;
            }
        }
        return status;
    }

    private boolean getNightStatus(byte[] value) {
        // Old replies carry the switch at byte 2 coded 1 on and 0 off; newer replies carry it at
        // byte 7 coded 1 on and 2 off.
        return isOldVersion(value) ? getOldNightStatus(value[2]) : getUpdateNightStatus(value[7]);
    }

    private boolean isOldVersion(byte[] value) {
        // Length alone picks the format: a reply of three bytes or fewer is old.
        return value.length <= 3 ? true : false;
    }

    private int[] getTime(byte[] value) {
        int[] nightTurnIntValue = VpBleByteUtil.byte2HexToIntArr(value);
        int[] time = new int[4];
        // Old replies carry no times, so 08:00 to 22:00 is reported.
        if (isOldVersion(value)) {
            time[0] = 8;
            time[1] = 00;
            time[2] = 22;
            time[3] = 00;
        } else {
            // Newer replies put the start hour and minute at bytes 3 and 4 and the end hour and
            // minute at bytes 5 and 6.
            time[0] = nightTurnIntValue[3];
            time[1] = nightTurnIntValue[4];
            time[2] = nightTurnIntValue[5];
            time[3] = nightTurnIntValue[6];
        }
        return time;
    }

    /**
     * @param nightStatus 1：开 0：关
     * @return 是否开启
     */
    private boolean getOldNightStatus(byte nightStatus) {
        byte open = (byte) 0x01;
        byte close = (byte) 0x00;
        // Any byte other than the open code reads as off, including unexpected values.
        boolean nightTureWirsteStatusOpen = false;
        if (nightStatus == open || nightStatus == close) {
            if (nightStatus == open) {
                nightTureWirsteStatusOpen = true;
            }
        }
        return nightTureWirsteStatusOpen;
    }

    //1开启，2关闭
    private boolean getUpdateNightStatus(byte nightStatus) {
        byte open = (byte) 0x01;
        byte close = (byte) 0x02;
        // Here 2 is the off code; unexpected values also read as off.
        boolean nightTureWirsteStatusOpen = false;
        if (nightStatus == open || nightStatus == close) {
            if (nightStatus == open) {
                nightTureWirsteStatusOpen = true;
            }
        }
        return nightTureWirsteStatusOpen;
    }

    /**
     * The result of a command reply as decoded by getOperateReturnStatus.
     */
    public enum NTStatus {SUCCESS, FAIL, UNKONW}
}
