/*
 * Builds and parses the packets for the watch's call, SMS and social-app notification switches,
 * and pushes notification content to the watch. settingSocialMsg turns a FunctionSocailMsgData
 * into one 20-byte packet, with bytes 2 to 19 holding per-app status codes, and readSocialMsg
 * sends a fixed read request. The watch's 20-byte reply reaches handler, which decodes the same
 * byte positions back into statuses, hands them to the listener and saves them through
 * VpSpSaveUtil. sendSocialMsgContent has VpContentUtil split the content into packets, using
 * lengths stored in shared preferences, and writes them one after another.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpContentUtil;

import java.util.List;

public class SocialMsgOperater extends VPOperateAbstarct {

    /**
     * Set by the two-argument handler; the one-argument handler calls it without a null check, so
     * the listener must be supplied first.
     */
    ISocialMsgDataListener socialMsgDataListener;

    /**
     * Written into byte 1 of the packet built by getSocialMsgCmd to mark it as a setting request.
     */
    byte setting = (byte) 1;//setting or support

    /**
     * 设置社交消息
     *
     * @param mClient
     * @param mac
     * @param bleWriteResponse
     * @param functionSocailMsgData
     */
    @Override
    public void settingSocialMsg(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, FunctionSocailMsgData functionSocailMsgData) {
        // The whole switch state fits in one packet, so a single write carries every app's status
        // together.
        byte[] cmd = getSocialMsgCmd(functionSocailMsgData, setting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * 读取社交消息
     *
     * @param mClient
     * @param mac
     * @param bleWriteResponse
     */
    @Override
    public void readSocialMsg(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.DEVICE_MSG_FUNCTION_READ, mClient, mac, bleWriteResponse);
    }

    /**
     * 发送消息内容
     *
     * @param mClient
     * @param mac
     * @param bleWriteResponse
     * @param contentSetting
     */
    @Override
    public void sendSocialMsgContent(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ContentSetting contentSetting) {
        // Any exception while building packets is only printed, leaving the list null so nothing
        // is sent.
        List<byte[]> cmdList = null;
        try {
            cmdList = getListByte(contentSetting);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cmdList == null) {
            return;
        }
        if (cmdList.isEmpty()) {
            return;
        }
        // getListByte has just copied the stored total packet count into contentSetting, so built
        // packets past that count are not written; e.g. with 5 built packets and a stored total of
        // 3, only packets 0 to 2 go out.
        int length = contentSetting.getAllLength();
        for (int i = 0; i < cmdList.size(); i++) {
            if (i < length) {
                super.send(cmdList.get(i), mClient, mac, bleWriteResponse);
            }
        }
    }

    @Override
    public void handler(byte[] vlaue, IListener socialMsgDataListener) {
        this.socialMsgDataListener = (ISocialMsgDataListener) socialMsgDataListener;
        handler(vlaue);
    }

    @Override
    public void handler(byte[] value) {

        // The decoded statuses go to the listener first and are then persisted, so the saved copy
        // matches what the listener saw.
        FunctionSocailMsgData socailMsgData = handlerSocialMsgSupport(value);
        socialMsgDataListener.onSocialMsgSupportDataChange(socailMsgData);
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionAD(socailMsgData);
    }

    /**
     * 解析第一包数据
     */
    private FunctionSocailMsgData handlerSocialMsgSupport(byte[] value) {
        //AD is 1 (supported and opened) AD is 2 (supported but closed) AD is 0 (not supported)
        FunctionSocailMsgData socailMsgData = new FunctionSocailMsgData();
        // A short reply yields an object whose statuses were never set, and the listener and the
        // save both still receive it.
        if (value.length < 20) {
            //uncomplete order
            return socailMsgData;
        }
        // These positions match those written by getSocialMsgCmd: bytes 2 to 16 hold phone through
        // Gmail and byte 19 the other entry; bytes 0, 1, 17 and 18 are not read.
        byte phoneSupport = value[2];
        byte msgSupport = value[3];
        byte wechatSupport = value[4];
        byte qqSupport = value[5];
        byte sinaSupport = value[6];
        byte facebookSupport = value[7];
        byte twitterSupport = value[8];
        byte flickrSupport = value[9];
        byte LinkinSupport = value[10];
        byte whatsSupport = value[11];
        byte lineSupport = value[12];
        byte instagramSupport = value[13];
        byte snapchatSupport = value[14];
        byte skypeSupport = value[15];
        byte gmailSupport = value[16];
        byte other = value[19];


        byte supportandopen = (byte) 1;
        byte supportbutclose = (byte) 2;

        //phone
        if (phoneSupport == supportandopen) {
            // Phone and msg never become UNSUPPORT: code 1 gives SUPPORT_OPEN and every other
            // code, 0 included, gives SUPPORT_CLOSE, unlike the apps below, which go through
            // getFunctionStatus.
            socailMsgData.setPhone(EFunctionStatus.SUPPORT_OPEN);
        } else if (phoneSupport == supportbutclose) {
            socailMsgData.setPhone(EFunctionStatus.SUPPORT_CLOSE);
        } else {
            socailMsgData.setPhone(EFunctionStatus.SUPPORT_CLOSE);
        }

        //msg : custom Remind text
        if (msgSupport == supportandopen) {
            socailMsgData.setMsg(EFunctionStatus.SUPPORT_OPEN);
        } else if (msgSupport == supportbutclose) {
            socailMsgData.setMsg(EFunctionStatus.SUPPORT_CLOSE);
        } else {
            socailMsgData.setMsg(EFunctionStatus.SUPPORT_CLOSE);
        }

        //wechat
        socailMsgData.setWechat(getFunctionStatus(wechatSupport));
        //QQ
        socailMsgData.setQq(getFunctionStatus(qqSupport));
        //sina
        socailMsgData.setSina(getFunctionStatus(sinaSupport));
        //Facebook
        socailMsgData.setFacebook(getFunctionStatus(facebookSupport));
        //Twitter
        socailMsgData.setTwitter(getFunctionStatus(twitterSupport));
        //Flickr
        socailMsgData.setFlickr(getFunctionStatus(flickrSupport));
        //Linkin
        socailMsgData.setLinkin(getFunctionStatus(LinkinSupport));
        //WhatsApp
        socailMsgData.setWhats(getFunctionStatus(whatsSupport));
        //Line
        socailMsgData.setLine(getFunctionStatus(lineSupport));
        //Instagram
        socailMsgData.setInstagram(getFunctionStatus(instagramSupport));
        //Snapchat
        socailMsgData.setSnapchat(getFunctionStatus(snapchatSupport));
        //Skype
        socailMsgData.setSkype(getFunctionStatus(skypeSupport));
        //Gmail
        socailMsgData.setGmail(getFunctionStatus(gmailSupport));
        //other
        socailMsgData.setOther(getFunctionStatus(other));

        return socailMsgData;
    }

    /**
     * Maps 0 to UNSUPPORT, 1 to SUPPORT_OPEN and 2 to SUPPORT_CLOSE; any other byte also falls
     * back to UNSUPPORT.
     */
    private EFunctionStatus getFunctionStatus(byte cmd) {
        byte unsupport = (byte) 0;
        byte supportandopen = (byte) 1;
        byte supportbutclose = (byte) 2;

        if (cmd == unsupport) {
            return EFunctionStatus.UNSUPPORT;
        } else if (cmd == supportandopen) {
            return EFunctionStatus.SUPPORT_OPEN;
        } else if (cmd == supportbutclose) {
            return EFunctionStatus.SUPPORT_CLOSE;
        }
        return EFunctionStatus.UNSUPPORT;
    }

    /**
     * 开始准备发送消息，操作打开，关闭
     *
     * @param functionSocailMsgData
     * @param oprate
     * @return
     */
    private byte[] getSocialMsgCmd(FunctionSocailMsgData functionSocailMsgData, byte oprate) {

        // Slots not assigned below stay 0, the same code getcmd produces for an unsupported
        // status.
        byte[] cmd = new byte[20];
        cmd[0] = VPProfile.HEAD_DEVICE_MSG_FUNCTION;
        cmd[1] = oprate;
        cmd[2] = getcmd(functionSocailMsgData.getPhone());
        cmd[3] = getcmd(functionSocailMsgData.getMsg());
        cmd[4] = getcmd(functionSocailMsgData.getWechat());
        cmd[5] = getcmd(functionSocailMsgData.getQq());
        cmd[6] = getcmd(functionSocailMsgData.getSina());
        cmd[7] = getcmd(functionSocailMsgData.getFacebook());
        cmd[8] = getcmd(functionSocailMsgData.getTwitter());
        cmd[9] = getcmd(functionSocailMsgData.getFlickr());
        cmd[10] = getcmd(functionSocailMsgData.getLinkin());
        cmd[11] = getcmd(functionSocailMsgData.getWhats());
        cmd[12] = getcmd(functionSocailMsgData.getLine());
        cmd[13] = getcmd(functionSocailMsgData.getInstagram());
        cmd[14] = getcmd(functionSocailMsgData.getSnapchat());
        cmd[15] = getcmd(functionSocailMsgData.getSkype());
        // Byte 19 carries the other entry, the position handlerSocialMsgSupport reads it from.
        cmd[19] = getcmd(functionSocailMsgData.getOther());

        return cmd;
    }

    /**
     * 获取发送命令
     *
     * @param status 功能状态
     * @return 命令值
     */
    private byte getcmd(EFunctionStatus status) {
        // Inverse of getFunctionStatus: SUPPORT and SUPPORT_OPEN give 1, SUPPORT_CLOSE gives 2,
        // and every other status keeps the default 0.
        int returnCmd = 0;
        switch (status) {
            case SUPPORT:
            case SUPPORT_OPEN:
                returnCmd = 1;
                break;
            case SUPPORT_CLOSE:
                returnCmd = 2;
                break;
        }
        return (byte) returnCmd;
    }


    /**
     * 根据内容获取发送消息的包信息
     *
     * @param contentSetting
     * @return
     */
    private List<byte[]> getListByte(ContentSetting contentSetting) throws Exception {
        // Both lengths come from shared preferences, not from contentSetting, and overwrite
        // whatever the caller set there.
        int allLength = VpSpGetUtil.getVpSpVariInstance(mContext).getAllLength();
        int contactLength = VpSpGetUtil.getVpSpVariInstance(mContext).getNickNameLength();

        //------更新状态-----
        contentSetting.setAllLength(allLength);
        contentSetting.setContactLength(contactLength);
        VPLogger.i("**调用往手表推送消息：总包=" + allLength + ",昵称包长=" + contactLength);

        List<byte[]> cmdList;
        // Phone and SMS choose between a one-packet and a multi-packet builder by the stored
        // nickname length; every other type is cast to ContentSocailSetting, so the caller must
        // pass the subclass matching geteSocailMsg, or the cast throws and sendSocialMsgContent
        // catches it.
        switch (contentSetting.geteSocailMsg()) {
            case PHONE:
                // A stored nickname length of 0 selects the single-packet form.
                if (contactLength == (byte) 0) {
                    cmdList = VpContentUtil.getPhoneOneByte((ContentPhoneSetting) contentSetting);
                } else {
                    cmdList = VpContentUtil.getPhoneListByte((ContentPhoneSetting) contentSetting);
                }
                break;
            case SMS:
                if (contactLength == (byte) 0) {
                    cmdList = VpContentUtil.getSmsOneByte((ContentSmsSetting) contentSetting);
                } else {
                    cmdList = VpContentUtil.getSmsListByte((ContentSmsSetting) contentSetting);
                }
                break;
            default:
                cmdList = VpContentUtil.getSocailListByte((ContentSocailSetting) contentSetting);
                break;
        }
        return cmdList;

    }
}
