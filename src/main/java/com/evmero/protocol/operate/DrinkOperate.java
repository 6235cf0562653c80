/*
 * Requests the stored drinking records with readDrinkData and decodes each 20-byte reply packet
 * into a DrinkData. handler reads the result flag and the packet's sequence and count bytes,
 * passes records with valid dates to the listener, and detects the end of the transfer from those
 * same bytes. The listener must be supplied through the two-argument handler before packets are
 * decoded.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.model.datas.DrinkData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class DrinkOperate extends VPOperateAbstarct {

    /**
     * Assigned on every two-argument handler call and used without a null check by the
     * one-argument handler.
     */
    IDrinkDataListener drinkDataListener;

    @Override
    public void readDrinkData(BluetoothClient mClient, String mac, BleWriteResponse mResponse) {
        super.send(VPProfile.DRINK_READ, mClient, mac, mResponse);
    }

    @Override
    public void handler(byte[] vlaue, IListener listener) {
        this.drinkDataListener = (IDrinkDataListener) listener;
        handler(vlaue);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);

        // Shorter packets are ignored completely, including the completion check, so a truncated
        // last packet never ends the read.
        if (value.length >= 20) {
            byte resultFlag = value[1];
            byte detaSN = value[2];
            byte detaCount = value[3];

            DrinkData mDrinkData = getDrinkData(value);
            // A missing start time means getDrinkData rejected one of the dates; that record is
            // skipped, but the completion checks below still run.
            if (mDrinkData.getDrinkStartTime() != null) {
                drinkDataListener.onDrinkDataChange(resultFlag, mDrinkData);
            }
            // Bytes compare as signed values, so -1 means 0xFF in both the sequence and count
            // bytes. For example, sequence 3 with count 3 and result flag 1 ends nothing, while
            // sequence 0 with count 0, or any packet with flag 0, ends the read.
            if (((detaSN == detaCount) && (detaCount == -1))) {
                drinkDataListener.onReadDrinkComplete();
            } else if ((detaSN == detaCount) && (detaCount == 0)) {
                drinkDataListener.onReadDrinkComplete();
            } else if (resultFlag == 0) {
                drinkDataListener.onReadDrinkComplete();
            }
        }
    }

    /**
     * 解析饮酒数据：
     * 4-7 为开始时间的月、日、时、分；
     * 10-13 为清醒时间的月、日、时、分；
     * 14 为饮酒等级，15 为是否过敏。
     * 日期不合法时返回未填充的数据。
     */
    private DrinkData getDrinkData(byte[] value) {
        DrinkData rawData = new DrinkData();

        TimeData mDrinkStartTime = new TimeData();//上一次饮酒的开始时间
        TimeData mDrinkWakeupTime = new TimeData();//上一次饮酒的结束时间
        int[] intArr = VpBleByteUtil.byte2HexToIntArr(value);

        // The packet carries no year, so both times take the current system year; a record from
        // December read in January gets the new year.
        mDrinkStartTime.setYear(TimeData.getSysYear());
        mDrinkStartTime.setMonth(intArr[4]);
        mDrinkStartTime.setDay(intArr[5]);
        mDrinkStartTime.setHour(intArr[6]);
        mDrinkStartTime.setMinute(intArr[7]);

        mDrinkWakeupTime.setYear(TimeData.getSysYear());
        mDrinkWakeupTime.setMonth(intArr[10]);
        mDrinkWakeupTime.setDay(intArr[11]);
        mDrinkWakeupTime.setHour(intArr[12]);
        mDrinkWakeupTime.setMinute(intArr[13]);
        // If either date is invalid, rawData is returned with nothing set, and handler detects
        // this through the missing start time.
        if (!DateUtil.isDateVailt(mDrinkStartTime.getDateAndClockForDb())) {
            VPLogger.e("饮酒日期不合法，起：" + mDrinkStartTime.getDateAndClockForDb());
            return rawData;
        }
        if (!DateUtil.isDateVailt(mDrinkWakeupTime.getDateAndClockForDb())) {
            VPLogger.e("饮酒日期不合法，终：" + mDrinkWakeupTime.getDateAndClockForDb());
            return rawData;
        }
        int drinkLevel = intArr[14];
        // Any nonzero byte 15 counts as an allergy, not only 1.
        boolean isAllergy = (intArr[15] == 0) ? false : true;
        rawData.setDrinkStartTime(mDrinkStartTime);
        rawData.setDrinkWakeupTime(mDrinkWakeupTime);
        rawData.setDrinkLevel(drinkLevel);
        rawData.setDrinkAllergy(isAllergy);

        return rawData;
    }

}
