/*
 * Reads raw sleep records from a watch over BLE one day at a time, then turns them into SleepData
 * objects for a listener. A read starts with readOriginDataBySetting, which sends a request for
 * one day. The caller passes each notification packet to handler. Packets are collected until the
 * day's end flag arrives, and that day's packets are then parsed and delivered. The next day is
 * requested the same way until the configured number of days is done. Progress, the packet list
 * and the packet total are shared instance state, so one read must run at a time.
 */
package com.evmero.protocol.operate;

import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.SingleSleepItem;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepOperate extends VPOperateAbstarct {
    /**
     * Number of days in a multi-day read; it is set from the setting on every request and is used
     * both to split progress and to stop the loop in nextStep.
     */
    private static int SLEEP_DATA_DAY = 3;       //需要读取的历史天数
    private float progress;
    /**
     * Packet number of the first packet seen for the current day; it stays at 0 until a packet
     * arrives and is reset by clearData before each day.
     */
    private int allPackage; //所有的包数

    BleWriteResponse bleWriteResponse;
    BluetoothClient mClient;
    String mac;

    /**
     * Packet numbers count down, and a packet numbered 0 closes the current day.
     */
    private byte SLEEP_READ_END = 0x00; //当前天数最后一包标志，该标志为0即为结束
    ISleepDataListener sleepReadDataListener;

    List<byte[]> sleepOneDayList = new ArrayList<>();
    boolean isOnlyReadOneDay = false;

    /**
     * Clears the previous day's packets and stores the connection, so that readNextDay can send
     * the next request with the same client, mac and callback. Packets are handled only if the
     * caller forwards them to handler.
     */
    public void readOriginDataBySetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ReadSleepSetting settingMode) {
        clearData();
        this.mClient = mClient;
        this.mac = mac;
        this.progress = 0;
        this.bleWriteResponse = bleWriteResponse;

        //读取睡眠相关配置信息，自动判断读取几天
        this.isOnlyReadOneDay = settingMode.isReadOneDay();
        this.SLEEP_DATA_DAY = settingMode.getWatchDataDay();
        int currentDay = settingMode.getDayInt();

        //读取数据处理
        VPLogger.i("数据读取处理，读取" + currentDay + "天数据");
        byte[] cmd = getSleepByte(currentDay);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * Builds the two-byte request: 0xE0 followed by the low byte of the day index, so day 1 gives
     * {0xE0, 0x01}.
     */
    private byte[] getSleepByte(int d) {
        byte dayByte = VpBleByteUtil.loUint16((short) d);
        return new byte[]{VPProfile.HEAD_SLEEP, dayByte};
    }

    /**
     * 数据清洗
     */
    public void clearData() {
        allPackage = 0;
        if (!sleepOneDayList.isEmpty())
            sleepOneDayList.clear();
    }

    /**
     * 需要处理的数据
     *
     * @param value
     */
    public void handler(byte[] value, ISleepDataListener sleepReadDataListener) {
        this.sleepReadDataListener = sleepReadDataListener;
        handlerItem(value);
    }

    /**
     * Packets shorter than 20 bytes are logged and dropped, so they never count towards progress
     * or parsing. Byte 1 is the packet number and byte 3 is the day index.
     */
    public void handlerItem(byte[] value) {
        if (value.length < 20) {
            String err = "睡眠数据长度有误";
            VPLogger.e(err);
            return;
        }
        //以十进制显示数据
        int[] valueInt = VpBleByteUtil.byte2HexToIntArr(value);
        int sleepPackageNumber = valueInt[1];
        int sleepDayNumber = valueInt[3];

        // The first packet of a day fixes the total, and later packets measure progress against
        // it.
        if (allPackage == 0) {
            allPackage = sleepPackageNumber;
        }
        //计算进度和状态
        progress = getProgress(sleepDayNumber, sleepPackageNumber, allPackage);
        sleepReadDataListener.onSleepProgressDetail("" + sleepDayNumber, sleepPackageNumber);
        // Progress 1 is held back here and sent only by completeRead, so listeners never get it
        // twice.
        if (progress != 1)
            sleepReadDataListener.onSleepProgress(progress);
        sleepOneDayList.add(value);

        //对一天的数据处理，保存，并读取下一天数据，先处理逻辑，再启用下一天处理
        if (sleepPackageNumber == SLEEP_READ_END) {
            saveCurrentDayInfo(sleepDayNumber);
        }


    }

    /**
     * Single day, with first packet 8 and now packet 4: 1 - 4/8 = 0.5. Multi-day with 3 days, day
     * 1, packet 4 of 8: 1/3 + (1/3)(0.5) = 0.5. On day 2, packet 0 gives 2/3 + 1/3 = 1.
     */
    private float getProgress(int sleepDayNumber, float sleepPackageNumber, int allPackage) {
        float progress;
        if (isOnlyReadOneDay) {
            /**
             * 当前只读一天时，不考虑位置，直接计算
             */
            progress = 1;
            if (allPackage != 0) {
                progress = 1 - sleepPackageNumber / allPackage;
            }

        } else {
            /**
             * 读取最近几天时，计算进度
             */
            float percerPerDay = 1 / ((float) SLEEP_DATA_DAY);
            float percentInOneDay = percerPerDay;
            if (allPackage != 0) {
                percentInOneDay = percerPerDay * (1 - sleepPackageNumber / allPackage);
            }

            progress = sleepDayNumber * percerPerDay + percentInOneDay;
        }

        VPLogger.i("sleepPackageNumber=" + sleepPackageNumber + "," + "allPackage=" + allPackage + ",progress=" + progress);
        return progress;
    }

    private void saveCurrentDayInfo(int currentDay) {
        VPLogger.i("读取" + currentDay + "睡眠结束");
        saveByteData(sleepOneDayList);
        nextStep(currentDay + 1);
    }

    /**
     * With SLEEP_DATA_DAY = 3, the end of day 0 requests day 1 and day 1 requests day 2. The end
     * of day 2 gives d = 3, so the read completes. A single-day read always completes after its
     * first day.
     */
    private void nextStep(int d) {

        //只读取当前一天，或者已经完成多天读取中的第x天的数据
        if ((d <= SLEEP_DATA_DAY - 1) && isOnlyReadOneDay != true) {
            readNextDay(d);
        } else
            completeRead();
    }


    /**
     * Reuses readOriginDataBySetting with a new setting for day d, keeping the single-day flag and
     * the day count. The listener set by the last handler call stays in place.
     */
    private void readNextDay(int d) {
        clearData();
        //再次调用,绕回到本类进行读取
        readOriginDataBySetting(mClient, mac, bleWriteResponse, new ReadSleepSetting(d, isOnlyReadOneDay, SLEEP_DATA_DAY));
    }

    /**
     * Bytes 1 to 3 give position, record count and day. Bytes 4 to 19, which are 16 bytes or 32
     * hex characters, are the payload that later joins into records.
     */
    private SingleSleepItem handSleepData(byte[] value) {
        SingleSleepItem sleepItemBean;
        //以十进制显示数据
        int[] intArr = VpBleByteUtil.byte2HexToIntArr(value);
        //以16进制显示数据
        String[] strArr = VpBleByteUtil.byte2HexToStrArr(value);
        //截取有效睡眠数据，第二个字节标示当前条数
        int position = intArr[1];
        int sleepCount = intArr[2];
        int whichday = intArr[3];

        String content = "";
        for (int i = 4; i < 20; i++) {// 4 -> 20
            content += strArr[i];
        }
        sleepItemBean = new SingleSleepItem(position, sleepCount, whichday, content);
        return sleepItemBean;
    }

    /**
     * 保存数据帧内容
     *
     * @param sleepByteData
     */
    private void saveByteData(List<byte[]> sleepByteData) {


        // Six packets of 32 hex characters make 192 characters, exactly one record, so a day with
        // fewer packets is skipped without parsing.
        int oneDayLastItemCount = 6;
        if (sleepByteData.size() >= oneDayLastItemCount) {
            //开始处理数据
            List<SingleSleepItem> sleepItemlist = new ArrayList<SingleSleepItem>();
            sleepItemlist.clear();
            for (int i = 0; i < sleepByteData.size(); i++) {
                //将该项数据保存到bean类
                SingleSleepItem sleepItemBean = handSleepData(sleepByteData.get(i));
                sleepItemlist.add(sleepItemBean);
            }
            handlerOneDayData(sleepItemlist);
        }
    }

    private void completeRead() {
        VPLogger.e("睡眠读取完成");
        sleepReadDataListener.onSleepProgress(1);
        sleepReadDataListener.onReadSleepComplete();
    }

    /**
     * 合并并处理每天睡眠数据
     */
    private void handlerOneDayData(List<SingleSleepItem> sleepItemList) {
        // The record count is taken from the last packet, and the payloads are joined in arrival
        // order.
        int sleepCount = 1;
        StringBuffer sleepContentStr = new StringBuffer();
        if (sleepContentStr.length() != 0) {
            sleepContentStr.setLength(0);
        }

        for (SingleSleepItem sleepItem : sleepItemList) {
            VPLogger.i(sleepItem.getContent());
            sleepCount = sleepItem.getSleepCount();
            sleepContentStr.append(sleepItem.getContent());
        }

        VPLogger.d("mult,content=" + sleepContentStr.toString());
        VPLogger.d("mult,sleepCount=" + sleepCount);

        // Record i covers characters i*192 to (i+1)*192 of the joined payload. If the payload is
        // short, the exception stops this and all later records, while earlier records are already
        // delivered.
        String[] multSleep = new String[sleepCount];
        for (int i = 0; i < sleepCount; i++) {
            //按条来截取数据，每条192个字符
            int start_pos = i * 48 * 4;
            int end_pos = (i + 1) * 48 * 4;
            try {
                multSleep[i] = sleepContentStr.substring(start_pos, end_pos);
                VPLogger.d("singleContentArr=" + multSleep[i]);
                String[] singleContentArr = VpBleByteUtil.spilt2word(multSleep[i]);
                SleepData sleep = getSleepBean(singleContentArr);
                VPLogger.d(" Save the Data,SleepData=" + sleep.toString());
                saveSleep(sleep);

            } catch (StringIndexOutOfBoundsException e) {
                VPLogger.e("多断睡眠截取出错-StringIndexOutOfBoundsException");
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Records with an empty date, an invalid bedtime or wake time, or quality 0xFF are logged and
     * dropped. A quality outside 1 to 5 is only logged and still delivered. The listener is told
     * before the overlap check, so its result changes only the log.
     */
    private void saveSleep(SleepData sleep) {


        if (!TextUtils.isEmpty(sleep.getDate())) {
            String sleepdownstr = sleep.getSleepDown().getDateAndClockForDb();
            String sleepupstr = sleep.getSleepUp().getDateAndClockForDb();

            if (!DateUtil.isDateVailt(sleepdownstr)) {
                String err = "睡眠日期不合法，睡下：" + sleepdownstr;
                VPLogger.e(err);
            } else if (!DateUtil.isDateVailt(sleepupstr)) {
                String err = "睡眠日期不合法，起床：" + sleepupstr;
                VPLogger.e(err);
            } else if (sleep.getSleepQulity() == 0xFF) {
                String err = "睡眠质量等级是FF=" + sleep.getSleepQulity();
                VPLogger.e(err);
            } else {
                if (sleep.getSleepQulity() > 5 || sleep.getSleepQulity() < 1) {
                    String err = "睡眠质量等级不是1-5=" + sleep.getSleepQulity();
                    VPLogger.e(err);
                }
                sleepReadDataListener.onSleepDataChange(sleep);
                if (!conflictSleep(sleep)) {
                    VPLogger.e("睡眠保存");

                } else {
                    VPLogger.e("睡眠跟当中睡眠有冲突，不保存");
                }
            }

        }
    }

    /**
     * Two intervals overlap when this bedtime is before the other wake time and this wake time is
     * after the other bedtime. The times are compared as date-and-clock strings.
     */
    private boolean conflictSleep(SleepData sleep) {
        boolean isConflist = false;

        SleepData.getSleepDate(sleep.getSleepDown());
        List<SleepData> sqlSleep = new ArrayList<SleepData>();

        String sleepDowntime = sleep.getSleepDown().getDateAndClockForDb();
        String sleepUpTime = sleep.getSleepUp().getDateAndClockForDb();

        for (SleepData sleepData : sqlSleep) {
            String sqlDownTime = sleepData.getSleepDown().getDateAndClockForDb();
            String sqlUpTime = sleepData.getSleepUp().getDateAndClockForDb();
            if (sleepDowntime.compareTo(sqlUpTime) < 0 && sleepUpTime.compareTo(sqlDownTime) > 0) {
                isConflist = true;
                break;
            }
        }
        return isConflist;

    }

    /**
     * Every entry is parsed as hex. Entries 1 to 4 are bedtime, 5 to 8 wake time, 9 to 11 deep,
     * light and quality, 12 to 42 the curve, 43 the total, 44 to 54 and 56 to 66 the wake points,
     * and 55 the wake count.
     */
    private SleepData getSleepBean(String[] content) {
        SleepData data;
        int cali_flag = 0;

        String sleepLine = "";
        String sleepWakeStart = "";
        String sleepWakeStop = "";

        int[] contentInt = new int[content.length];
        for (int i = 0; i < content.length; i++) {
            contentInt[i] = Integer.valueOf(content[i], 16);
        }

        /**
         * 入睡时间
         */
        TimeData sleepDown = new TimeData(contentInt[1], contentInt[2], contentInt[3], contentInt[4]);
        /**
         * 起床时间
         */
        TimeData sleepUp = new TimeData(contentInt[5], contentInt[6], contentInt[7], contentInt[8]);

        // A bedtime later than the wake time gives an empty SleepData instead of a parsed one.
        if (sleepDown.getDateAndClockForDb().compareTo(sleepUp.getDateAndClockForDb()) > 0) {
            VPLogger.e("入睡时间大于起床时间," + "入睡=" + sleepDown.getDateAndClockForDb() + ",起床=" + sleepUp.getDateAndClockForDb());
            data = new SleepData();
        } else {
            //深睡时长
            int deepSleepTime = contentInt[9];
            //浅睡时长
            int lowSleepTime = contentInt[10];
            //睡眠质量等级
            int sleepQulity = contentInt[11];
            //睡眠曲线数组 31 byte

            for (int i = 12; i < 43; i++) {
                sleepLine += content[i];
            }

            //睡眠总时长
            int allSleepTime = contentInt[43];

            VPLogger.i("1.16进制，总长31->" + sleepLine);
            // The 31 curve bytes become 62 hex digits and then 248 bits, one character per step.
            sleepLine = hexString2binaryString(sleepLine);
            VPLogger.i("2.16进制转8位，总共248->" + sleepLine);

            // The total is the number of curve steps to keep, so a total above 248 cannot be cut
            // and gives an empty SleepData.
            if (allSleepTime > 248) {
                VPLogger.e("2.截取超过248");
                data = new SleepData();
            } else {
                sleepLine = sleepLine.substring(0, allSleepTime);
                VPLogger.i("3.16进制转8位，总共248，截取" + allSleepTime + "位->" + sleepLine);
                //苏醒时间的次数
                int wakeCount = contentInt[55];
                if (wakeCount > 6) {
                    VPLogger.e("苏醒时间大于6次");
                }
                //苏醒时的开始字节数组
                for (int i = 44; i <= 54; i++) {
                    sleepWakeStart += content[i];
                }
                //苏醒时的结束字节数组
                for (int i = 56; i <= 66; i++) {
                    sleepWakeStop += content[i];
                }

                int[] startArr = new int[wakeCount];
                int[] stopArr = new int[wakeCount];
                // Reads at most up to entry 54 and 66. If the wake count is above 10, the
                // remaining slots stay 0, so those intervals are empty and change nothing.
                for (int i = 0; i < wakeCount && 45 + i <= 54; i++) {
                    VPLogger.i("4.拿到睡眠起始点" + i + "," + contentInt[45 + i]);
                    startArr[i] = contentInt[45 + i];
                }
                for (int i = 0; i < wakeCount && 57 + i <= 66; i++) {
                    VPLogger.i("5.拿到睡眠结束点" + i + "," + contentInt[57 + i]);
                    stopArr[i] = contentInt[57 + i];
                }
                if (deepSleepTime != 0)
                    sleepLine = insertWakeTime(wakeCount, startArr, stopArr, sleepLine, lowSleepTime);

                VPLogger.i("8.最终结果：" + sleepLine);
                // The deep, light and total values are multiplied by 5 before they are stored,
                // while the curve keeps one character per step.
                data = new SleepData(
                        cali_flag,
                        sleepQulity,
                        wakeCount,
                        deepSleepTime * 5,
                        lowSleepTime * 5,
                        allSleepTime * 5,
                        sleepLine,
                        sleepDown,
                        sleepUp);
            }

        }

        return data;
    }

    /**
     * @param weakcount    /苏醒次数
     * @param startArr     /开始点数组
     * @param stopArr      /结束点的数组
     * @param line         //睡眠曲线,截取后的
     * @param lowSleepTime //浅睡时长
     * @return
     */
    private String insertWakeTime(int weakcount, int startArr[], int stopArr[], String line, int lowSleepTime) {
        VPLogger.i("6..----替换" + weakcount + "次曲线");
        for (int i = 0; i < weakcount; i++) {
            if (lowSleepTime >= (stopArr[i] - startArr[i]))
                line = repalce(line, startArr[i], stopArr[i] - startArr[i]);
            VPLogger.i("7.----替换" + i + "次曲线：" + line);
        }
        return line;
    }


    /**
     * Each hex digit is padded to four bits, so "A3" gives "10100011". A null or odd-length input
     * returns null.
     */
    public static String hexString2binaryString(String hexString) {
        String bString = "", tmp;
        if (hexString == null || hexString.length() % 2 != 0)
            return null;
        for (int i = 0; i < hexString.length(); i++) {
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    /**
     * Overwrites characters with '2' from positon for length characters. The start is clamped to 0
     * and the end to the string length, so a zero or negative length leaves the line unchanged.
     */
    public static String repalce(String line, int positon, int length) {
        VPLogger.e("position=" + positon + ",length=" + length);
        char[] schar = line.toCharArray();
        for (int i = Math.max(positon, 0); i < positon + length && i < schar.length; i++) {
            schar[i] = '2';
        }
        return new String(schar);
    }


}
