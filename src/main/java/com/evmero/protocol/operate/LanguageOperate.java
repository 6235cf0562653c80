/*
 * Sends single device commands through the inherited send: disconnect, a phone command, clearing
 * the device's data and switching its language. It turns a language reply into LanguageData for
 * the listener. The two-argument handler stores the listener and then parses, so the one-argument
 * handler needs a listener stored by an earlier call.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.profile.VPProfile;

/**
 * 修改手环语言
 */

public class LanguageOperate extends VPOperateAbstarct {
    /**
     * Set by the two-argument handler and read by the one-argument one.
     */
    ILanguageDataListener languageDataListener;

    @Override
    public void disconnectDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.DISCONNECT_WATCH, mClient, mac, bleWriteResponse);
    }

    @Override
    public void offhookOrIdlePhone(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.MSG_PHONE_CLOSE_CMD, mClient, mac, bleWriteResponse);
    }

    @Override
    public void clearDeviceData(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(getClearBytes(), mClient, mac, bleWriteResponse);
    }


    private byte[] getClearBytes() {
        // Twenty bytes with only the first two set; Java leaves the other eighteen at zero.
        byte[] data = new byte[20];
        data[0] = (byte) 0xf1;
        data[1] = (byte) 0x80;
        return data;
    }

    @Override
    public void settingDeviceLanguage(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse,
                                      ELanguage languagType) {
        // This starts as the Chinese command, so any language other than CHINA or ENGLISH takes
        // the default branch and still sends it. A null languagType throws NullPointerException at
        // the switch.
        byte[] resultCmd = VPProfile.CHANGE_WATCH_LANGUAGE_ZH;
        switch (languagType) {
            case CHINA:
                resultCmd = VPProfile.CHANGE_WATCH_LANGUAGE_ZH;
                break;
            case ENGLISH:
                resultCmd = VPProfile.CHANGE_WATCH_LANGUAGE_EN;
                break;
            default:
                break;
        }
        super.send(resultCmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] datas, IListener languageDataListener) {
        this.languageDataListener = (ILanguageDataListener) languageDataListener;
        handler(datas);
    }

    @Override
    public void handler(byte[] datas) {

        LanguageData languageData = handlerChangeLanguage(datas);
        this.languageDataListener.onLanguageDataChange(languageData);
    }

    /**
     * 返回校验
     * <br>
     * $command 1:     0x01 操作成功<br>
     * $command 1:     0x00  操作失败<br>
     * $command 2:     0x00  中文<br>
     * $command 2:     0x01  EN<br>
     *
     * @param datas
     */
    private LanguageData handlerChangeLanguage(byte[] datas) {
        LanguageData languageData = new LanguageData();
        // Replies shorter than three bytes yield only an UNKNOW status, and the language is left
        // unset.
        if (datas.length < 3) {
            languageData.setStauts(EOprateStauts.UNKNOW);
        } else {
            byte commond1 = datas[1];
            byte commond2 = datas[2];
            // Byte 1 is the result and byte 2 the language, read independently, so a failed reply
            // still reports a language. For example, {any, 0x01, 0x01} gives OPRATE_SUCCESS and
            // ENGLISH, and {any, 0x00, 0x07} gives OPRATE_FAIL and UNKONW.
            if (commond1 == 0x00) {
                languageData.setStauts(EOprateStauts.OPRATE_FAIL);
            } else if (commond1 == 0x01) {
                languageData.setStauts(EOprateStauts.OPRATE_SUCCESS);
            } else
                languageData.setStauts(EOprateStauts.UNKNOW);
            if (commond2 == 0x00) {
                languageData.setLanguage(ELanguage.CHINA);
            } else if (commond2 == 0x01) {
                languageData.setLanguage(ELanguage.ENGLISH);
            } else
                languageData.setLanguage(ELanguage.UNKONW);
        }
        return languageData;
    }

}
