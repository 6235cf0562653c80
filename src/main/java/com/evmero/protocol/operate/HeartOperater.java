/*
 * Starts and stops live heart-rate measurement and reports each result packet as a HeartData. The
 * two-argument handler stores the listener but decodes only while the preference flag from
 * VpSpGetUtil says measurement is active. getHeartData reads the rate from byte 1 and a device
 * status from byte 5, and chooses one HeartStatus from the two.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class HeartOperater extends VPOperateAbstarct {

    private static final String TAG = HeartOperater.class.getSimpleName();
    IHeartDataListener responseListener;

    @Override
    public void startDetectHeart(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("心率操作-打开");
        super.send(VPProfile.RATE_CURRENT_READ, mClient, mac, bleWriteResponse);
    }

    @Override
    public void stopDetectHeart(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("心率操作-关闭");
        super.send(VPProfile.RATE_CURRENT_CLOSE, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] vlaue, IListener listener) {
        this.responseListener = (IHeartDataListener) listener;
        // With the flag false the listener is still replaced but gets no callback for this packet.
        boolean isdetecting = VpSpGetUtil.getVpSpVariInstance(mContext).isDetectingHeart();
        if (isdetecting) {
            handler(vlaue);
        }

    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);

        HeartData heartdata = getHeartData(value);
        // The listener is called for every decoded packet, including ones whose status stays
        // STATE_INIT.
        responseListener.onDataChange(heartdata);
    }

    public enum HeartStatus {
        STATE_INIT, STATE_HEART_BUSY, STATE_HEART_DETECT, STATE_HEART_WEAR_ERROR, STATE_HEART_NORMAL
    }

    private HeartData getHeartData(byte[] value) {
        HeartData mHeartData = new HeartData();
        int[] dataInt = VpBleByteUtil.byte2HexToIntArr(value);
        int status = 0;
        mHeartData.setHeartStatus(HeartStatus.STATE_INIT);
        // Missing bytes default to 0: with fewer than two bytes the rate is 0, and with fewer than
        // six the status is 0, which does not count as busy.
        int data = dataInt.length >= 2 ? dataInt[1] : 0;
        mHeartData.setData(data);
        status = dataInt.length >= 6 ? dataInt[5] : 0;
        // Checks run in order and the first match wins. Status 1, 4 or 5 gives busy whatever the
        // rate; otherwise a rate of 1 or 2 is a wear error, 30 to 200 is normal, and anything
        // else, such as 0, 25 or 210, stays STATE_INIT.
        if (status == 1 || status == 4 || status == 5) {
            mHeartData.setHeartStatus(HeartStatus.STATE_HEART_BUSY);
        } else if (data == 1 || data == 2) {
            mHeartData.setHeartStatus(HeartStatus.STATE_HEART_WEAR_ERROR);
        } else if (30 <= data && data <= 200) {
            mHeartData.setHeartStatus(HeartStatus.STATE_HEART_NORMAL);
        }

        return mHeartData;
    }
}
