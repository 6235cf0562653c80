/*
 * Writes the blood-pressure detection settings to a device and decodes its replies.
 * settingDetectBP and cancelAngioAdjust each send a 20-byte command headed 0x91, and the two
 * differ only in byte 1: 0x00 or 0x01 selects the public or private model, and 0x03 cancels
 * dynamic calibration. readDetectBp sends a fixed read command. Every reply goes through handler,
 * which maps the echoed mode and result bytes onto a BPStatus and hands a BpSettingData to the
 * listener stored by the two-argument handler.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 测量血压模式设置
 */
public class BPModelOprate extends VPOperateAbstarct {
    /**
     * Assigned only by the two-argument handler; handler(byte[]) calls it without a null check, so
     * that overload must run first.
     */
    IBPSettingDataListener bpSettingOnDataChangeListener;

    /**
     * @param bpSetting        需要设置的血压参数
     */
    public void settingDetectBP(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, BpSetting bpSetting) {
        VPLogger.i("血压操作-设置");
        byte[] cmd = getSettingDetectCmd(bpSetting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * 读取血压参数
     */
    public void readDetectBp(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("血压操作-读取");
        super.send(VPProfile.BP_MODEL_READ, mClient, mac, bleWriteResponse);
    }

    /**
     * Sends the mode-0x03 command, and getBpSettingData decodes the reply into a
     * CANCLE_ANGIO_ADJUSTER_* status or a calibration status.
     */
    public void cancelAngioAdjust(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, BpSetting bpSetting) {
        VPLogger.i("血压操作-取消动态校准");
        byte[] cmd = getCancelAngioAdujuster(bpSetting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * 处理 血压参数 获取指令返回数据
     */
    public void handler(byte[] value, IListener bpSettingOnDataChangeListener) {
        this.bpSettingOnDataChangeListener = (IBPSettingDataListener) bpSettingOnDataChangeListener;
        handler(value);
    }

    /**
     * 取消血压动态校准
     */
    private byte[] getCancelAngioAdujuster(BpSetting bpSetting) {
        // Same layout as getSettingDetectCmd except that byte 1 is fixed at 0x03. Byte 2 carries
        // getHigh(), byte 3 carries getLow(), byte 4 carries the calibration flag as 1 or 0, and
        // bytes 5-19 stay zero.
        byte cancel = VPProfile.HEAD_BP_MODEL;
        byte mode = 0x03;
        byte hight = VpBleByteUtil.loUint16((short) bpSetting.getHigh());
        byte low = VpBleByteUtil.loUint16((short) bpSetting.getLow());
        int checked = bpSetting.isangiocheck() ? 1 : 0;
        byte cancelAngio = (byte) checked;
        byte[] pByte = new byte[20];
        pByte[0] = cancel;
        pByte[1] = mode;
        pByte[2] = hight;
        pByte[3] = low;
        pByte[4] = cancelAngio;
        return pByte;
    }

    private byte[] getSettingDetectCmd(BpSetting bpSetting) {
        byte set = VPProfile.HEAD_BP_MODEL;
        // Byte 1 is 0x01 when the private model is requested and 0x00 otherwise.
        byte mode = getModelCmd(bpSetting.isOpenPrivateModel());
        // Byte 2 carries getHigh() and byte 3 carries getLow(); each is cast to short and narrowed
        // to one byte through VpBleByteUtil.loUint16.
        byte hight = VpBleByteUtil.loUint16((short) bpSetting.getHigh());
        byte low = VpBleByteUtil.loUint16((short) bpSetting.getLow());
        int checked = bpSetting.isangiocheck() ? 1 : 0;
        byte cancelAngio = (byte) checked;
        byte[] pByte = new byte[20];
        pByte[0] = set;
        pByte[1] = mode;
        pByte[2] = hight;
        pByte[3] = low;
        pByte[4] = cancelAngio;
        return pByte;
    }

    private byte getModelCmd(boolean isOpenPrivateModel) {
        byte b = 0x00;//公版
        if (isOpenPrivateModel) {
            b = 0x01;//私版
        }
        return b;
    }

    private byte getCmd(EBPDetectModel dm) {
        byte cmd = 0x00;
        switch (dm) {
            case DETECT_MODEL_PRIVATE:
                cmd = 0x01;
                break;
            default:
                break;
        }
        return cmd;
    }

    @Override
    public void handler(byte[] value) {
        // super.handler runs before parsing, and the listener then receives a BpSettingData for
        // every reply, including UNKONW ones.
        super.handler(value);
        BpSettingData bpSettingData = getBpSettingData(value);
        bpSettingOnDataChangeListener.onDataChange(bpSettingData);
    }

    /**
     * Starts from UNKONW, the public model and zero pressures, so a reply under 6 bytes comes back
     * as exactly that default.
     */
    public BpSettingData getBpSettingData(byte[] data) {
        BPStatus bpOprateStatus = BPStatus.UNKONW;
        BpSettingData bpSettingData = new BpSettingData(bpOprateStatus, EBPDetectModel.DETECT_MODEL_PUBLIC, 0, 0);
        if (data.length < 6) {
            bpOprateStatus = BPStatus.UNKONW;
            bpSettingData.setStatus(bpOprateStatus);
        } else {
            // Reply layout: byte 1 is the result, byte 2 the high pressure, byte 3 the low
            // pressure, byte 4 the detection model, and byte 5 the mode echoed from the command
            // (0x00 public, 0x01 private, 0x02 read, 0x03 cancel calibration).
            byte result = data[1];
            byte hight = data[2];
            byte low = data[3];
            byte model = data[4];
            byte mode = data[5];
            // 20字节的返回包含动态校准进度与状态
            if (data.length >= 20) {
                // Progress is taken from the int array at index 6, while the calibrated flag is
                // read straight from byte 7, where any non-zero value counts as calibrated;
                // shorter replies leave both fields at their defaults.
                int[] temArr = VpBleByteUtil.byte2HexToIntArr(data);
                int angioAdjusterProgress = temArr[6];
                byte angio = data[7];
                boolean isAngioAdjusted = angio == 0x00 ? false : true;
                bpSettingData.setAngioAdjusterProgress(angioAdjusterProgress);
                bpSettingData.setAngioAdjuster(isAngioAdjusted);
            }
            // Pressures and model are stored before mode and result are checked, so the early
            // UNKONW returns below still carry them.
            bpSettingData.setHighPressure(hight & 0xFF);
            bpSettingData.setLowPressure(low & 0xFF);
            bpSettingData.setModel(getModel(model));


            /**
             * 设置公版、私版在本部分实现
             */
            if (mode == 0x00 || mode == 0x01 || mode == 0x03 || mode == 0x02) {

            } else {
                // A mode byte outside 0x00-0x03 stops parsing here as UNKONW.
                bpOprateStatus = BPStatus.UNKONW;
                bpSettingData.setStatus(bpOprateStatus);
                return bpSettingData;
            }
            if (result == 0x01 || result == 0x00 || result == 0x06 || result == 0x07 || result == 0x08 || result == 0x09) {

            } else {
                // A result other than 0x00, 0x01 or 0x06-0x09 also stops as UNKONW, so past this
                // point result is one of those six values.
                bpOprateStatus = BPStatus.UNKONW;
                bpSettingData.setStatus(bpOprateStatus);
                return bpSettingData;
            }
            // Within each mode, 0x01 maps to that mode's success and 0x00 to its failure, while
            // 0x06 to 0x09 map to the shared calibration states: in progress, failed, succeeded
            // and device busy. For example, mode 0x02 with result 0x00 gives READ_FAIL, and mode
            // 0x03 with result 0x08 gives ANGIO_ADJUSTER_SUCCESS.
            if (mode == 0x00) {
                /**
                 * 设置公版状态
                 */
                if (result == 0x01) {
                    //公版设置成功
                    bpOprateStatus = BPStatus.SETTING_NORMAL_SUCCESS;
                } else if (result == 0x06) {
                    //公版设置成功，正在校准中
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_ING;
                } else if (result == 0x07) {
                    //公版设置成功，校准失败
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_FAIL;
                } else if (result == 0x08) {
                    //公版设置成功，校准成功
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_SUCCESS;
                } else if (result == 0x09) {
                    //公版设置成功，无法校准，因为设备正在测量
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
                } else {
                    // Only result 0x00 can reach this branch after the check above, and the same
                    // holds for the final branch of each other mode.
                    bpOprateStatus = BPStatus.SETTING_NORMAL_FAIL;
                }
            } else if (mode == 0x01) {
                /**
                 * 设置私版状态
                 */
                if (result == 0x01) {
                    //私版设置成功
                    bpOprateStatus = BPStatus.SETTING_PRIVATE_SUCCESS;
                } else if (result == 0x06) {
                    //私版设置成功，正在校准中
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_ING;
                } else if (result == 0x07) {
                    //私版设置成功，校准失败
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_FAIL;
                } else if (result == 0x08) {
                    //私版设置成功，校准成功
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_SUCCESS;
                } else if (result == 0x09) {
                    //私版设置成功，无法校准，因为设备正在测量
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
                } else {
                    bpOprateStatus = BPStatus.SETTING_PRIVATE_FAIL;
                }
            } else if (mode == 0x02) {
                /**
                 * 读取公版、私版状态
                 */
                if (result == 0x01) {
                    bpOprateStatus = BPStatus.READ_SUCCESS;
                } else if (result == 0x06) {
                    //正在校准中
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_ING;
                } else if (result == 0x07) {
                    //校准失败
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_FAIL;
                } else if (result == 0x08) {
                    //校准成功
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_SUCCESS;
                } else if (result == 0x09) {
                    //无法校准，因为设备正在测量
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
                } else {
                    bpOprateStatus = BPStatus.READ_FAIL;
                }
            } else if (mode == 0x03) {
                /**
                 * 取消动态校准
                 */
                if (result == 0x01) {
                    bpOprateStatus = BPStatus.CANCLE_ANGIO_ADJUSTER_SUCCESS;
                } else if (result == 0x06) {
                    //正在校准中
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_ING;
                } else if (result == 0x07) {
                    //校准失败
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_FAIL;
                } else if (result == 0x08) {
                    //校准成功
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_SUCCESS;
                } else if (result == 0x09) {
                    //无法校准，因为设备正在测量
                    bpOprateStatus = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
                } else {
                    bpOprateStatus = BPStatus.CANCLE_ANGIO_ADJUSTER_FAIL;
                }
            } else {
                bpOprateStatus = BPStatus.UNKONW;
            }
            bpSettingData.setStatus(bpOprateStatus);
        }

        return bpSettingData;
    }

    /**
     * Only 0x01 selects the private model; 0x00 and every other value map to the public one.
     */
    private EBPDetectModel getModel(byte mode) {
        return mode == 0x00 ? EBPDetectModel.DETECT_MODEL_PUBLIC : mode == 0x01 ? EBPDetectModel.DETECT_MODEL_PRIVATE : EBPDetectModel.DETECT_MODEL_PUBLIC;
    }


    /**
     * SETTING_* statuses report writes from settingDetectBP, READ_* the read, CANCLE_* the cancel
     * command, and ANGIO_ADJUSTER_* the calibration state reported under any mode.
     */
    public enum BPStatus {
        SETTING_NORMAL_SUCCESS, SETTING_NORMAL_FAIL, SETTING_PRIVATE_SUCCESS, SETTING_PRIVATE_FAIL, READ_SUCCESS, READ_FAIL, CANCLE_ANGIO_ADJUSTER_SUCCESS, CANCLE_ANGIO_ADJUSTER_FAIL, ANGIO_ADJUSTER_ING, ANGIO_ADJUSTER_FAIL, ANGIO_ADJUSTER_SUCCESS, ANGIO_ADJUSTER_DEVICE_BUSY, UNKONW;
    }

}
