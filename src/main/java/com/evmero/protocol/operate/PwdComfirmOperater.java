/*
 * Builds the password-confirm command, sends it through the inherited send method, and turns the
 * device's reply into a PwdData. confirmDevicePwd packs the password, an option byte and the date
 * and time into a 13-byte frame. If no DeviceTimeSetting is given, the phone's current clock is
 * used. Replies come in through handler, which reads fixed byte positions into a status, a device
 * number, version strings and feature flags. It then notifies the listener stored by the
 * two-argument handler and saves the result through VpSpSaveUtil.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Calendar;

public class PwdComfirmOperater extends VPOperateAbstarct {

    byte option_comfirm = 0x00;
    byte option_modify = 0x01;
    /**
     * Null until handler(byte[], IListener) runs; after that, every handler(byte[]) call notifies
     * this listener, and while it is null replies are still parsed and saved.
     */
    IPwdDataListener pwdConfirmOnDataChangeListener;

    @Override
    public void confirmDevicePwd(final BluetoothClient mClient, final String mac, final BleWriteResponse bleWriteResponse, final String pwd, final boolean is24Hour, DeviceTimeSetting deviceTimeSetting) {
        VPLogger.i("密码操作-验证");
        // A null setting means the phone's own clock at the moment of the call is sent.
        if (deviceTimeSetting == null) {
            deviceTimeSetting = getSysBytetime();
        }
        byte[] cmd = pwdTrans(pwd, option_comfirm, is24Hour, deviceTimeSetting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * Frame layout: byte 0 is 0xa1, bytes 1 and 2 are elements 3 and 2 of intToBytes for the
     * password, and byte 3 is the option; for any option but option_modify, bytes 4 to 10 hold
     * getBytetime's seven bytes, byte 11 is 1 for 24-hour or 0 otherwise, and byte 12 is 1. With
     * option_modify, bytes 4 to 12 stay zero, and text that is not a decimal int makes parseInt
     * throw NumberFormatException.
     */
    public byte[] pwdTrans(String pwd, byte option, boolean is24Hour, DeviceTimeSetting deviceTimeSetting) {
        int pwdt = Integer.parseInt(pwd, 10);
        byte[] pwdbyte = VpBleByteUtil.intToBytes(pwdt);
        byte timesFormat = 0x00;
        if (is24Hour) {
            timesFormat = 0x01;
        }
        byte[] finalcmd = new byte[13];
        finalcmd[0] = VPProfile.HEAD_PWD;
        finalcmd[1] = pwdbyte[3];
        finalcmd[2] = pwdbyte[2];
        finalcmd[3] = option;
        if (option != option_modify) {
            // deviceTimeSetting must be non-null on this path; confirmDevicePwd ensures that, but
            // a direct caller must too.
            byte[] time = getBytetime(deviceTimeSetting);
            finalcmd[4] = time[0];
            finalcmd[5] = time[1];
            finalcmd[6] = time[2];
            finalcmd[7] = time[3];
            finalcmd[8] = time[4];
            finalcmd[9] = time[5];
            finalcmd[10] = time[6];
            finalcmd[11] = timesFormat;
            finalcmd[12] = 0x01;
        }
        return finalcmd;
    }

    /**
     * Reads the default-zone Calendar once; MONTH is zero-based, so March gives 2 + 1 = 3, and
     * HOUR_OF_DAY is always 0 to 23 whatever 12/24-hour flag is sent.
     */
    public DeviceTimeSetting getSysBytetime() {
        DeviceTimeSetting deviceTimeSetting;
        //----------------------------set time begin------------------------------------
        final Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        int second = mCalendar.get(Calendar.SECOND);
        deviceTimeSetting = new DeviceTimeSetting(year, month, day, hour, minute, second);
        //----------------------------set time end------------------------------------
        return deviceTimeSetting;
    }

    public byte[] getBytetime(DeviceTimeSetting deviceTimeSetting) {
        byte[] timesByte = new byte[7];
        int year = deviceTimeSetting.getYear();
        int month = deviceTimeSetting.getMonth();
        int day = deviceTimeSetting.getDay();
        int hour = deviceTimeSetting.getHour();
        int minute = deviceTimeSetting.getMinute();
        int second = deviceTimeSetting.getSecond();
        //----------------------------set time begin------------------------------------
        String yearStr = "0" + Integer.toHexString(year);
        // The year is written in hex after a leading "0" and cut into two-character pieces: 2024
        // is 7e8, so yearStr is "07e8", giving "07" and "e8". Only years 256 to 4095 give four
        // characters; below 256, substring(2, 4) throws StringIndexOutOfBoundsException, and from
        // 4096 the last hex digit is dropped.
        timesByte[0] = VpBleByteUtil.HexStringToBinary(yearStr.substring(0, 2))[0];
        timesByte[1] = VpBleByteUtil.HexStringToBinary(yearStr.substring(2, 4))[0];
        timesByte[2] = VpBleByteUtil.loUint16((short)month);
        timesByte[3] = VpBleByteUtil.loUint16((short)day);
        timesByte[4] = VpBleByteUtil.loUint16((short)hour);
        timesByte[5] = VpBleByteUtil.loUint16((short)minute);
        timesByte[6] = VpBleByteUtil.loUint16((short)second);
        //----------------------------set time end------------------------------------
        VPLogger.i("设置时间=" + year + "," + month + "," + day + "," + hour + "," + minute+","+second);
        return timesByte;
    }

    @Override
    public void handler(byte[] value, IListener pwdConfirmOnDataChangeListener) {
        // Throws ClassCastException unless the listener is an IPwdDataListener; it is stored
        // before parsing so that handler(byte[]) can reach it.
        this.pwdConfirmOnDataChangeListener = (IPwdDataListener) pwdConfirmOnDataChangeListener;
        handler(value);
    }

    /**
     * Saves through VpSpSaveUtil on every reply, even a short one whose status is UNKNOW, and
     * whether or not a listener is set.
     */
    @Override
    public void handler(byte[] value) {
        super.handler(value);
        PwdData pwdData = getPwdData(value);
        if (pwdConfirmOnDataChangeListener != null) {
            pwdConfirmOnDataChangeListener.onPwdDataChange(pwdData);
        }
        //保存获取的特殊功能
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionA1(pwdData);
    }

    /**
     * Needs at least 20 bytes; shorter input yields a PwdData with only status UNKNOW set.
     * Positions read: 3 status, 4 and 5 device number, 6 to 9 version parts, 10 drink flag, 11
     * night-turn, 18 find-phone, 19 wear-detect.
     */
    public PwdData getPwdData(byte[] value) {
        String[] str = VpBleByteUtil.byte2HexToStrArr(value);
        final byte check_fail = 0x00;
        final byte check_success = 0x01;
        final byte setting_fail = 0x02;
        final byte setting_success = 0x03;
        final byte watch_fail = 0x04;
        final byte watch_success = 0x05;
        final byte check_and_time_success = 0x06;
        final byte no_this_function = 0x00;
        final byte open_function = 0x01;
        final byte close_function = 0x02;
        PwdData pwdData = new PwdData();
        if (value.length < 20) {
            VPLogger.i("睡眠数据长度有误");
            pwdData.setmStatus(EPwdStatus.UNKNOW);
        } else {
            String pwdStr = str[1] + str[2];
            String s = "" + VpBleByteUtil.hexStrToInt(pwdStr);
            String deviceNumberByteStr = str[4] + str[5];
            //硬件编号
            int deviceNumber = Integer.valueOf(deviceNumberByteStr, 16);
            // The two strings are joined and read base 16: if str[4] is "01" and str[5] is "2c",
            // the device number is 0x012c = 300.
            pwdData.setDeviceNumber(deviceNumber);
            //设备版本号
            String deviceVersion = str[6] + "." + str[7] + "." + str[8];
            pwdData.setDeviceVersion(deviceVersion);
            //设备测试版本号
            String deviceTestVersion = str[6] + "." + str[7] + "." + str[8] + "." + str[9];
            pwdData.setDeviceTestVersion(deviceTestVersion);
            // value[3] maps as 0 CHECK_FAIL, 1 CHECK_SUCCESS, 2 SETTING_FAIL, 3 SETTING_SUCCESS, 4
            // READ_FAIL, 5 READ_SUCCESS and 6 CHECK_AND_TIME_SUCCESS; anything else gives UNKNOW.
            final byte pwdState = value[3];
            byte drinkDate = value[10];
            byte nightTurn = value[11];
            byte findPhone = value[18];
            byte checkwear = value[19];
            // Only 0 and 1 set the drink flag; any other value leaves PwdData's default.
            if (drinkDate == 0) {
                pwdData.setHaveDrinkData(false);
            } else if (drinkDate == 1) {
                pwdData.setHaveDrinkData(true);
            }
            // Here 0 means closed and 2 unsupported, the opposite of the find-phone and
            // wear-detect codes; values above 2 leave the field unset.
            if (nightTurn == 0) {
                pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_CLOSE);
            } else if (nightTurn == 1) {
                pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_OPEN);
            } else if (nightTurn == 2) {
                pwdData.setOpenNightTurnWriste(EFunctionStatus.UNSUPPORT);
            }
            // For find-phone and wear-detect, 0 and any value other than 1 or 2 both give
            // UNSUPPORT.
            if (findPhone == no_this_function) {
                pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
            } else if (findPhone == open_function) {
                pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_OPEN);
            } else if (findPhone == close_function) {
                pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_CLOSE);
            } else {
                pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
            }
            if (checkwear == no_this_function) {
                pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
            } else if (checkwear == open_function) {
                pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_OPEN);
            } else if (checkwear == close_function) {
                pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_CLOSE);
            } else {
                pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
            }
            //-----------------------------------------------
            if (pwdState == check_success) {
                pwdData.setmStatus(EPwdStatus.CHECK_SUCCESS);
            } else if (pwdState == check_fail) {
                pwdData.setmStatus(EPwdStatus.CHECK_FAIL);
            } else if (pwdState == setting_success) {
                pwdData.setmStatus(EPwdStatus.SETTING_SUCCESS);
            } else if (pwdState == setting_fail) {
                pwdData.setmStatus(EPwdStatus.SETTING_FAIL);
            } else if (pwdState == watch_success) {
                pwdData.setmStatus(EPwdStatus.READ_SUCCESS);
            } else if (pwdState == watch_fail) {
                pwdData.setmStatus(EPwdStatus.READ_FAIL);
            } else if (pwdState == check_and_time_success) {
                pwdData.setmStatus(EPwdStatus.CHECK_AND_TIME_SUCCESS);
            } else {
                pwdData.setmStatus(EPwdStatus.UNKNOW);
            }
        }
        return pwdData;
    }
}
