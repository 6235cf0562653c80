/*
 * Reads the watch's stored five-minute blood-oxygen records one day at a time, reporting each
 * record and the read progress to a listener. readSpo2hDataBySetting stores the client, address
 * and write callback, arms a 35-second timeout for the day and sends the request. Each 20-byte
 * reply goes through handler, which decodes one record, updates progress and checks for that day's
 * last packet. When a day ends, by last packet or timeout, currentDayReadOver requests the next
 * day or reports completion, synchronized against the Timer thread.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Spo2hOriginOperate extends VPOperateAbstarct {
    /**
     * Static, so all instances share it; each readSpo2hDataBySetting call overwrites it, and it
     * sets both each day's progress share and where the day loop stops.
     */
    private static int ORIGIN_DATA_DAY = 3;//watch store origin data day
    BluetoothClient mClient;
    String mac;
    BleWriteResponse bleWriteResponse;
    ISpo2hOriginDataListener spo2hOriginDataListener;
    Timer mTimer;

    private boolean isOnlyReadOneDay = false;
    /**
     * Day whose packets are awaited; -1 once it has ended, so a late timeout or repeated final
     * packet for that day is ignored.
     */
    private int readingDay = -1;

    private final byte ORIGINAL_NULL = (byte) 0x00;
    private float progress = 0;
    /**
     * Per-day timeout in milliseconds, after which the timer ends the day and the read moves on.
     */
    final int MAX_ONE_DAY_READING_TIME = 35000;

    public void readSpo2hDataBySetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse,
                                       ReadOriginSetting readOriginSetting) {
        this.mClient = mClient;
        this.mac = mac;
        this.progress = 0;
        this.bleWriteResponse = bleWriteResponse;
        int readDay = readOriginSetting.getDay();
        this.isOnlyReadOneDay = readOriginSetting.isReadOneDay();
        ORIGIN_DATA_DAY = readOriginSetting.getWatchday();
        VPLogger.i("血氧数据读取处理，ORIGIN_DATA_DAY:" + ORIGIN_DATA_DAY);
        // The timeout is armed before the request is sent, so a reply that never arrives still
        // ends the day.
        restartDayTimeout(readDay);
        byte[] cmd = getOriginOprateCmd(readOriginSetting);
        VPLogger.i("读取血氧数据：" + VpBleByteUtil.byte2HexForShow(cmd));
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    private void restartDayTimeout(int readDay) {
        createTime(readDay);
    }

    //    get struct
    public byte[] getOriginOprateCmd(ReadOriginSetting readOriginSetting) {
        byte[] intByte = VpBleByteUtil.intToBytes(readOriginSetting.getPosition());//up to 65535
        // Packet layout: the 0xD2 header, start position as a little-endian 16-bit value (bytes 3
        // and 2 of the big-endian int), then the day index.
        byte[] cmd = {VPProfile.HEAD_SPO2H_ORIGAL,
                intByte[3], intByte[2],
                VpBleByteUtil.loUint16((short) readOriginSetting.getDay())};
        return cmd;
    }

//    先清除当前天数的定时器，然后再设置定时器
    private synchronized void createTime(int readDay) {
        // Cancelling the previous Timer first keeps at most one day's timeout pending.
        if (mTimer != null) {
            mTimer.cancel();
        }
        readingDay = readDay;
        mTimer = new Timer();
        mTimer.schedule(new StopReadTask(readDay), MAX_ONE_DAY_READING_TIME);
        VPLogger.i("数据读取处理，添加" + readDay + "天的超时判断");
    }

    /**
     * 处理血氧原始数据
     *
     * @param value
     * @param spo2hOriginDataListener
     */
    @Override
    public void handler(byte[] value, IListener spo2hOriginDataListener) {
        this.spo2hOriginDataListener = (ISpo2hOriginDataListener) spo2hOriginDataListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        // A short packet is logged and dropped without ending the day; only the timeout can then
        // move the read on.
        if (value.length < 20) {
            VPLogger.e("原始数据长度有误");
            return;
        }
        int originDay = VpBleByteUtil.byte2HexToIntArr(value)[5];
        Spo2hOriginData originData = handSpo2hOriginalData(value);
        // A null record skips every listener call, but the end-of-day check below still runs.
        if (originData != null) {
            int all = originData.getAllPackNumner();
            int num = originData.getCurrentPackNumber();
            progress = getProgress(originDay, num, all);
            spo2hOriginDataListener.onReadOriginProgressDetail(originDay, originData.getDate(), all, num);
            // Exactly 1.0 is withheld here because completeRead reports it together with the
            // completion callback.
            if (progress != 1.0f) {
                spo2hOriginDataListener.onReadOriginProgress(progress);
            }
            if (originData.getmTime() != null) {
                spo2hOriginDataListener.onSpo2hOriginListener(originData);
            }
        }
        judgeCurrentDayReadOver(value, originDay);
    }


    /**
     * 获取读取原始数据过程中进度值
     *
     * @param originDayNumber   当前天数（下标为0）
     * @param originPackageNumber 当前包（下标为0）
     * @param allPackage        总包数
     * @return
     */
    private float getProgress(int originDayNumber, float originPackageNumber, int allPackage) {
        float mprogress;
        if (isOnlyReadOneDay) {
            mprogress = 1.0f;
            if (allPackage != 0 && originPackageNumber != 0) {
                mprogress = originPackageNumber / allPackage;
            }
        } else {
            // Each day gets an equal share: with 3 days, day 1 at packet 5 of 10 gives 1/3 + 0.5 ×
            // 1/3 = 0.5; a zero packet count counts the day as fully read.
            float eachDayP = (1.0f / (float) (ORIGIN_DATA_DAY));
            float every = eachDayP;
            if (allPackage != 0 && originPackageNumber != 0) {
                every = ((float) originPackageNumber / (float) allPackage) * eachDayP;
            }
            mprogress = ((originDayNumber) * eachDayP) + every;
        }

        VPLogger.i("originPackageNumber=" + originPackageNumber + ",allPackage=" + allPackage + ",progress=" + mprogress);
        return mprogress;
    }


    /**
     * 取消读取的定时器
     *
     * @param readDay
     */
    private void cancleTimer(int readDay) {
        VPLogger.i("数据读取处理，取消" + readDay + "天的超时判断");
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    // value[1..2]: 当前包序号, value[3..4]: 总包数, value[5]: 天数
    private void judgeCurrentDayReadOver(byte[] value, int originDay) {
        // Current and total packet counts are compared byte by byte; e.g. current bytes 05 00
        // against total 05 00 marks the last packet.
        if (value[1] == value[3] && value[2] == value[4]) {
            //当前包与最后一包一样为结束
            currentDayReadOver(originDay);
            String s = "5分钟原始[血氧]数据," + value[5] + "天，正常读取结束";
            VPLogger.i(s);
        } else if ((value[3] == value[4] && value[3] == ORIGINAL_NULL) || (value[1] == value[2] && value[1] == ORIGINAL_NULL)) {
            //总包数为0或当前包序号为0
            currentDayReadOver(originDay);
            String s = "5分钟原始[血氧]数据," + value[5] + "天，为空读取结束||只有一包读取结束";
            VPLogger.i(s);

        }
    }

    private synchronized void currentDayReadOver(int originDay) {
        // Ignoring an end signal for any other day stops a final packet and the timer task from
        // both advancing the same day.
        if (originDay != readingDay) {
            return;
        }
        readingDay = -1;
        // The timer is cancelled before nextStep, because nextStep may arm a fresh timer for the
        // next day that a later cancel would kill.
        cancleTimer(originDay);
        VPLogger.i("5分钟原始[血氧]数据," + originDay + "天，读取结束");
//        上一天读取完成，再去读下一天
        nextStep(originDay + 1);
    }

    private void nextStep(int nextDay) {
        // Days are indexed from 0, so with ORIGIN_DATA_DAY of 3, days 0 to 2 are read; a
        // single-day read always finishes after its first day.
        if (nextDay <= (ORIGIN_DATA_DAY - 1) && !isOnlyReadOneDay) {
            readNextDay(nextDay);
        } else {
//            全部正常读取完毕
            completeRead();
        }
    }

    private void readNextDay(int nextDay) {
        // Re-enters readSpo2hDataBySetting with the saved client, address and callback, which
        // resets progress and re-arms the timeout.
        readSpo2hDataBySetting(mClient, mac, bleWriteResponse,
                new ReadOriginSetting(nextDay, 1, isOnlyReadOneDay, ORIGIN_DATA_DAY));
    }

    private void completeRead() {
        VPLogger.i("5分钟原始[血氧]数据,全部正常读取结束");
        // The listener is only set once a packet has arrived; if none ever did, completion goes
        // unreported.
        if (spo2hOriginDataListener != null) {
            spo2hOriginDataListener.onReadOriginProgress(1.0f);
            spo2hOriginDataListener.onReadOriginComplete();
        }
    }

    class StopReadTask extends TimerTask {
        int day;

        public StopReadTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            VPLogger.e("5分钟原始[血氧]数据,执行超时判断");
            currentDayReadOver(day);
        }
    }


    /**
     * 血氧原始数据
     * 血氧,呼吸疲劳（呼吸暂停），低氧次数（衡量体内氧含量指标数），低氧时间（衡量体内氧含量时间），
     * 低通气（衡量体内氧含量指标数），心脏负荷值,HRV指数（衡量情绪）
     *
     * @param value
     * @return 解析出来的数据
     */
    private Spo2hOriginData handSpo2hOriginalData(byte[] value) {
        int[] intArr = VpBleByteUtil.byte2HexToIntArr(value);
        String[] strArr = VpBleByteUtil.byte2HexToStrArr(value);
        // The hex strings of bytes 2 and 1 are joined and parsed in base 16, so byte 2 is the high
        // half; e.g. "01" and "0A" give "010A", which is 266.
        int position = Integer.valueOf(strArr[2] + strArr[1], 16);
        int allposition = Integer.valueOf(strArr[4] + strArr[3], 16);
        int whichday = intArr[5];
        int hour = intArr[6];
        int minute = intArr[7];
        int spo2hValue = intArr[8];
        int breatheStop = intArr[9];
        int isHypoxia = intArr[10];
        int hypoxiaTime = intArr[11];
        int hypopnea = intArr[12];
        int heartLoad = intArr[13];
        int heartVariation = intArr[14];
        int sportValue = intArr[15];
        int rateValue = intArr[16];
        int stepValue = intArr[17];
        int respirationRate = intArr[18];
        int temp1 = intArr[19];

        String phoneDay = DateUtil.getoffetday(-whichday);
        TimeData timeDay = DateUtil.getDateBean(phoneDay);
        timeDay.setHour(hour);
        timeDay.setMinute(minute);


        Spo2hOriginData origin = null;
//            解决原始数据容错处理
        if (!(hour >= 24 || minute >= 60 || allposition == 0)) {
            origin = new Spo2hOriginData(timeDay.getDateForDb(), timeDay,
                    rateValue, sportValue, spo2hValue, breatheStop, isHypoxia, hypoxiaTime, hypopnea, heartLoad, heartVariation, stepValue, respirationRate, temp1, allposition, position);

        }
        return origin;
    }
}
