/*
 * Builds 20-byte commands that read, set or clear several alarms on a Bluetooth device, and
 * applies the device's replies to the per-address alarm store held by MultiAlarmSp. A read command
 * carries a CRC over the local alarm list. getMultiReadCmd keeps that CRC in a field so
 * handlerMultiAlarm can tell whether the device holds the same list or is sending its own list in
 * numbered packets. Those packets gather in readAlarmList until the last one arrives, and then the
 * stored alarms for the address are replaced. readMultiAlarm must set the data listener before the
 * CRC is built, because that step switches off expired one-off alarms and reports each one.
 */
package com.evmero.protocol.operate;

import android.content.Context;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.Alarm2Util;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.MultiAlarmSp;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多闹钟操作
 */
public class MultiAlarmOprate extends VPOperateAbstarct {
    /**
     * Operation codes written to byte 1 of a command; replies carry the code at byte 4, where
     * handlerMultiAlarm compares against 0x02 through this constant and against 0x01 and 0x00 as
     * literals.
     */
    public static final byte oprate_read = (byte) 0x02;
    public byte oprate_setting = (byte) 0x01;
    public byte oprate_clear = (byte) 0x00;
    private String mac;
    /**
     * The two CRC bytes of the last read command, set only in getMultiReadCmd and compared with
     * reply bytes 18 and 19, so a read reply must follow a read command built by this instance.
     */
    private byte[] CRC;
    /**
     * Set by readMultiAlarm and called from getCrcByte each time an expired one-off alarm is
     * switched off.
     */
    IAlarm2DataReadListener multiAlarmDataListener;
    /**
     * Raw 20-byte read packets collected across several replies; entries stay here until
     * clearMultAlarm empties the list.
     */
    private List<byte[]> readAlarmList = new ArrayList<byte[]>();

