/*
 * Builds the alarm write command for a device and decodes the device's replies to both alarm
 * writes and alarm reads. settingAlarm packs exactly three AlarmSetting entries into an 11-byte
 * command, and readAlarm sends the fixed read command. The reply comes back through handler, which
 * parses a status and three alarm slots and passes them to the listener stored by the two-argument
 * handler. Alarm times are minutes since midnight in AlarmSetting but separate hour and minute
 * bytes on the wire.
 */
package com.evmero.protocol.operate;

import android.support.annotation.Nullable;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.model.datas.AlarmData;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟操作类
 */
public class AlarmOperater extends VPOperateAbstarct {
    /**
     * Set only by the two-argument handler; handler(byte[]) and getAlarmData call it without a
     * null check, so that overload must run first.
     */
    IAlarmDataListener alarmDataListener;

    public void settingAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, List<AlarmSetting> alarmlist) {
        byte[] cmd = getAlarmCmd(alarmlist);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    public void readAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("闹钟操作-读取");
        super.send(VPProfile.ALARM_READ, mClient, mac, bleWriteResponse);
    }

    public void handler(byte[] value, IListener alarmDataListener) {
        this.alarmDataListener = (IAlarmDataListener) alarmDataListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        // A null result means getAlarmData has already reported an UNKONW status itself, so the
        // listener is called exactly once per reply.
        AlarmData alarmData = getAlarmData(value);
        if (alarmData != null)
            alarmDataListener.onAlarmDataChangeListener(alarmData);
    }

    @Nullable
    private AlarmData getAlarmData(byte[] value) {
        AlarmData alarmData = new AlarmData();
        List<AlarmSetting> alarmSettingList = new ArrayList<AlarmSetting>();
        alarmData.setAlarmSettingList(alarmSettingList);
        // A reply under 12 bytes can't hold the operation byte at index 11, so an UNKONW result
        // with an empty list is sent here, and null tells handler not to send again.
        if (value.length < 12) {
            alarmData.setStatus(AOStatus.UNKONW);
            alarmDataListener.onAlarmDataChangeListener(alarmData);
            return null;
        }

        // Byte 11 names the operation being answered (0x01 write, 0x06 read) and byte 1 its
        // outcome (0x01 success, 0x00 failure); any other outcome value ends parsing as UNKONW.
        byte oprate = value[11];
        byte state = value[1];

        if (state != (byte) 0x01 && state != (byte) 0x00) {
            alarmData.setStatus(AOStatus.UNKONW);
            alarmDataListener.onAlarmDataChangeListener(alarmData);
            return null;
        }


        if (oprate == (byte) 0x01) {
            if (state == (byte) 0x01) {
                alarmData.setStatus(AOStatus.SETTING_SUCCESS);
            } else {
                alarmData.setStatus(AOStatus.SETTING_FAIL);
            }
        } else if (oprate == (byte) 0x06) {
            if (state == (byte) 0x01) {
                alarmData.setStatus(AOStatus.READ_SUCCESS);
            } else {
                alarmData.setStatus(AOStatus.READ_FAIL);
            }
        } else {
            // An unknown operation code still goes on to parse the three slots below, so the
            // listener gets the alarms with an UNKONW status.
            alarmData.setStatus(AOStatus.UNKONW);
        }

        // Slots sit at bytes 2-4, 5-7 and 8-10, each holding hour, minute and on flag, and only a
        // flag of exactly 1 counts as on; hour 7 and minute 30 give 7*60+30 = 450 minutes.
        int[] arrInt = VpBleByteUtil.byte2HexToIntArr(value);
        boolean isopen1 = false;
        boolean isopen2 = false;
        boolean isopen3 = false;
        if (arrInt[4] == 1) {
            isopen1 = true;
        }
        if (arrInt[7] == 1) {
            isopen2 = true;
        }
        if (arrInt[10] == 1) {
            isopen3 = true;
        }
        AlarmSetting alarmSetting1 = new AlarmSetting(arrInt[2] * 60 + arrInt[3], isopen1);
        AlarmSetting alarmSetting2 = new AlarmSetting(arrInt[5] * 60 + arrInt[6], isopen2);
        AlarmSetting alarmSetting3 = new AlarmSetting(arrInt[8] * 60 + arrInt[9], isopen3);

        alarmSettingList.add(alarmSetting1);
        alarmSettingList.add(alarmSetting2);
        alarmSettingList.add(alarmSetting3);
        alarmData.setAlarmSettingList(alarmSettingList);

        return alarmData;
    }

    public byte[] getAlarmCmd(List<AlarmSetting> alarmlist) {
        byte[] pByte = new byte[11];
        pByte[0] = VPProfile.HEAD_ALARM;
        // Any list size other than 3 leaves bytes 1-10 at zero, so only the 0xAB header is set.
        if (alarmlist.size() == 3) {
            for (int i = 0; i < alarmlist.size(); i++) {

                int isOpen = 0;
                if (alarmlist.get(i).isOpen()) {
                    isOpen = 1;
                }
                // Splits minutes since midnight back into hour and minute, so 450 gives hh 7 and
                // mm 30; each is sent as the element at index 3 of VpBleByteUtil.intToBytes.
                int hh = alarmlist.get(i).getAlarmTime() / 60;
                int mm = alarmlist.get(i).getAlarmTime() % 60;
                if (i == 0) {
                    pByte[1] = VpBleByteUtil.intToBytes(hh)[3];
                    pByte[2] = VpBleByteUtil.intToBytes(mm)[3];
                    pByte[3] = (byte) isOpen;
                }
                if (i == 1) {
                    pByte[4] = VpBleByteUtil.intToBytes(hh)[3];
                    pByte[5] = VpBleByteUtil.intToBytes(mm)[3];
                    pByte[6] = (byte) isOpen;
                }
                if (i == 2) {
                    pByte[7] = VpBleByteUtil.intToBytes(hh)[3];
                    pByte[8] = VpBleByteUtil.intToBytes(mm)[3];
                    pByte[9] = (byte) isOpen;
                }
                pByte[10] = (byte) 0x01;
            }
        }
        return pByte;
    }

    public enum AOStatus {
        SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, UNKONW;
    }
}
