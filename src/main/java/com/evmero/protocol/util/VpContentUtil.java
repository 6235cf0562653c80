/*
 * Builds the 20-byte packets used to send call, SMS and social-app notifications. Each packet
 * starts with six header bytes: the header byte, the message type, the payload length, the
 * announced total, the packet index and a contact flag. Up to 14 payload bytes follow. Text comes
 * from the setting objects and is encoded as UTF-8. Where a byte budget applies, getNickByte cuts
 * it first, and then it is sliced into 14-byte chunks. Every method is static, shares no state and
 * returns a fresh list of packets in send order.
 */
package com.evmero.protocol.util;

import android.text.TextUtils;

import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息类的数据解析
 */
public class VpContentUtil {


    /**
     * Payload bytes per packet: the 20-byte packet minus the six header bytes, so payload always
     * occupies indexes 6 to 19. It is also the unit for title budgets (14 × contact length).
     */
    private static final int ONE_PACKAGE_CONNECT_LENGHT = 14;


    /**
     * Default byte budget for a social-app title when the setting's contact length is 0.
     */
    private static final int NICKNAME_LENGHT = 12;

    private static final byte MSGHEAD = (byte) 0xC2;
    /**
     * Compared with the tail of the re-encoded text in getNickByte, to drop the replacement
     * character that the comment above that method describes.
     */
    private static final byte[] ERR0R_TEXT = {
            (byte) 0xef, (byte) 0xbf, (byte) 0xbd
    };


    /**
     * True for any non-null, non-empty name. Callers send the phone number instead for both null
     * and "".
     */
    public static boolean isHaveContact(String contactName) {
        boolean isHaveContact = true;
        if (TextUtils.isEmpty(contactName)) {
            isHaveContact = false;
        } else {
            isHaveContact = true;
        }
        return isHaveContact;
    }


    /**
     * Builds a single phone packet holding the caller name, or the number when no name is set. The
     * text is cut to at most 12 bytes so it fits indexes 6 to 17, and both total and index are 1.
     */
    public static List<byte[]> getPhoneOneByte(ContentPhoneSetting contentPhoneSetting) throws Exception {
        List<byte[]> bytelist = new ArrayList<byte[]>();
        String content = "";
        boolean isHaveContactName = isHaveContact(contentPhoneSetting.getContactName());
        if (isHaveContactName) {
            content = contentPhoneSetting.getContactName();
        } else {
            content = contentPhoneSetting.getContectPhoneNumber();
        }
        // The result can be shorter than 12 bytes when the cut splits a multi-byte character.
        // byteLenght is taken from the actual array, so byte 2 matches what is copied.
        byte[] byteUtfArray = getNickByte(content, NICKNAME_LENGHT);
        int byteLenght = byteUtfArray.length;
        byte[] cmd = new byte[20];

        cmd[0] = MSGHEAD;//包头
        cmd[1] = 0;//类型 phone
        cmd[2] = VpBleByteUtil.loUint16((short) byteLenght);//长度
        cmd[3] = 1;//总包数
        cmd[4] = 1;//当前包数
        if (isHaveContactName) {
            cmd[5] = 1;//存在联系人，否则为电话号码
        } else {
            cmd[5] = 0;//存在联系人，否则为电话号码
        }
        VPLogger.i("最终发送内容[byte]：" + VpBleByteUtil.byte2HexForShow(byteUtfArray));
        VPLogger.i("最终发送内容[byte],byteLenght：" + byteLenght);


        System.arraycopy(byteUtfArray, 0, cmd, 6, byteLenght);
        bytelist.add(cmd);
        return bytelist;
    }