    @Override
    public void readMultiAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, List<Alarm2Setting> multiAlarmList, IAlarm2DataReadListener multiAlarmDataListener) {
        // Stored before the command is built because getCrcByte notifies this listener.
        this.multiAlarmDataListener = multiAlarmDataListener;
        byte[] cmd = getMultiReadCmd(multiAlarmList);
        sendMultAlarmCmd(cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void settingMultiAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, Alarm2Setting multiAlarmBean) {
        byte[] cmd = getAlarmCmd(multiAlarmBean, oprate_setting);
        sendMultAlarmCmd(cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void clearMultiAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, Alarm2Setting multiAlarmBean) {
        byte[] cmd = getAlarmCmd(multiAlarmBean, oprate_clear);
        sendMultAlarmCmd(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * Read, set and clear commands of this class all go out through this method.
     */
    public void sendMultAlarmCmd(byte[] cmd, BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        this.mac = mac;
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    public void clearMultAlarm() {
        if (!readAlarmList.isEmpty()) {
            readAlarmList.clear();
        }
    }

    /**
     * 读取闹钟指令
     * B9        指令头
     * 02        闹钟读取指令
     * 第2~17字节 预留不使用
     * 第18~19字节 本地闹钟列表的CRC校验
     */
    public byte[] getMultiReadCmd(List<Alarm2Setting> multiAlarmList) {
        // Bytes 2 to 17 stay zero and the two CRC bytes go to 18 and 19 in the order getCrcByte
        // returns them; a null or empty list gives two zero CRC bytes.
        byte[] pByte = new byte[20];
        pByte[0] = VPProfile.HEAD_ALARM_MULTI;
        pByte[1] = oprate_read;
        byte[] crcByte = getCrcByte(multiAlarmList);
        // Kept so handlerMultiAlarm can compare the reply's CRC with it.
        CRC = crcByte;
        System.arraycopy(crcByte, 0, pByte, 18, 2);
        return pByte;
    }

    public byte[] getAlarmCmd(Alarm2Setting alarmBean, byte oprate) {
        // Byte 1 holds the operation code, bytes 2 to 7 hold id, hour, minute, open flag, repeat
        // mask and scene, and bytes 8 to 11 hold the date only for a one-off alarm; every other
        // byte stays zero.
        byte[] pByte = new byte[20];
        pByte[0] = VPProfile.HEAD_ALARM_MULTI;
        // A null alarm yields only the head and 0xFF at byte 1, whatever operation was asked for.
        if (alarmBean == null) {
            pByte[1] = (byte) 0xFF;
        } else {
            int alarmId = alarmBean.getAlarmId();
            int open = alarmBean.isOpen() ? 1 : 0;
            int hour = alarmBean.getAlarmHour();
            int minute = alarmBean.getAlarmMinute();
            int repeatId = alarmBean.getRepeatIntStatus();
            int scene = alarmBean.getScene();
            String unRepeatDate = alarmBean.getUnRepeatDate();//yyyy-mm-dd
            pByte[1] = oprate;
            pByte[2] = VpBleByteUtil.loUint16((short) alarmId);
            pByte[3] = VpBleByteUtil.loUint16((short) hour);
            pByte[4] = VpBleByteUtil.loUint16((short) minute);
            pByte[5] = (byte) open;
            pByte[6] = VpBleByteUtil.loUint16((short) repeatId);
            pByte[7] = VpBleByteUtil.loUint16((short) scene);
            /*重复状态为0表示不重复，此时需要写入闹钟日期*/
            if (alarmBean.getRepeatIntStatus() == 0 && !TextUtils.equals("0000-00-00", unRepeatDate)) {
                // The placeholder date "0000-00-00" is skipped so bytes 8 to 11 stay zero; any
                // other date becomes year low, year high, month and day.
                System.arraycopy(getDateByte(unRepeatDate), 0, pByte, 8, 4);
            }
            VPLogger.i("getAlarmCmd=" + Arrays.toString(VpBleByteUtil.byte2HexToStrArr(pByte)));
        }
        return pByte;
    }

    /**
     * Encodes the list as consecutive 10-byte records with alarm i at offset i*10, so three alarms
     * give a 30-byte buffer; a null or empty list returns {0, 0}.
     */
    private byte[] getCrcByte(List<Alarm2Setting> multiAlarmList) {
        byte[] pByte = new byte[2];
        if (multiAlarmList != null && !multiAlarmList.isEmpty()) {
            int alarmDataLength = multiAlarmList.size() * 10;
            byte[] alarmMultiDataBytes = new byte[alarmDataLength];// 每个闹钟占10个字节
            for (int i = 0; i < multiAlarmList.size(); i++) {
                Alarm2Setting alarmBean = multiAlarmList.get(i);
                //对闹钟时间进行判断，时间过去了则关闭闹钟开关
                if (alarmBean.getRepeatIntStatus() == 0 && isOverToday(alarmBean)) {//不重复
                    VPLogger.i("getCrcByte=" + alarmBean.toString() + ", 这天的闹钟已经过期，更换标志位");
                    // This changes the caller's alarm object, so the CRC covers it as closed and
                    // the caller's list shows the change; the listener must be non-null at this
                    // point.
                    alarmBean.setOpen(false);
                    //通知闹钟开关已改变
                    multiAlarmDataListener.onAlarmDataChangeListener(alarmBean);
                }
                byte[] alarmByte = getAlarmBytesByBean(alarmBean);
                System.arraycopy(alarmByte, 0, alarmMultiDataBytes, i * 10, 10);
                VPLogger.i("alarmMultiDataBytes-->" + Arrays.toString(VpBleByteUtil.byte2HexToStrArr(alarmMultiDataBytes)));
            }
            // The CRC runs over the whole buffer once every record is placed, so the list order is
            // part of the data it covers.
            int crcValue = Alarm2Util.getAlarmCrc16(alarmMultiDataBytes);
            VPLogger.i("alarmMultiDataBytes crcValue-->" + crcValue + ",16进制：" + Arrays.toString(VpBleByteUtil.byte2HexToStrArr(VpBleByteUtil.intToBytes(crcValue))));
            pByte[0] = VpBleByteUtil.loUint16((short) crcValue);
            pByte[1] = VpBleByteUtil.hiUint16((short) crcValue);
        }
        return pByte;
    }

    private byte[] getAlarmBytesByBean(Alarm2Setting multiAlarmBean) {
        // Fields follow the same order as bytes 2 to 11 of getAlarmCmd.
        byte[] cmd = new byte[10];
        cmd[0] = VpBleByteUtil.loUint16((short) multiAlarmBean.getAlarmId());
        cmd[1] = VpBleByteUtil.loUint16((short) multiAlarmBean.getAlarmHour());
        cmd[2] = VpBleByteUtil.loUint16((short) multiAlarmBean.getAlarmMinute());
        cmd[3] = multiAlarmBean.isOpen ? (byte) 0x01 : (byte) 0x00;
        cmd[4] = VpBleByteUtil.loUint16((short) multiAlarmBean.getRepeatIntStatus());
        cmd[5] = VpBleByteUtil.loUint16((short) multiAlarmBean.getScene());
        String date = multiAlarmBean.getUnRepeatDate();//yyyy-mm-dd
        // Date bytes are filled only for a one-off alarm with a real date; otherwise bytes 6 to 9
        // stay zero.
        if (multiAlarmBean.getRepeatIntStatus() == 0 && !date.equals("0000-00-00")) {
            TimeData dateBean = DateUtil.getDateBean(date);
            int year = dateBean.getYear();
            int month = dateBean.getMonth();
            int day = dateBean.getDay();
            cmd[6] = VpBleByteUtil.loUint16((short) year);
            cmd[7] = VpBleByteUtil.hiUint16((short) year);
            cmd[8] = VpBleByteUtil.loUint16((short) month);
            cmd[9] = VpBleByteUtil.loUint16((short) day);
        }
        VPLogger.i("getAlarmBytesByBean=" + multiAlarmBean.toString() + ",byte->" + Arrays.toString(VpBleByteUtil.byte2HexToStrArr(cmd)));
        return cmd;
    }

    /*不重复闹钟的日期时间是否已经过去*/
    @SuppressWarnings("deprecation")
    public static boolean isOverToday(Alarm2Setting alarmBean) {
        // True when a one-off alarm's moment has already come: either its date is past, or it is
        // today and hour*60+minute is at or before the phone's. For example, an alarm at 07:30
        // gives 450 and a phone time of 08:00 gives 480, so the alarm is over; at exactly 07:30 it
        // also counts as over. The placeholder date returns false.
        boolean result;
        String day = alarmBean.getUnRepeatDate();
        int hour = alarmBean.getAlarmHour();
        int minute = alarmBean.getAlarmMinute();
        if (day.equals("0000-00-00")) {
            VPLogger.i("getCrcByte=" + alarmBean.toString() + ", 这天的日期有误，repeart=0,date=0000-00-00");
            result = false;
        } else {
            // As the branches read it, the difference is negative for an alarm date after today
            // and positive for one before today.
            int diffDay = DateUtil.getDiffDaybetweenDate(day, DateUtil.getToday());
            if (diffDay < 0) {//不在今天
                VPLogger.i("getCrcByte=" + alarmBean.toString() + "闹钟日期>当前日期");
                result = false;
            } else if (diffDay == 0) {//在今天
                VPLogger.i("getCrcByte=" + alarmBean.toString() + "闹钟日期=当前日期");
                int alarmValue = hour * 60 + minute;
                int phoneValue = TimeData.getSysHour() * 60 + TimeData.getSysMiute();
                if (alarmValue > phoneValue) {
                    result = false;
                    VPLogger.i("闹钟时间>当前时间");
                } else if (alarmValue == phoneValue) {
                    VPLogger.i("闹钟时间=当前时间");
                    result = true;
                } else {
                    VPLogger.i("闹钟时间<当前时间");
                    result = true;
                }
            } else {//不在今天
                VPLogger.i("getCrcByte=" + alarmBean.toString() + "闹钟日期<当前日期");
                result = true;
            }
        }
        return result;
    }

    /**
     * 日期转4字节：年低位、年高位、月、日
     */
    @SuppressWarnings("deprecation")
    private byte[] getDateByte(String unRepeatDate) {
        // The year is written as hex text with one leading zero and cut into two-character halves:
        // 2024 is "7e8", which becomes "07e8", so byte 1 is 0x07 and byte 0 is 0xE8. This relies
        // on the hex year having three digits, as years 256 to 4095 do.
        byte[] pByte = new byte[4];
        TimeData dateBean = DateUtil.getDateBean(unRepeatDate);
        int year = dateBean.getYear();
        int month = dateBean.getMonth();
        int day = dateBean.getDay();
        String yearStr = "0" + Integer.toHexString(year);
        pByte[1] = VpBleByteUtil.HexStringToBinary(yearStr.substring(0, 2))[0];
        pByte[0] = VpBleByteUtil.HexStringToBinary(yearStr.substring(2, 4))[0];
        pByte[2] = VpBleByteUtil.loUint16((short) month);
        pByte[3] = VpBleByteUtil.loUint16((short) day);
        VPLogger.i("getDateByte=" + unRepeatDate + ",byte-->" + Arrays.toString(VpBleByteUtil.byte2HexToStrArr(pByte)));
        return pByte;
    }

    /*
     * 这个类的入口，处理手环返回的闹钟数据，并把闹钟列表回调上去
     * */
    public void handler(final String mac, final Context context, final IAlarm2DataListListener listListener, byte[] value) {
        // The listener hears every outcome except UNKONW and READ_SUCCESS, which marks a packet
        // taken mid-transfer or rejected; each callback carries the alarms now stored for the
        // address.
        EMultiAlarmOprate eMultiAlarmOprate = handlerMultiAlarm(mac, value, context);
        if (eMultiAlarmOprate != EMultiAlarmOprate.UNKONW &&
                eMultiAlarmOprate != EMultiAlarmOprate.READ_SUCCESS &&
                listListener != null) {
            listListener.onAlarmDataChangeListListener(new AlarmData2(eMultiAlarmOprate, getMultiAlarmSettings(context, mac)));
        }
    }

    private List<Alarm2Setting> getMultiAlarmSettings(Context context, String mac) {
        return MultiAlarmSp.getInstance(context).getMultiAlarmSetting(mac);
    }

    public EMultiAlarmOprate handlerMultiAlarm(String mac, byte[] data, Context context) {
        VPLogger.i("handlerMultiAlarm->" + Arrays.toString(VpBleByteUtil.byte2HexToStrArr(data)));
        // Reply layout as read here: byte 1 is the success flag (0x01), bytes 2 and 3 the packet
        // number and packet count, byte 4 the operation code, byte 5 the alarm id, bytes 6 to 14
        // the alarm fields, and bytes 18 and 19 the device's CRC.
        EMultiAlarmOprate oprate;
        // Replies shorter than 20 bytes are not parsed.
        if (data.length < 20) {
            oprate = EMultiAlarmOprate.UNKONW;
        } else {
            byte currentpackage = data[2];
            byte allpackage = data[3];
            if (data[4] == oprate_read) {//读取
                if (data[1] == (byte) 0x01) {//读取成功
                    // A matching CRC means the device holds the list the app sent, so no packets
                    // are stored; an empty-list reply still wipes the stored alarms.
                    if ((CRC[0] == data[18]) && (CRC[1] == data[19])) {//读取数据crc与app发送数据crc校验相等
                        if (isAlarmNull(context, data, mac)) {//闹钟为空的情况，会删除本地闹钟数据
                            oprate = EMultiAlarmOprate.READ_SUCCESS_NULL;
                        } else {
                            oprate = EMultiAlarmOprate.READ_SUCCESS_SAME_CRC;
                        }
                    } else {
                        //判断当前包序号与总包数是否一样，一样则存，不一样则继续录入数据不保存数据库
                        if (isAlarmValit(context, data, mac)) {
                            // Only packets that pass isAlarmValit are kept; packets whose packet
                            // numbers are zero are dropped, and the store is wiped as well when
                            // both numbers are zero.
                            readAlarmList.add(data);
                            // The bytes are compared as signed values, and saving starts when the
                            // packet number equals the count (for example packet 3 of 3), using
                            // every packet now in readAlarmList.
                            if (currentpackage == allpackage) {
                                //读取完毕，保存到本地数据库
                                MultiAlarmSp.getInstance(context).deleteAllAlarmMac(mac);
                                for (byte[] alarms : readAlarmList) {
                                    Alarm2Setting multiAlarmData = getMultiAlarm(mac, alarms);
                                    MultiAlarmSp.getInstance(context).saveMultiAlarmOne(multiAlarmData);
                                }
                                return EMultiAlarmOprate.READ_SUCCESS_SAVE;
                            }
                        }
                        // Mid-transfer or rejected packets report READ_SUCCESS, which handler does
                        // not pass on.
                        oprate = EMultiAlarmOprate.READ_SUCCESS;
                    }
                } else {
                    //删除所有闹钟
                    MultiAlarmSp.getInstance(context).deleteAllAlarmMac(mac);
                    oprate = EMultiAlarmOprate.READ_FAIL;
                }
            } else if (data[4] == (byte) 0x01) {//设置、修改
                if (data[1] == (byte) 0x01) {//设置成功
                    // The reply to a set command is parsed like a read packet and saved, so the
                    // stored alarm is the one the device echoed back.
                    Alarm2Setting multiAlarmData = getMultiAlarm(mac, data);
                    MultiAlarmSp.getInstance(context).saveMultiAlarmOne(multiAlarmData);
                    oprate = EMultiAlarmOprate.SETTING_SUCCESS;
                } else {
                    oprate = EMultiAlarmOprate.SETTING_FAIL;
                }
            } else if (data[4] == (byte) 0x00) {//删除
                if (data[1] == 0x01) {//删除成功
                    // A clear reply carries the removed alarm's id at byte 5.
                    int alarmIds = VpBleByteUtil.byte2HexToIntArr(data)[5];
                    MultiAlarmSp.getInstance(context).deleteAlarmId(mac, alarmIds);
                    oprate = EMultiAlarmOprate.CLEAR_SUCCESS;
                } else {
                    oprate = EMultiAlarmOprate.CLEAR_FAIL;
                }
            } else {
                oprate = EMultiAlarmOprate.UNKONW;
            }
        }
        return oprate;
    }

    private boolean isAlarmValit(Context context, byte[] data, String mac) {
        // A packet holds an alarm only when packet number, packet count and alarm id are all
        // nonzero. When packet number and count are both zero, the store for the address is wiped
        // and false is returned; a single zero is simply rejected.
        boolean isValit = false;
        byte currentPackage = data[2];
        byte allpackage = data[3];
        byte alarmID = data[5];
        if (currentPackage != (byte) 0 && allpackage != (byte) 0) {
            if (alarmID != (byte) 0) {
                isValit = true;
            }
        } else {//currentPackage==0 && allpackage==0 时，需要删除手机数据库闹钟
            if (currentPackage == allpackage) {
                MultiAlarmSp.getInstance(context).deleteAllAlarmMac(mac);
            }
        }
        return isValit;
    }


    private boolean isAlarmNull(Context context, byte[] data, String mac) {
        // Both packet numbers and the id at byte 5 being zero marks an empty device list, and in
        // that case the stored alarms for the address are deleted as a side effect.
        boolean isNull = false;
        byte currentPackage = data[2];
        byte allpackage = data[3];
        byte alarmID = data[5];
        if (currentPackage == (byte) 0 && allpackage == (byte) 0 && alarmID == (byte) 0) {//闹钟为空的情况
            MultiAlarmSp.getInstance(context).deleteAllAlarmMac(mac);
            isNull = true;
        } else {
            isNull = false;
        }
        return isNull;
    }

    private Alarm2Setting getMultiAlarm(String mac, byte[] data) {
        //创建闹钟
        int[] intData = VpBleByteUtil.byte2HexToIntArr(data);
        int alarmIds = intData[5];
        int hour = intData[6];
        int minute = intData[7];
        boolean open = intData[8] == 1;

        String repeartStatus = getRepeartStatusStr(intData[9]);
        int scene = intData[10];
        String[] strData = VpBleByteUtil.byte2HexToStrArr(data);
        // The year is the hex text of byte 12 followed by byte 11, read as base 16; "07" and "E8"
        // give 0x07E8, which is 2024.
        int year = Integer.valueOf(strData[12] + strData[11], 16);
        String yearStr = "" + year;
        int month = intData[13];
        String monthStr = "" + month;
        int day = intData[14];
        String dayStr = "" + day;
        // Years above 9999 are replaced by the phone's year.
        if (year > 9999) {
            yearStr = "" + TimeData.getSysYear();
        }
        // Shorter years are left-padded to four digits: year 0 gives "0", and "00000".substring(1)
        // is "0000", so an all-zero date becomes the "0000-00-00" placeholder checked elsewhere.
        if (year < 1000) {
            String defaultStr = "0000";
            yearStr = (defaultStr + yearStr).substring(yearStr.length());
        }
        if (month < 10) {
            monthStr = new StringBuilder().append("0").append(month).toString();
        }
        if (day < 10) {
            dayStr = new StringBuilder().append("0").append(day).toString();
        }
        String unRepeatDate = new StringBuilder().append(yearStr).append("-").append(monthStr).append("-").append(dayStr).toString();
        Alarm2Setting multiAlarmBean = new Alarm2Setting(hour, minute, repeartStatus, scene, unRepeatDate, open);
        multiAlarmBean.setBluetoothAddress(mac);
        multiAlarmBean.setAlarmId(alarmIds);
        // The flag is the address followed by "-3" for alarm id 3.
        multiAlarmBean.setMAFlag(new StringBuilder().append(mac).append("-").append(alarmIds).toString());
        VPLogger.i("getMultiAlarm save alarm=" + multiAlarmBean.toString());
        return multiAlarmBean;
    }

    private String getRepeartStatusStr(int value) {
        // Turns the repeat byte into a seven-character binary string with leading zeros: 5 gives
        // "101" and then "0000101". Values above 0x7F give "0000000".
        String defaultStr = "0000000";
        if (value <= 0x7F) {
            String binStr = Integer.toBinaryString(value);
            defaultStr = (defaultStr + binStr).substring(binStr.length());
        }
        return defaultStr;
    }

}
