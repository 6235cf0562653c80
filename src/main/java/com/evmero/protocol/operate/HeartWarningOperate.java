/*
 * Sends heart-rate warning commands over the Bluetooth client and turns the device's replies into
 * HeartWaringData. settingHeartWarning builds a four-byte command from the setting, and
 * readHeartWarning sends a fixed read command; both go out through the inherited send. Replies
 * arrive through handler, which parses them and passes the result to the stored listener. Only the
 * two-argument handler sets that listener, so the one-argument form needs an earlier two-argument
 * call.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.model.datas.HeartWaringData;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * Heart rate warning operation
 */

public class HeartWarningOperate extends VPOperateAbstarct {

    /**
     * Replaced on each two-argument handler call, so the last listener given receives every later
     * reply.
     */
    IHeartWaringDataListener heartWaringDataListener;

    /**
     * Reply outcome chosen in getStatus; UNKONW also covers replies too short to parse.
     */
    public enum HWStatus {
        OPEN_SUCCESS, OPEN_FAIL, CLOSE_SUCCESS, CLOSE_FAIL, READ_SUCCESS, READ_FAIL, UNSUPPORT, UNKONW
    }

    @Override
    public void settingHeartWarning(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, HeartWaringSetting heartWaringSetting) {
        // The command is built again for sending from the same setting, so the log shows exactly
        // the bytes that are sent.
        VPLogger.i("心率报警，写入命令="+ VpBleByteUtil.byte2HexForShow(getHeartWaringCmd(heartWaringSetting)));
        super.send(getHeartWaringCmd(heartWaringSetting), mClient, mac, bleWriteResponse);
    }

    @Override
    public void readHeartWarning(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.HEART_WARING_READ, mClient, mac, bleWriteResponse);
    }


    @Override
    public void handler(byte[] datas, IListener heartWaringDataListener) {
        this.heartWaringDataListener = (IHeartWaringDataListener) heartWaringDataListener;
        handler(datas);
    }

    @Override
    public void handler(byte[] datas) {
        super.handler(datas);
        HeartWaringData heartWaringData = getHeartWaringData(datas);
        heartWaringDataListener.onHeartWaringDataChange(heartWaringData);
    }

    private HeartWaringData getHeartWaringData(byte[] data) {
        HeartWaringData heartWaringData = new HeartWaringData();
        // Below six bytes only the status is set, and the open flag and the high and low values
        // keep their defaults.
        if (data.length < 6) {
            heartWaringData.setStatus(HWStatus.UNKONW);
        } else {
            int[] hexArr = VpBleByteUtil.byte2HexToIntArr(data);
            // High and low are positions 1 and 2 of the int array that byte2HexToIntArr returns
            // for the whole reply.
            int hight = hexArr[1];
            int low = hexArr[2];
            heartWaringData.setStatus(getStatus(data));
            // Any byte-5 value other than 0x01 reads as closed.
            heartWaringData.setOpen(getOpenStatus(data[5]));
            heartWaringData.setHeartHigh(hight);
            heartWaringData.setHeartLow(low);
        }
        return heartWaringData;
    }

    private boolean getOpenStatus(byte openByte) {
        if (openByte == 0x00)
            return false;
        else if (openByte == 0x01)
            return true;
        return false;
    }


    private HWStatus getStatus(byte[] data) {

        // Byte 3 is the result and byte 4 the operation (0x01 open, 0x00 close, 0x02 read), and
        // byte 3 = 0x10 means UNSUPPORT whatever byte 4 holds. For example, byte 3 = 0x01 with
        // byte 4 = 0x02 gives READ_SUCCESS, and byte 3 = 0x00 with byte 4 = 0x01 gives OPEN_FAIL.
        byte status = data[3];
        byte oprate = data[4];
        if (status == 0x10)
            return HWStatus.UNSUPPORT;
        else if (oprate == 0x01 && status == 0x01)
            return HWStatus.OPEN_SUCCESS;
        else if (oprate == 0x01 && status == 0x00)
            return HWStatus.OPEN_FAIL;
        else if (oprate == 0x00 && status == 0x01)
            return HWStatus.CLOSE_SUCCESS;
        else if (oprate == 0x00 && status == 0x00)
            return HWStatus.CLOSE_FAIL;
        else if (oprate == 0x02 && status == 0x01)
            return HWStatus.READ_SUCCESS;
        else if (oprate == 0x02 && status == 0x00)
            return HWStatus.READ_FAIL;
        else
            return HWStatus.UNKONW;
    }


    /**
     * $command 1 ack ack数组<br>
     * $command 2 INT 心率高值<br>
     * $command 3 INT 心率低值<br>
     * $command 4 INT 值为0 或者1
     */
    private byte[] getHeartWaringCmd(HeartWaringSetting heartWaringSetting) {
        byte[] back = new byte[4];
        // The layout is a header byte, the high threshold, the low threshold, then 0x01 when
        // enabled or 0x00 when not. Each threshold is element 3 of the array that intToBytes
        // returns.
        back[0] = VPProfile.HEAD_HEART_WARING;
        back[1] = VpBleByteUtil.intToBytes(heartWaringSetting.getHeartHigh())[3];
        back[2] = VpBleByteUtil.intToBytes(heartWaringSetting.getHeartLow())[3];
        if (heartWaringSetting.isOpen())
            back[3] = 0X01;
        else
            back[3] = 0X00;
        return back;
    }


}
