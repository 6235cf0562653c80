/*
 * Sends the user's height, weight, age, sex and step goal to the device as one 0xa3 command and
 * turns the device's reply into an operation status. handler(value, listener) stores the listener
 * that handler(value) calls, so it must run first.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 *  手环个人信息设置
 *  <p>
 *      a3 身高 体重 年龄 性别(man:1 w:0) 目标步数(高位 低位)
 *
 */
public class PersonInfoOperater extends VPOperateAbstarct {
    IPersonInfoDataListener settingDataListener;

    @Override
    public void syncPersonInfo(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, PersonInfoData personInfoData) {
        VPLogger.i( "同步个人信息");
        byte[] cmd = getPersonCmd(personInfoData);
        super.send( cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        this.settingDataListener = (IPersonInfoDataListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        // Replies shorter than two bytes, or with a status byte other than 0x01 or 0x00, are
        // reported as UNKNOW.
        if (value.length < 2) {
            settingDataListener.OnPersoninfoDataChange(EOprateStauts.UNKNOW);
        } else {
            byte state = value[1];
            byte success = (byte)0x01;
            byte fail = 0x00;
            if (state ==success ) {
                settingDataListener.OnPersoninfoDataChange( EOprateStauts.OPRATE_SUCCESS);
            } else if(state ==fail){
                settingDataListener.OnPersoninfoDataChange( EOprateStauts.OPRATE_FAIL);
            }else{
                settingDataListener.OnPersoninfoDataChange( EOprateStauts.UNKNOW);
            }
        }
    }

    private byte[] getPersonCmd(PersonInfoData personInfoData) {
        int height = personInfoData.getHeight();
        int weight = personInfoData.getWeight();
        int age = personInfoData.getAge();

        // Height, weight and age are each sent as a single byte, taken from index 3 of intToBytes.
        byte heightB = VpBleByteUtil.intToBytes(height)[3];
        byte weightB = VpBleByteUtil.intToBytes(weight)[3];
        byte ageB = VpBleByteUtil.intToBytes(age)[3];

        byte sex = getSexCmd(personInfoData.getESex());
        // Layout: 0xa3, height, weight, age, sex, then the step goal as hiUint16 and loUint16. The
        // goal is first cast to short, which keeps only its low 16 bits; for example, 10000 is
        // 0x2710.
        byte[] cmd = new byte[]{VPProfile.HEAD_PERSON_INFO, heightB, weightB, ageB, sex,
                VpBleByteUtil.hiUint16((short) personInfoData.getStepAim()),
                VpBleByteUtil.loUint16((short) personInfoData.getStepAim())};
        return cmd;
    }


    /**
     *
     * @param eSex
     *      man:1 w:0
     * @return 性别指令
     */
    private byte getSexCmd(ESex eSex) {
        // Defaults to 0x01, so any value other than WOMEN is sent as male.
        byte cmd = (byte) 0x01;
        switch (eSex) {
            case MAN:
                cmd = (byte) 0x01;
                break;
            case WOMEN:
                cmd = (byte) 0x00;
                break;
        }
        return cmd;
    }
}