    /**
     * Spreads the name or number over as many 14-byte packets as its UTF-8 length needs. For
     * example, 30 bytes gives 30 / 14 = 2 plus 1 for the remainder, so 3 packets carrying 14, 14
     * and 2 bytes.
     */
    public static List<byte[]> getPhoneListByte(ContentPhoneSetting contentPhoneSetting) throws UnsupportedEncodingException {

        String content = "";
        boolean isHaveContactName = isHaveContact(contentPhoneSetting.getContactName());
        if (isHaveContactName) {
            content = contentPhoneSetting.getContactName();
        } else {
            content = contentPhoneSetting.getContectPhoneNumber();
        }
        List<byte[]> bytelist = null;
        int postNumber = contentPhoneSetting.getContactLength();
        byte[] byteUtfArray = content.getBytes("UTF-8");
        int byteLenght = byteUtfArray.length;
        // Integer division plus the remainder check below computes a ceiling. An empty string
        // gives 0 packets and an empty list.
        int allPackage = byteLenght / ONE_PACKAGE_CONNECT_LENGHT;
        if (byteLenght % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            allPackage++;
        }
        // Only byte 3 uses the setting's contact length as a limit; the loop still builds
        // allPackage packets.
        int readsendAllPackage = allPackage;
        if (allPackage > postNumber) {
            readsendAllPackage = postNumber;
        }
        VPLogger.i("cmdlist->" + content + ",byteLenght=" + byteLenght + ",allPackage=" + allPackage + ",content=" + VpBleByteUtil.byte2HexForShow(byteUtfArray));
        bytelist = new ArrayList<byte[]>(allPackage);


        for (int currentPackage = 1; currentPackage <= allPackage; currentPackage++) {
            byte[] cmd = new byte[20];
            cmd[0] = MSGHEAD;//包头
            cmd[1] = 0;//类型 phone
            cmd[3] = VpBleByteUtil.loUint16((short) readsendAllPackage);//总包数

            cmd[4] = VpBleByteUtil.loUint16((short) currentPackage);//当前包数
            if (isHaveContactName) {
                cmd[5] = 1;//存在联系人，否则为电话号码
            } else {
                cmd[5] = 0;//存在联系人，否则为电话号码
            }


            //当前包数，如果是最后一个包，则提取最后的字节数，转化成byte并插入到该位置
            if (currentPackage == allPackage) {
                // Bytes left for the final chunk. This is 14 when the length is an exact multiple,
                // because allPackage was not rounded up in that case.
                int lastPackageLenght = (byteLenght - ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 1));
                cmd[2] = VpBleByteUtil.loUint16((short) lastPackageLenght);//长度当前包数
                byte lastPackageLenghtByte = VpBleByteUtil.loUint16((short) lastPackageLenght);
                System.arraycopy(byteUtfArray, ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 1), cmd, 6, lastPackageLenghtByte);
            } else {
                cmd[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);//长度当前包数
                System.arraycopy(byteUtfArray, ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 1), cmd, 6, ONE_PACKAGE_CONNECT_LENGHT);//复制当前包的内容的字节
            }

            bytelist.add(cmd);

        }
        return bytelist;
    }


    /**
     * Builds a social-app message. The title is cut to 12 bytes (contact length 0) or to 14 ×
     * contact length bytes, joined to the text with ":", and the whole string is sliced into
     * 14-byte packets.
     */
    public static List<byte[]> getSocailListByte(ContentSocailSetting contentSocailSetting) throws Exception {
        int maxSendPackage = contentSocailSetting.getAllLength();
        int nickNameTitleNumber = contentSocailSetting.getContactLength();
        // The message-type enum's value goes into byte 1 of every packet, unlike phone (0) and SMS
        // (1), which use fixed types.
        byte typecmd = contentSocailSetting.geteSocailMsg().getValue();
        String notificationTitle = contentSocailSetting.getTitle();
        String notificationText = contentSocailSetting.getContent();


        String content = "";
        String nickName;
        if (nickNameTitleNumber == 0) {
            nickName = (getNickString(notificationTitle, NICKNAME_LENGHT));
        } else {
            // Example: a contact length of 2 allows a 28-byte title before the ":" and the text.
            nickName = (getNickString(notificationTitle, ONE_PACKAGE_CONNECT_LENGHT * nickNameTitleNumber));
        }
        content = nickName + ":" + notificationText.toString();
        byte[] byteUtfArray = content.getBytes("UTF-8");
        int byteLenght = byteUtfArray.length;
        int allPackage = byteLenght / ONE_PACKAGE_CONNECT_LENGHT;
        if (byteLenght % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            allPackage++;
        }
        int readsendAllPackage = allPackage;
        // The cap changes only the total announced in byte 3; every slice of the string is still
        // built.
        if (allPackage > maxSendPackage) {
            readsendAllPackage = maxSendPackage;
        }
        List<byte[]> bytelist = new ArrayList<byte[]>(allPackage);


        for (int currentPackage = 1; currentPackage <= allPackage; currentPackage++) {
            byte[] cmd = new byte[20];
            cmd[0] = MSGHEAD;//包头
            cmd[1] = typecmd;//类型
            cmd[3] = VpBleByteUtil.loUint16((short) readsendAllPackage);//总包数
            cmd[4] = VpBleByteUtil.loUint16((short) currentPackage);//当前包数
            // Social packets always carry flag 2; there is no name-or-number distinction here.
            cmd[5] = 2;//没有联系人

            if (currentPackage == allPackage) {
                int lastPackageLenght = (byteLenght - ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 1));
                cmd[2] = VpBleByteUtil.loUint16((short) lastPackageLenght);//长度当前包数
                byte lastPackageLenghtByte = VpBleByteUtil.loUint16((short) lastPackageLenght);
                System.arraycopy(byteUtfArray, ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 1), cmd, 6, lastPackageLenghtByte);//复制当前包的内容的字节

            } else {
                cmd[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);//长度当前包数
                System.arraycopy(byteUtfArray, ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 1), cmd, 6, ONE_PACKAGE_CONNECT_LENGHT);//复制当前包的内容的字节
            }


            bytelist.add(cmd);

        }
        return bytelist;
    }



    /**
     * Builds an SMS in a fixed layout. Packet 1 holds the sender name or number cut to 12 bytes,
     * and packets 2 onward hold the body in 14-byte slices. Byte 3 is capped by the setting's
     * all-length.
     */
    public static List<byte[]> getSmsOneByte(ContentSmsSetting contentSmsSetting) throws Exception {
        boolean isHaveContactName = isHaveContact(contentSmsSetting.getContactName());
        String title = "";
        String content = "";


        if (isHaveContactName) {
            title = contentSmsSetting.getContactName();
        } else {
            title = contentSmsSetting.getContectPhoneNumber();
        }

        // When name and number are both empty, the title becomes one space so the title packet
        // carries one byte rather than none.
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        content = contentSmsSetting.getContent();
        int maxSendPackage = contentSmsSetting.getAllLength();
        byte[] byteTitleArray = getNickByte(title, NICKNAME_LENGHT);
        int byteTitleLenghts = byteTitleArray.length;
        byte[] byteConntentArray = content.getBytes("UTF-8");
        int byteContentLenght = byteConntentArray.length;
        // 首包为标题，其后为内容包
        int allPackage = byteContentLenght / ONE_PACKAGE_CONNECT_LENGHT;
        // Counts the title packet. A 30-byte body gives 2 full slices, plus 1 title, plus 1 for
        // the 2-byte remainder, so 4. An empty body gives only the title packet.
        allPackage++;
        if (byteContentLenght % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            allPackage++;
        }

        int readsendAllPackage = allPackage;
        if (allPackage > maxSendPackage) {
            readsendAllPackage = maxSendPackage;
        }
        List<byte[]> bytelist = null;
        VPLogger.i("cmdlist->byteTitleLenght=" + byteTitleLenghts + "," + "byteContentLenght=" + byteContentLenght + ",allPackage=" + allPackage);

        VPLogger.i("cmdlist->byteTitle=" + title + ",byteTitleArray=" + VpBleByteUtil.byte2HexForShow(byteTitleArray));
        VPLogger.i("cmdlist->byteContent=" + content + ",byteContentArray=" + VpBleByteUtil.byte2HexForShow(byteConntentArray));


        bytelist = new ArrayList<byte[]>(allPackage);


        for (int currentPackage = 1; currentPackage <= allPackage; currentPackage++) {

            byte[] cmd = new byte[20];
            cmd[0] = MSGHEAD;//包头
            cmd[1] = 1;//类型 短信
            cmd[3] = VpBleByteUtil.loUint16((short) readsendAllPackage);//总包数
            cmd[4] = VpBleByteUtil.loUint16((short) currentPackage);//当前包数
            // Default for body packets; the title packet overwrites it below.
            cmd[5] = 2;//没有联系人


            //当前包数，如果是最后一个包，则提取最后的字节数，转化成byte并插入到该位置
            if (currentPackage == 1) {
                if (isHaveContactName) {
                    cmd[5] = 1;//联系也；否则为电话号码
                } else {
                    cmd[5] = 0;//联系也；否则为电话号码
                }
                // The title length is at most 12, so it fits the 14-byte payload area.
                cmd[2] = VpBleByteUtil.loUint16((short) byteTitleLenghts);//长度当前包数
                System.arraycopy(byteTitleArray, 0, cmd, 6, byteTitleLenghts);//复制当前包的内容的字节
            } else if (currentPackage == allPackage) {
                // Offsets subtract 2 because packet 1 is the title, so packet k carries body bytes
                // starting at 14 × (k − 2). In the 30-byte example, packet 4 copies 30 − 28 = 2
                // bytes from offset 28.
                int lastPackageLenght = (byteContentLenght - ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 2));
                cmd[2] = VpBleByteUtil.loUint16((short) lastPackageLenght);//长度当前包数
                byte lastPackageLenghtByte = VpBleByteUtil.loUint16((short) lastPackageLenght);

                System.arraycopy(byteConntentArray, ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 2), cmd, 6, lastPackageLenghtByte);//复制当前包的内容的字节

            } else {
                System.arraycopy(byteConntentArray, ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 2), cmd, 6, ONE_PACKAGE_CONNECT_LENGHT);//复制当前包的内容的字节

                cmd[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);//长度当前包数
            }


            bytelist.add(cmd);

        }
        return bytelist;
    }



    /**
     * Builds an SMS within device limits. The title gets up to contact-length packets of 14 bytes
     * each. The body then follows in 14-byte slices until the announced total is reached, so a
     * long message loses body text rather than title text.
     */
    public static List<byte[]> getSmsListByte(ContentSmsSetting contentSmsSetting) throws Exception {
        VPLogger.i("contentSmsSetting=" + contentSmsSetting.toString());

        int nickNameTitleNumber = contentSmsSetting.getContactLength();

        int maxSendPackage = contentSmsSetting.getAllLength();
        boolean isHaveContactName = isHaveContact(contentSmsSetting.getContactName());
        String title = "";
        String content = "";
        if (isHaveContactName) {
            title = contentSmsSetting.getContactName();
        } else {
            title = contentSmsSetting.getContectPhoneNumber();
        }
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        content = contentSmsSetting.getContent();

        VPLogger.i("***************************************");
        VPLogger.i("nickNameTitleNumber=" + nickNameTitleNumber);
        VPLogger.i("MAX_SEND_PACKAGE=" + maxSendPackage);
        VPLogger.i("isHaveContactName=" + isHaveContactName);
        VPLogger.i("title=" + title);
        VPLogger.i("content=" + content);
        VPLogger.i("***************************************");


        int titlePackage = 0;
        // The byte budget is 14 × contact length, so the title's packet count cannot exceed that
        // count; the clamp below restates this as an explicit bound.
        byte[] titleByte = getNickByte(title, ONE_PACKAGE_CONNECT_LENGHT * nickNameTitleNumber);
        int titlePackageLength = titleByte.length;
        // Ceiling division, as in the other builders. Example: a 20-byte title gives 1 + 1 = 2
        // packets.
        titlePackage = titlePackageLength / ONE_PACKAGE_CONNECT_LENGHT;
        if (titlePackageLength % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            titlePackage++;
        }
        if (titlePackage > nickNameTitleNumber) {
            titlePackage = nickNameTitleNumber;
        }
        VPLogger.i("titlePackage=" + titlePackage);

        VPLogger.i("ti=" + new String(titleByte, "UTF-8"));
        byte[] contentByte = content.getBytes("UTF-8");
        int contentByteLength = contentByte.length;
        int contentPackage = contentByteLength / ONE_PACKAGE_CONNECT_LENGHT;
        if (contentByteLength % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            contentPackage++;
        }
        VPLogger.i("contentPackage=" + contentPackage);
        //总的包数据为
        int allPackage = titlePackage + contentPackage;
        //读发送的总包数
        int readsendAllPackage = allPackage;
        // Limits the total to the device maximum, but never below the title's packet count. The
        // title is therefore always sent whole, and the body gets readsendAllPackage −
        // titlePackage packets, possibly none.
        if (allPackage > maxSendPackage) {
            readsendAllPackage = maxSendPackage;
        }

        if(titlePackage > readsendAllPackage)
        {
            readsendAllPackage = titlePackage;
        }

        VPLogger.i("readsendAllPackage="+readsendAllPackage);
        VPLogger.i("titleByte->" + VpBleByteUtil.byte2HexForShow(titleByte));

        // Capacity hint only. The final size is titlePackage plus the body packets actually built,
        // which can be fewer than allPackage.
        List<byte[]> bytelist = new ArrayList<byte[]>(allPackage);

        for (int currentPackage = 1; currentPackage <= titlePackage; currentPackage++) {
            byte[] cmd = new byte[20];
            cmd[0] = MSGHEAD;//包头
            cmd[1] = 1;//类型
            cmd[3] = VpBleByteUtil.loUint16((short) readsendAllPackage);//总包数
            cmd[4] = VpBleByteUtil.loUint16((short) currentPackage);//当前包数
            if (isHaveContactName) {
                cmd[5] = 1;//联系人
            } else {
                cmd[5] = 0;//电话号码，并不是联系人
            }

            //当前包数，如果是最后一个包，则提取最后的字节数，转化成byte并插入到该位置
            if (currentPackage == titlePackage) {
                // Remainder of the title. A title whose length is an exact multiple of 14 gives 14
                // here.
                int lastPackageLenght = (titlePackageLength - (ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 1)));
                if(lastPackageLenght>ONE_PACKAGE_CONNECT_LENGHT)
                {
                    lastPackageLenght = ONE_PACKAGE_CONNECT_LENGHT;
                }
                cmd[2] = VpBleByteUtil.loUint16((short) lastPackageLenght);//长度当前包数
                byte lastPackageLenghtByte = VpBleByteUtil.loUint16((short) lastPackageLenght);
                System.arraycopy(titleByte, ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 1), cmd, 6, lastPackageLenghtByte);//复制当前包的内容的字节

            } else {
                cmd[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);//长度当前包数
                System.arraycopy(titleByte, ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - 1), cmd, 6, ONE_PACKAGE_CONNECT_LENGHT);//复制当前包的内容的字节

            }
            bytelist.add(cmd);
        }

        for (int i = 0; i < bytelist.size(); i++) {
            VPLogger.i("cmdlistn->" + i + "," + VpBleByteUtil.byte2HexForShow(bytelist.get(i)));
        }

        VPLogger.i("----------");
        VPLogger.i("contentByte->" + VpBleByteUtil.byte2HexForShow(contentByte));

        // Body packets are numbered after the title packets and stop at the capped total. The
        // offset into the body is 14 × (currentPackage − titlePackage − 1).
        for (int currentPackage = (titlePackage + 1); currentPackage <= readsendAllPackage; currentPackage++) {
            VPLogger.i("position->" + (currentPackage - titlePackage - 1));
            byte[] cmd = new byte[20];
            cmd[0] = MSGHEAD;//包头
            cmd[1] = 1;//类型
            cmd[3] = VpBleByteUtil.loUint16((short) readsendAllPackage);//总包数
            cmd[4] = VpBleByteUtil.loUint16((short) currentPackage);//当前包数
            // Only title packets carry flag 1 or 0; body packets always carry 2.
            cmd[5] = 2;//没有联系人

            //当前包数，如果是最后一个包，则提取最后的字节数，转化成byte并插入到该位置
            if (currentPackage == readsendAllPackage) {

                VPLogger.i("contentByteLength->" + contentByteLength);
                VPLogger.i("titlePackage->" + titlePackage);
                // Example: a 20-byte title with contact length 2 gives 2 title packets. A 50-byte
                // body needs 4, making 6, capped to 4. Packet 4 computes 50 − 14 × 1 = 36, clamped
                // to 14, so it copies body bytes 14 to 27 and the rest of the body is not sent.
                int lastPackageLenght = (contentByteLength - (ONE_PACKAGE_CONNECT_LENGHT) * (readsendAllPackage - titlePackage - 1));
                if(lastPackageLenght>ONE_PACKAGE_CONNECT_LENGHT)
                {
                    lastPackageLenght = ONE_PACKAGE_CONNECT_LENGHT;
                }
                cmd[2] = VpBleByteUtil.loUint16((short) lastPackageLenght);//长度当前包数
                VPLogger.i("lastPackageLenght->" + lastPackageLenght);
                byte lastPackageLenghtByte = VpBleByteUtil.loUint16((short) lastPackageLenght);
                System.arraycopy(contentByte, ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - titlePackage - 1), cmd, 6, lastPackageLenghtByte);//复制当前包的内容的字节

            } else {
                cmd[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);//长度当前包数
                System.arraycopy(contentByte, ONE_PACKAGE_CONNECT_LENGHT * (currentPackage - titlePackage - 1), cmd, 6, ONE_PACKAGE_CONNECT_LENGHT);//复制当前包的内容的字节
            }
            bytelist.add(cmd);
        }


        for (int i = 0; i < bytelist.size(); i++) {
            VPLogger.i("cmdlistn->" + i + "," + VpBleByteUtil.byte2HexForShow(bytelist.get(i)));
        }


        return bytelist;
    }


    /**
     * Applies the same byte-budget cut as getNickByte but returns text. It returns "" if UTF-8
     * decoding is reported unsupported.
     */
    public static String getNickString(String notificationTitle, int length) {

        String str = "";
        try {
            byte[] value = getNickByte(notificationTitle, length);
            str = new String(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 按字节长度截取，并去掉截断后末尾产生的替换字符
     */
    public static byte[] getNickByte(String notificationTitle, int length) {
        // Text within the budget is returned as its full UTF-8 bytes; only longer text is cut.
        String nickName = notificationTitle.toString();
        byte[] nickBytes = null;
        try {
            nickBytes = nickName.getBytes("UTF-8");
            VPLogger.i("cmdlist->" + ",nickName=" + nickName + ",nickName  before  cut byte=" + VpBleByteUtil.byte2HexForShow(nickBytes));

            if (nickBytes.length > length) {
                byte[] value = new byte[length];
                System.arraycopy(nickBytes, 0, value, 0, length);
                // Decoding a cut that splits a character turns the orphaned leading bytes into a
                // replacement character. Example: two 3-byte characters with a budget of 4 decode
                // to the first character plus one replacement. That re-encodes to 6 bytes, whose
                // last 3 are removed, leaving 3 bytes.
                String str = new String(value, "UTF-8");
                // getBytes() with no argument uses the platform default charset, which is UTF-8 on
                // Android; the comparisons below rely on that encoding.
                byte[] bnickBytes = str.getBytes();
                int cutLength = bnickBytes.length;
                // The full three-byte marker at the end means exactly one replacement character
                // was produced, and it is stripped.
                if (cutLength >= 3 && bnickBytes[cutLength - 3] == ERR0R_TEXT[0] &&
                        bnickBytes[cutLength - 2] == ERR0R_TEXT[1] &&
                        bnickBytes[cutLength - 1] == ERR0R_TEXT[2]) {
                    byte[] nickNameb = new byte[cutLength - 3];
                    VPLogger.i("cmdlist,3->nickNameb=" + new String(bnickBytes, "UTF-8").toString() + ",bnickName  after cut byte=" + VpBleByteUtil.byte2HexForShow(bnickBytes));
                    System.arraycopy(bnickBytes, 0, nickNameb, 0, cutLength - 3);
                    nickBytes = nickNameb;
                    VPLogger.i("cmdlist,3->nickName=" + new String(nickBytes, "UTF-8").toString() + ",nickName  after cut byte=" + VpBleByteUtil.byte2HexForShow(nickBytes));
                } else if (cutLength >= 2 && bnickBytes[cutLength - 2] == ERR0R_TEXT[0] &&
                        bnickBytes[cutLength - 1] == ERR0R_TEXT[1]) {
                    byte[] nickNameb = new byte[cutLength - 2];
                    System.arraycopy(bnickBytes, 0, nickNameb, 0, cutLength - 2);
                    nickBytes = nickNameb;
                    VPLogger.i("cmdlist,2->nickName=" + str + ",nickName  after cut byte=" + VpBleByteUtil.byte2HexForShow(nickBytes));
                } else {
                    // With no marker found, the re-encoded bytes are used; these equal the cut
                    // when it ended on a character boundary.
                    nickBytes = bnickBytes;
                }

            }
        } catch (UnsupportedEncodingException e1) {
            VPLogger.i("cmdlist->UnsupportedEncodingException");
            e1.printStackTrace();
            // On this failure an empty array is returned, so callers get zero payload bytes
            // instead of an exception.
            nickBytes = new byte[0];
        }
        return nickBytes;
    }

}
