/*
 * Reads the device's five-minute health records one day at a time over BLE.
 * readOriginDataBySetting sends a 0xd1 request and arms a 35-second timeout. handler parses each
 * 20-byte packet into an OriginData using either the plain or the sport-model layout, reports
 * progress, and buffers timed records in originalOneDay. When a packet shows the day's last
 * package, or the timeout fires, the buffered day is rolled up into half-hour data. The next day
 * is then requested with the same client, mac and callback, until the day count is reached or only
 * one day was asked for. The listener must be set through handler(value, listener) before packets
 * arrive.
 */
package com.evmero.protocol.operate;

import android.support.annotation.Nullable;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.HalfHourDataUtil;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 原始数据操作类，按天读取五分钟原始数据。
 */
public class OriginOperate extends VPOperateAbstarct {
    /**
     * Number of days the device holds. It is static, so every read overwrites it and all instances
     * share it. The last day index requested is this value minus one.
     */
    private static int ORIGIN_DATA_DAY = 3;
    IOriginDataListener originDataListener;
    Timer mTimer;
    private StopReadTask mStopTask;
    /**
     * Records of the day being read. The list is cleared when each day's request is sent and
     * passed to handlerHalfHourData when that day ends.
     */
    List<OriginData> originalOneDay = new ArrayList<>();
    /**
     * Taken from stored device support on each request. It selects both the packet parser and how
     * byte 5 becomes a day number.
     */
    private boolean isSportModel = false;
    private boolean isOnlyReadOneDay = false;

    private final byte ORIGINAL_NULL = 0x00;

    private float progress = 0;

    /**
     * Milliseconds allowed per day before StopReadTask ends the day anyway.
     */
    final int MAX_ONE_DAY_READING_TIME = 35 * 1000;

    /**
     * Client, mac and write response are kept so that readNextDay can send the following day's
     * request.
     */
    BluetoothClient mClient;
    String mac;
    BleWriteResponse bleWriteResponse;

