/*
 * Builds 20-byte women-status commands, sends them through the inherited send, and turns the
 * device's reply into a WomenData that carries one OperateStatus. settingWomenState packs a
 * WomenSetting into a command that starts with VPProfile.HEAD_WOMEN_MENSE_SETTING. readWomenState
 * sends the same head with a read code. handler is the return path: it keeps the listener, decodes
 * bytes 1 and 2 of the reply through getOperate, and reports the result with onWomenDataChange.
 * Dates are packed by getByteByTimeData, which validates them first, so building a command can
 * throw on bad or missing input.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class WomenOperater extends VPOperateAbstarct {
    /**
     * Reassigned from the listener argument on every handler call; no other method in this class
     * reads it.
     */
    IWomenDataListener womenDataListener;

    /**
     * The command is fully built before send is called, so a null or invalid date in womenSetting
     * throws before anything is written to the device.
     */
    @Override
    public void settingWomenState(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse ,WomenSetting womenSetting) {
        VPLogger.i("女性操作-设置");
        byte[] cmd = getSettingWomenByte(womenSetting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * A reply whose operation byte is 5 is reported by getOperate as READ_SUCCESS or READ_FAIL.
     */
    @Override
    public void readWomenState(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("女性操作-读取");
        byte[] cmd = getReadWomenByte();
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * super.handler runs before the cast, so a listener that is not an IWomenDataListener fails
     * with ClassCastException only after the base handling. A reply shorter than 19 bytes throws
     * inside getWomenData, and the listener is then not called.
     */
    @Override
    public void handler(byte[] value, IListener listener) {
        super.handler(value, listener);
        this.womenDataListener = (IWomenDataListener) listener;
        WomenData womenData = getWomenData(value);
        this.womenDataListener.onWomenDataChange(womenData);
    }

    /**
     * Only byte 1 (result) and byte 2 (operation) are read; no other reply byte reaches WomenData.
     */
    private WomenData getWomenData(byte[] value) {
        WomenData womenData = new WomenData(OperateStatus.UNKONW);
        if (value.length < 19) {
            throw new IllegalArgumentException("返回的女性数据有误，不足20个字节 ");
        }
        byte status = value[1];
        byte oprate = value[2];
        womenData.setOprateStatus(getOperate(status, oprate));
        return womenData;
    }


    /**
     * A status of 0 means fail and 1 means success. Any other status, or an operation byte outside
     * 0 to 5, gives UNKONW. Operation 5 counts as a read and every other valid code as a setting.
     * Example: status 1 with oprate 5 gives READ_SUCCESS, status 0 with oprate 2 gives
     * SETTING_FAIL, and status 1 with oprate 9 gives UNKONW.
     */
    private OperateStatus getOperate(byte status, byte oprate) {
        OperateStatus operateStatus;
        byte fail = 0;
        byte success = 1;
        byte read = 5;
        if (status == fail || status == success) {
            boolean isOparteUnValit = isOparteUnValit(oprate);
            operateStatus = isOparteUnValit ? OperateStatus.UNKONW : (status == success ? (oprate == read ? OperateStatus.READ_SUCCESS : OperateStatus.SETTING_SUCCESS) : (oprate == read ? OperateStatus.READ_FAIL : OperateStatus.SETTING_FAIL));
        } else {
            operateStatus = OperateStatus.UNKONW;
        }
        return operateStatus;
    }

    /**
     * 操作类型不合法时返回true
     */
    private boolean isOparteUnValit(byte oprate) {
        // Codes 0 to 4 are the status bytes that getWomenStatus writes into byte 1 of a setting
        // command, and 5 is the read code that getReadWomenByte sends.
        byte none = 0;
        byte mense = 1;
        byte preready = 2;
        byte preing = 3;
        byte mamami = 4;
        byte read = 5;
        return !(oprate == none || oprate == mense || oprate == preing || oprate == preready || oprate == mamami || oprate == read);
    }




    /**
     * The head byte plus 0x05, with the other 18 bytes left zero; 5 is the same operation code
     * that getOperate treats as a read in the reply.
     */
    private byte[] getReadWomenByte() {
        byte[] cmd = new byte[20];
        cmd[0] = VPProfile.HEAD_WOMEN_MENSE_SETTING;
        cmd[1] = (byte) 0x05;
        return cmd;
    }

    /**
     * Fills the command in stages and returns early, so unused bytes stay zero. NONE sends only
     * the head and the status byte. PREING adds the confinementDay date in bytes 2 to 5. MENES and
     * PREREADY add menesLasterday in bytes 2 to 5, plus interval and length in bytes 6 and 7.
     * MAMAMI also needs babyBirthday in bytes 8 to 11 and the baby sex in byte 12.
     */
    private byte[] getSettingWomenByte(WomenSetting womenSetting) {
        byte[] cmd = new byte[20];
        cmd[0] = VPProfile.HEAD_WOMEN_MENSE_SETTING;
        int menseInterval = womenSetting.getMenesInterval();
        int menselenght = womenSetting.getMenseLength();
        TimeData menesLasteray = womenSetting.getMenesLasterday();
        TimeData confinementDay = womenSetting.getConfinementDay();//坐月子时间
        TimeData babyBirthday = womenSetting.getBabyBirthday();
        EWomenStatus womenStatus = womenSetting.getWomenStatus();
        ESex babySex = womenSetting.getBabySex();
        // getWomenStatus switches on the enum, so a null womenStatus throws NullPointerException
        // here.
        cmd[1] = getWomenStatus(womenStatus);
        if (womenStatus == EWomenStatus.NONE) {
            return cmd;
        } else {
            // Every status other than PREING takes its date from menesLasterday, so PREREADY and
            // MAMAMI need it too, and MAMAMI also needs babyBirthday.
            TimeData date = menesLasteray;
            if (womenStatus == EWomenStatus.PREING) {
                date = confinementDay;
            }
            if (date == null) {
                throw new NullPointerException("日期设置为空");
            }
            byte[] menseLastCmd = getByteByTimeData(date);
            cmd[2] = menseLastCmd[0];
            cmd[3] = menseLastCmd[1];
            cmd[4] = menseLastCmd[2];
            cmd[5] = menseLastCmd[3];
            // PREING stops after its date, so interval and length are never sent with that status.
            if (womenStatus == EWomenStatus.PREING) {
                return cmd;
            }
            // Interval and length are each cast to short and reduced to one byte by loUint16.
            cmd[6] = VpBleByteUtil.loUint16((short) menseInterval);
            cmd[7] = VpBleByteUtil.loUint16((short) menselenght);

            // MENES and PREREADY return at this point; only MAMAMI continues to the baby fields.
            if (womenStatus == EWomenStatus.MENES || womenStatus == EWomenStatus.PREREADY) {
                return cmd;
            }

            if (babyBirthday == null) {
                throw new NullPointerException("baby日期设置为空");
            }
            byte[] mamamiBabyBirthdayCmd = getByteByTimeData(babyBirthday);
            cmd[8] = mamamiBabyBirthdayCmd[0];
            cmd[9] = mamamiBabyBirthdayCmd[1];
            cmd[10] = mamamiBabyBirthdayCmd[2];
            cmd[11] = mamamiBabyBirthdayCmd[3];
            // getSexByte switches on babySex, so a null sex throws NullPointerException at this
            // step.
            cmd[12] = getSexByte(babySex);
        }
        return cmd;
    }


    /**
     * WOMEN maps to 2, MAN to 1, and any other enum value to 0.
     */
    private byte getSexByte(ESex sex) {
        byte cmd = 0;
        switch (sex) {
            case WOMEN:
                cmd = (byte) 0x2;
                break;
            case MAN:
                cmd = (byte) 0x1;
                break;
            default:
                break;
        }
        return cmd;
    }

    /**
     * Maps NONE to MAMAMI onto 0 to 4 for byte 1; isOparteUnValit accepts these same codes back in
     * the reply's operation byte.
     */
    private byte getWomenStatus(EWomenStatus statuValue) {
        byte statusCmd = 0;
        switch (statuValue) {
            case NONE:
                statusCmd = (byte) 0x0;
                break;
            case MENES:
                statusCmd = (byte) 0x1;
                break;
            case PREREADY:
                statusCmd = (byte) 0x2;
                break;
            case PREING:
                statusCmd = (byte) 0x3;
                break;
            case MAMAMI:
                statusCmd = (byte) 0x4;
                break;
            default:
                break;
        }
        return statusCmd;
    }


    private EWomenStatus getWomenStatus(byte statuValue) {
        EWomenStatus status = EWomenStatus.NONE;
        switch (statuValue) {
            case (byte) 0x0:
                status = EWomenStatus.NONE;
                break;
            case (byte) 0x1:
                status = EWomenStatus.MENES;
                break;
            case (byte) 0x2:
                status = EWomenStatus.PREREADY;
                break;
            case (byte) 0x3:
                status = EWomenStatus.PREING;
                break;
            case (byte) 0x4:
                status = EWomenStatus.MAMAMI;
                break;
            default:
                break;
        }
        return status;
    }


    //年份两个字节（十六进制高位在前），月、日各一个字节
    private byte[] getByteByTimeData(TimeData timeData) {
        // The date is checked before any byte is produced, so an invalid date aborts the whole
        // command rather than sending a partial one.
        if (!DateUtil.isDateVailt(timeData)) {
            throw new IllegalArgumentException("日期不合法！");
        }
        byte[] timesByte = new byte[4];
        int year = timeData.getYear();
        int month = timeData.getMonth();
        int day = timeData.getDay();
        // Example: the year 2017 is hex "7e1", which is padded to "07e1", and the slices "07" and
        // "e1" become the two year bytes. The split expects exactly three hex digits, that is,
        // years 256 to 4095. A year with fewer digits gives a string too short for substring(2,
        // 4), which throws.
        String yearStr = "0" + Integer.toHexString(year);
        timesByte[0] = VpBleByteUtil.HexStringToBinary(yearStr.substring(0, 2))[0];
        timesByte[1] = VpBleByteUtil.HexStringToBinary(yearStr.substring(2, 4))[0];
        // Month and day take one byte each; for example, 5 March gives 3 and then 5.
        timesByte[2] = VpBleByteUtil.loUint16((short) month);
        timesByte[3] = VpBleByteUtil.loUint16((short) day);
        return timesByte;
    }

    /**
     * Outcome of one exchange as decoded by getOperate; UNKONW covers an unrecognised status byte
     * or operation byte.
     */
    public enum OperateStatus {
        SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, UNKONW
    }
}
