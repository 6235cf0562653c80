/*
 * Builds the password-modify command, sends it through the inherited send method, and parses the
 * reply into a PwdData for the listener stored by the two-argument handler. The frame carries only
 * the new password and the modify option. The reply is read with the same positions and codes as
 * in the confirm operator, but here the result is only handed to the listener and not passed to
 * VpSpSaveUtil.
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
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class PwdModifyOperater extends VPOperateAbstarct {
    /**
     * Null until handler(byte[], IListener) runs; from then on each handler(byte[]) call notifies
     * this listener, and before that replies are parsed and dropped.
     */
    IPwdDataListener pwdModifyOnDataChangeListener;
    @Override
    public void modifyDeivcePwd(final BluetoothClient mClient, final String mac, final BleWriteResponse bleWriteResponse, String newPwd) {
        VPLogger.i("密码操作-修改");
        byte[] cmd=pwdTrans(newPwd);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * Returns a 13-byte frame: byte 0 is 0xa1, bytes 1 and 2 are elements 3 and 2 of intToBytes
     * for the password, byte 3 is the option 0x01, and bytes 4 to 12 are zero. This is the same
     * frame PwdComfirmOperater.pwdTrans builds for option_modify. Text that is not a decimal int
     * makes Integer.parseInt throw NumberFormatException before anything is sent.
     */
    public byte[] pwdTrans(String pwd){
        byte option_modify = 0x01;
        int pwdt = Integer.parseInt(pwd, 10);
        byte[] pwdbyte = VpBleByteUtil.intToBytes(pwdt);

        byte[] finalcmd = new byte[13];
        finalcmd[0] = VPProfile.HEAD_PWD;
        finalcmd[1] = pwdbyte[3];
        finalcmd[2] = pwdbyte[2];
        finalcmd[3] = option_modify;
        return finalcmd;
    }

    @Override
    public void handler(byte[] value,IListener pwdModifyOnDataChangeListener) {
        // Throws ClassCastException unless the listener is an IPwdDataListener; it is stored
        // before parsing so the one-argument handler can notify it.
        this.pwdModifyOnDataChangeListener=(IPwdDataListener)pwdModifyOnDataChangeListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        PwdData pwdData=getPwdData(value);
        if (pwdModifyOnDataChangeListener != null) {
            pwdModifyOnDataChangeListener.onPwdDataChange(pwdData);
        }
    }

    /**
     * Replies under 20 bytes yield only status UNKNOW. Otherwise it reads the status from byte 3,
     * the device number from bytes 4 and 5, the version parts from bytes 6 to 9, and feature flags
     * from bytes 10, 11, 18 and 19.
     */
    private PwdData getPwdData(byte[] value) {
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
            // The joined strings are read base 16: if str[4] is "00" and str[5] is "2a", the
            // device number is 42.
            pwdData.setDeviceNumber(deviceNumber);
            //设备版本号
            String deviceVersion = str[6] + "." + str[7] + "." + str[8];
            pwdData.setDeviceVersion(deviceVersion);
            //设备测试版本号
            String deviceTestVersion = str[6] + "." + str[7] + "." + str[8] + "." + str[9];
            pwdData.setDeviceTestVersion(deviceTestVersion);
            // value[3] maps as 0 CHECK_FAIL, 1 CHECK_SUCCESS, 2 SETTING_FAIL, 3 SETTING_SUCCESS, 4
            // READ_FAIL, 5 READ_SUCCESS and 6 CHECK_AND_TIME_SUCCESS; other values give UNKNOW.
            final byte pwdState = value[3];
            byte drinkDate = value[10];
            byte nightTurn = value[11];
            byte findPhone = value[18];
            byte checkwear = value[19];
            // Drink flag values other than 0 and 1 leave PwdData's default in place.
            if (drinkDate == 0) {
                pwdData.setHaveDrinkData(false);
            } else if (drinkDate == 1) {
                pwdData.setHaveDrinkData(true);
            }
            // Night-turn uses 0 for closed and 2 for unsupported, the reverse of find-phone and
            // wear-detect; values above 2 leave the field unset.
            if (nightTurn == 0) {
                pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_CLOSE);
            } else if (nightTurn == 1) {
                pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_OPEN);
            } else if (nightTurn == 2) {
                pwdData.setOpenNightTurnWriste(EFunctionStatus.UNSUPPORT);
            }
            // For find-phone and wear-detect, 0 and any value other than 1 or 2 both map to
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