    public synchronized void readOriginDataBySetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ReadOriginSetting readOriginSetting) {
        this.mClient = mClient;
        this.mac = mac;
        this.progress = 0;
        this.bleWriteResponse = bleWriteResponse;

        int day = readOriginSetting.getDay();
        this.isOnlyReadOneDay = readOriginSetting.isReadOneDay();
        ORIGIN_DATA_DAY = readOriginSetting.getWatchday();
        isSportModel = VpSpGetUtil.getVpSpVariInstance(mContext).isSupportSportModel();

        VPLogger.i("数据读取处理，ORIGIN_DATA_DAY:" + ORIGIN_DATA_DAY);

        // Runs before sending so the timeout is armed and the previous day's records are gone
        // before any reply can arrive.
        clearOriginData(day);
        byte[] cmd = getOriginOprateCmd(readOriginSetting);
        VPLogger.i("读取健康数据：" + VpBleByteUtil.byte2HexForShow(cmd));
        super.send(cmd, mClient, mac, bleWriteResponse);

    }

    private void clearOriginData(int day) {
        createTime(day);
        if (!originalOneDay.isEmpty()) originalOneDay.clear();
    }

    /**
     * 组装读取原始数据的命令。
     *
     * @param readOriginSetting 位置、天数
     * @return 指令
     */
    public byte[] getOriginOprateCmd(ReadOriginSetting readOriginSetting) {
        byte[] cmd = new byte[4];
        cmd[0] = VPProfile.HEAD_ORIGAL;
        byte[] positionBytes = VpBleByteUtil.intToBytes(readOriginSetting.getPosition());
        // Takes the last two bytes of the converted position in reverse order. cmd[3] carries the
        // day index as a single byte.
        cmd[1] = positionBytes[3];
        cmd[2] = positionBytes[2];
        cmd[3] = VpBleByteUtil.loUint16((short) readOriginSetting.getDay());
        return cmd;
    }

    private void createTime(int readDay) {
        // Only one timeout is live at a time: any pending timeout for the previous day is
        // cancelled before a new Timer is scheduled.
        if (mTimer != null)
            mTimer.cancel();

        mTimer = new Timer();
        mStopTask = new StopReadTask(readDay);
        mTimer.schedule(mStopTask, MAX_ONE_DAY_READING_TIME);//最大时间
        VPLogger.i("数据读取处理，添加" + readDay + "天的超时判断");
    }

    public void handler(byte[] value, IOriginDataListener originDataListener) {
        this.originDataListener = originDataListener;
        handler(value);
    }

    @Override
    public synchronized void handler(byte[] value) {
        super.handler(value);

        // Shorter packets are dropped with no progress or end-of-day check, so a short final
        // packet leaves the day to the timeout.
        if (value.length < 20) {
            VPLogger.e("原始数据长度有误");
            return;
        }
        int dataDay = VpBleByteUtil.byte2HexToIntArr(value)[5];
        // In sport model, byte 5 packs day and hour; for example, 0x45 = 69 gives day 2 (69 / 32)
        // and hour 5. Otherwise the byte is the day index itself.
        int originDayNumber = isSportModel ? getDay(dataDay) : dataDay;//读取到的原始数据天数

        OriginData originData = null;
        if (isSportModel) {
            originData = handOriginalDataForSportModel(value);
        } else {
            originData = handOriginalData(value);
        }

        int allPackage = originData.getAllPackage();
        int originPackageNumber = originData.getPackageNumber();
        progress = getProgress(originDayNumber, originPackageNumber, allPackage);
        originDataListener.onReadOriginProgressDetail(originDayNumber, originData.getDate(), allPackage, originPackageNumber);
        // A value of exactly 1 is held back here, because completeRead always reports 1 itself
        // after the last day.
        if (progress != 1)
            originDataListener.onReadOriginProgress(progress);

        // Packets whose date did not match still count towards progress and the end-of-day check,
        // but they are neither stored nor reported as records.
        if (originData.getmTime() != null) {
            originalOneDay.add(originData);
            originDataListener.onOringinFiveMinuteDataChange(originData);
        }

        judgeCurrentDayReadOver(value, originDayNumber);    //前两个数据 与 后两个数据比较

    }

    private int getDay(int value) {
        return value / 0x20;
    }

    private int getHour(int value) {
        return value % 0x20;
    }

    /**
     * Single-day reads give package / total, or 1 when either is zero. Multi-day reads give the
     * finished days plus this day's share: with 3 days, day 1 and package 5 of 10, that is 1/3 +
     * 0.5 × 1/3 = 0.5. The float parameter keeps the division from truncating.
     */
    private float getProgress(int originDayNumber, float originPackageNumber, int allPackage) {
        float progress = 0;
        if (isOnlyReadOneDay) {
            progress = 1f;
            if (allPackage != 0 && originPackageNumber != 0)
                progress = originPackageNumber / allPackage;
        } else {
            float dayPercent = 1f / ORIGIN_DATA_DAY;
            float percent = dayPercent;

            if (allPackage != 0 && originPackageNumber != 0) {
                percent = originPackageNumber / allPackage * dayPercent;
            }
            progress = dayPercent * originDayNumber + percent;
        }

        VPLogger.i("originPackageNumber=" + originPackageNumber + ",allPackage="
                + allPackage + ",progress=" + progress);
        return progress;
    }

    /**
     * Runs on the Timer's own thread 35 s after a day's request and closes that day as if its last
     * package had arrived, which moves the read on.
     */
    class StopReadTask extends TimerTask {

        int day;

        public StopReadTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            synchronized (OriginOperate.this) {
                if (mStopTask != this) return;
                VPLogger.e("5分钟原始[心率]数据,执行超时判断");
                currentDayReadOver(day);
            }
        }
    }

    private void cancleTimer(int readDay) {
        VPLogger.i("数据读取处理，取消" + readDay + "天的超时判断");
        mStopTask = null;
        if (mTimer != null)
            mTimer.cancel();
    }

    /**
     * 判断当前天数数据是否读取结束，结束则进入下一步
     */
    private void judgeCurrentDayReadOver(byte[] value, int originDayNumber) {

        //正常读取结束
        if (value[1] == value[3] && value[2] == value[4]) {
            // Bytes 1-2 are this package's number and bytes 3-4 the total, both low byte first;
            // equal pairs mean this is the last package.
            currentDayReadOver(originDayNumber);
            VPLogger.i("5分钟原始[心率]数据," + value[5] + "天，" + "正常读取结束");

            //空读取结束 || 或者只有一包读取结束
        } else if ((value[3] == value[4] && value[3] == ORIGINAL_NULL)
                || (value[1] == value[2] && value[1] == ORIGINAL_NULL)) {
            // Also ends the day when the total is zero, meaning nothing was stored for that day,
            // or when the package number is zero.
            currentDayReadOver(originDayNumber);
            VPLogger.i("5分钟原始[心率]数据," + value[5] + "天，" + "为空读取结束||" + "只有一包读取结束");
        }
    }


    /**
     * 当天数据读取结束，则进行保存，并进入下一天的读取
     */
    private void currentDayReadOver(int originDayNumber) {
        // Cancelling first keeps the timeout from closing the same day a second time.
        cancleTimer(originDayNumber);
        handlerHalfHourData(originalOneDay, originDayNumber);
        VPLogger.i("5分钟原始[心率]数据," + originDayNumber + "天，" + "读取结束");
        nextStep(originDayNumber + 1);
    }

    private void nextStep(int nextDay) {
        // With ORIGIN_DATA_DAY at 3, finishing day 2 gives nextDay 3, which exceeds 2 and
        // completes the read. A single-day read always completes after its one day.
        if (nextDay <= ORIGIN_DATA_DAY - 1 && !isOnlyReadOneDay) {
            readNextDay(nextDay);
        } else {
            completeRead();
        }

    }

    private void readNextDay(int nextDay) {
        // Each following day starts from package position 1, whatever position the first request
        // used.
        readOriginDataBySetting(mClient, mac, bleWriteResponse, new ReadOriginSetting(nextDay, 1, isOnlyReadOneDay, ORIGIN_DATA_DAY));
    }


    private void completeRead() {
        VPLogger.i("5分钟原始[心率]数据,全部正常读取结束");
        originDataListener.onReadOriginProgress(1);
        originDataListener.onReadOriginComplete();
    }

    /**
     * 处理原始数据，
     *
     * @param value 数据源
     */
    private OriginData handOriginalData(byte[] value) {
        int[] valueHex = VpBleByteUtil.byte2HexToIntArr(value);
        String[] hexStr = VpBleByteUtil.byte2HexToStrArr(value);
        // Bytes 2 then 1 form the package number and bytes 4 then 3 the total, so 0x05 0x00 gives
        // 5. Step and sport at bytes 10-13 are read high byte first.
        int position = Integer.valueOf(hexStr[2] + hexStr[1], 16);
        int allPosition = Integer.valueOf(hexStr[4] + hexStr[3], 16); // 所有包
        int whichday = valueHex[5];
        int day = valueHex[7];
        int hour = valueHex[8];
        int minute = valueHex[9];
        int heartRate = valueHex[14];
        int highvalue = valueHex[15];
        int lowvalue = valueHex[16];

        int step = Integer.valueOf(hexStr[10] + hexStr[11], 16);
        int sport = Integer.valueOf(hexStr[12] + hexStr[13], 16);
        String currentday = DateUtil.getToday();
        // Day index 0, 1 and 2 map to today, yesterday and the day before; any other index stays
        // today.
        switch (whichday) {
            case 0:
                currentday = DateUtil.getToday();
                break;
            case 1:
                currentday = DateUtil.getYesterday();
                break;
            case 2:
                currentday = DateUtil.getBeforeYesterday();
                break;
        }
        TimeData currentDayTimeData = DateUtil.getDateBean(currentday);
        OriginData vpOriginalDailyBean;
        // When the record's day of month differs from the locally computed date, only the package
        // counters are kept and no time or values are set.
        if (day != currentDayTimeData.getDay()) {  //如果传回来的天与本地计算天不相等
            vpOriginalDailyBean = new OriginData();
            vpOriginalDailyBean.setAllPackage(allPosition);
            vpOriginalDailyBean.setPackageNumber(position);
        } else {
            TimeData dataTime = new TimeData(currentDayTimeData.getYear(),
                    currentDayTimeData.getMonth(), day, hour, minute);

            vpOriginalDailyBean = new OriginData(currentday, allPosition, position, dataTime, heartRate, sport, step, highvalue, lowvalue);

            int heightCm = VpSpGetUtil.getVpSpVariInstance(mContext).getPersonHeight();
            boolean isCalcStepNew = VpSpGetUtil.getVpSpVariInstance(mContext).isSupportCalcStepNew();
            // Calories and distance are derived locally from steps and the stored height. calcType
            // records whether the newer step formula was used.
            vpOriginalDailyBean.setCalValue(SportUtil.getKcal1(step,heightCm,isCalcStepNew));
            vpOriginalDailyBean.setDisValue(SportUtil.getDistance3(step,heightCm));

            if(isCalcStepNew){
                vpOriginalDailyBean.setCalcType(1);
            }else {
                vpOriginalDailyBean.setCalcType(0);
            }


        }
        return vpOriginalDailyBean;
    }

    @Nullable
    private OriginData handOriginalDataForSportModel(byte[] value) {
        int[] valueHex = VpBleByteUtil.byte2HexToIntArr(value);
        String[] hexStr = VpBleByteUtil.byte2HexToStrArr(value);
        int dayandhour = valueHex[5];
        int whichday = getDay(dayandhour);
        int hour = getHour(dayandhour);
        int minute = 0;

        // In this layout calories and distance come from the device: bytes 6-7 are in tenths and
        // bytes 8-9 are divided by 1000, so 0x04D2 = 1234 gives a distance of 1.234.
        int calInt = Integer.valueOf(hexStr[6] + hexStr[7], 16);
        int disInt = Integer.valueOf(hexStr[8] + hexStr[9], 16);
        double dis = SportUtil.getPositionDouble(disInt / 1000.0, 3);
        double calValue = SportUtil.getPositionDouble(calInt / 10.0, 1);

        int heartRate = valueHex[14];
        int highvalue = valueHex[15];
        int lowvalue = valueHex[16];
        int position = Integer.valueOf(hexStr[2] + hexStr[1], 16);
        int allPosition = Integer.valueOf(hexStr[4] + hexStr[3], 16); // 所有包

        int step = Integer.valueOf(hexStr[10] + hexStr[11], 16);
        int sport = Integer.valueOf(hexStr[12] + hexStr[13], 16);

        int sportType = -1;
        int sportTime = -1;
        int sportKM = -1;
        // Bytes 17-19 give sport type, sport time and the minute; handler has already rejected
        // packets under 20 bytes. sportKM stays at -1.
        if (value.length >= 20) {
            sportType = valueHex[17];
            sportTime = valueHex[18];
            minute = valueHex[19];
        }

        // The date is today shifted back by the packet's day index, with hour and minute taken
        // from the packet. calcType 2 marks values supplied by the device.
        String currentday = DateUtil.getoffetday(-whichday);
        TimeData currentDayTimeData = DateUtil.getDateBean(currentday);
        currentDayTimeData.setHour(hour);
        currentDayTimeData.setMinute(minute);
        OriginData vpOriginalDailyBean = new OriginData(currentDayTimeData.getDateForDb(), allPosition, position, currentDayTimeData, heartRate, sport, step, highvalue, lowvalue,
                sportType, sportTime, sportKM, dis, calValue);
        vpOriginalDailyBean.setCalcType(2);

        return vpOriginalDailyBean;
    }



    private void handlerHalfHourData(List<OriginData> originDataList, int originDayNumber) {
        // An empty day emits no half-hour callback, though the read still moves on to the next
        // day.
        if (originDataList == null || originDataList.isEmpty()) return;
        VPLogger.i("保存原始数据，保存计步，保存血压");

        int allStep = 0;
        HalfHourDataUtil origin30 = new HalfHourDataUtil();
        // HalfHourDataUtil rolls the five-minute records into half-hour heart-rate, sport and
        // blood-pressure lists plus a step total, which are sent together as one
        // OriginHalfHourData.
        List<HalfHourRateData> halfHours = origin30.getHalfHourRate(originDataList, originDayNumber);
        List<HalfHourSportData> halfHourSports = origin30.getHalfHourSport(originDataList, originDayNumber);
        List<HalfHourBpData> halfHourBps = origin30.getHalfHourBp(originDataList);
        allStep = origin30.getAllStep(originDataList);

        originDataListener.onOringinHalfHourDataChange(new OriginHalfHourData(halfHours, halfHourSports, halfHourBps, allStep));

    }

}
