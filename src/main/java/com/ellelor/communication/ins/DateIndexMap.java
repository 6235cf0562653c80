/*
 * Converts raw pulse-oximeter offline records into a JSON string of readings, first correcting
 * each record's measurement date against a stored reference time. buildOfflineDataJson drives the
 * flow: it keeps the records that isValidRecordTime rejects, then for each one it formats the
 * date, passes it through adjustMeasureDate, and extracts blood oxygen, heart rate and pulse wave.
 * adjustMeasureDate relies on getMappedIndex, which looks up a day's position in the map from
 * buildDateIndexMap. The static baseTime and latestTime are shared by every call, and whichever of
 * them is larger is used as the reference.
 */
package com.ellelor.communication.ins;

import android.content.Context;
import android.content.SharedPreferences;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.MD5;
import com.ellelor.communication.utils.PublicMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SPO 日期处理相关
 *
 */
class DateIndexMap {

    /**
     * Static fields, so their values are shared by every caller in the process.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    /**
     * The reference timestamps start at 0. adjustMeasureDate uses latestTime only when it is
     * strictly greater than baseTime.
     */
    private static long baseTime = 0L;
    private static long latestTime = 0L;

    /**
     * 根据日期查找索引
     *
     * @param date
     * @return 索引，未找到时为 -1
     */
    private static int getMappedIndex(String date) {
        int i = -1;
        // The map is rebuilt on every lookup and then scanned linearly. Integer.parseInt throws if
        // the matching value is not numeric.
        HashMap<String, String> map =
                buildDateIndexMap();
        Set<Map.Entry<String, String>> maps = map.entrySet();
        for (Map.Entry<String, String> entry : maps) {
            if (entry.getKey().equals(date)) {
                i = Integer.parseInt(entry.getValue());
                break;
            }
        }
        return i;
    }

    /**
     * 调整血氧仪有关数据的日期
     *
     * @param context
     * @param user_id
     * @param mac
     * @param date
     * @return
     */

    private static String adjustMeasureDate(Context context,
            String user_id, String mac, String date) {
        String newYear = "";
        String newMonth = "";
        // The date must contain a space separating the date from the time. Without one, index 1 is
        // out of range. Anything after a second space is dropped from the result.
        String resultDate = date.split(" ")[0];
        String resultTime = date.split(" ")[1];
        // Dates are adjusted only for these mac values. For any other mac, the first two tokens of
        // the date are returned unchanged.
        if (mac.equals("100") || mac.equals("101") || mac.equals("102")
                || mac.equals("103") || mac.equals("104")) {
            String baseDate;
            if (latestTime > baseTime) {
                baseDate = ByteBufferUtil.TS2String(latestTime);
            } else {
                baseDate = ByteBufferUtil.TS2String(baseTime);
            }

            int baseIndex =
                    getMappedIndex(baseDate.split(" ")[0]);
            int currentIndex =
                    getMappedIndex(date.split(" ")[0]);

            if (baseIndex != -1 && currentIndex != -1) {
                Long l1 = ByteBufferUtil.String2TS(date);
                Long l2 = ByteBufferUtil.String2TS(baseDate);
                // When the reading is later than the reference, the date is moved forward by the
                // index distance between the two days. Otherwise it is clamped to the reference
                // day. In both branches the original time of day is kept.
                if (l1 > l2) {
                    resultDate = getDateByKey(""
                            + (findKeyByValue(baseDate.split(" ")[0]) + (currentIndex - baseIndex)));
                    resultTime = date.split(" ")[1];
                } else {
                    resultDate = baseDate.split(" ")[0];
                    resultTime = date.split(" ")[1];
                }
            } else if (baseIndex == -1 && currentIndex != -1) {
                // 基准日期无索引时，按月份换算出新的基准日期
                newYear = baseDate.substring(0, 4);
                // These substring positions expect the reference date to begin with a yyyy-MM-dd
                // prefix.
                newMonth = baseDate.substring(5, 7);
                String standpoint = baseDate.substring(8, 10);

                int year = Integer.valueOf(newYear);
                int month = Integer.valueOf(newMonth);
                int point = Integer.valueOf(standpoint);
                int day = point;
                // This shifts the reference day into the next month. For example, 2016-03-15 gives
                // month 4 and day 16, which becomes 2016-04-16. Months not listed here keep their
                // year, month and day unchanged.
                if ((month == 3) || (month == 5) || (month == 8)
                        || (month == 10)) {
                    if (month == 12) {
                        year++;

                    }
                    month = ((month + 1) % 12 == 0 ? 12 : (++month % 12));
                    day = ++point % 31;

                } else if (month == 1) {
                    if (month == 12) {
                        year++;
                    }
                    month = ((month + 1) % 12 == 0 ? 12 : (++month % 12));
                    day = (point + 3) % 31;
                } else if (month == 7) {
                    if (month == 12) {
                        year++;
                    }
                    month = ((month + 1) % 12 == 0 ? 12 : (++month % 12));
                    day = (point) % 31;
                } else if (month == 12) {
                    year = (month == 12 ? (year + 1) : year);
                    month = (point < 31 ? 0 : 1);
                    day = point % 31;
                }

                newYear = String.valueOf(year);
                newMonth = String.valueOf(month);
                String newDay = String.valueOf(day);
                // Pads the month and day to two digits so the string matches the keys used by
                // getMappedIndex.
                if (newMonth.length() == 1) {
                    newMonth = "0" + newMonth;
                }
                if (newDay.length() == 1) {
                    newDay = "0" + newDay;
                }
                String newDate = newYear + "-" + newMonth + "-" + newDay;
                int resultmappedIndex = getMappedIndex(newDate);
                // If the derived day has no index, resultDate and resultTime keep the values split
                // from the input date.
                if (resultmappedIndex != -1) {
                    Long l1 = ByteBufferUtil.String2TS(date);
                    Long l2 = ByteBufferUtil.String2TS(newDate + " " + baseDate.split(" ")[1]);
                    if (l1 > l2) {
                        resultDate = getDateByKey(""
                                + (findKeyByValue(baseDate.split(" ")[0]) + (currentIndex - resultmappedIndex)));
                        resultTime = date.split(" ")[1];
                    } else {
                        resultDate = baseDate.split(" ")[0];
                        resultTime = date.split(" ")[1];
                    }
                }
            } else {
                resultDate = date.split(" ")[0];
                resultTime = date.split(" ")[1];
            }
        }

        return resultDate + " " + resultTime;
    }

    /**
     * 处理离线数据
     *
     * @param context
     * @param resultAll
     * @return
     * @throws JSONException
     */
    static String buildOfflineDataJson(Context context,String user_id,String mac,List resultAll) throws JSONException {
        String offlineData = null;
        JSONObject jSON = new JSONObject();
        JSONArray offlines = new JSONArray();
        List filterList = new ArrayList();
        // Every element of resultAll must be a byte[], or the cast fails. A null or empty list
        // gives a null result.
        if (resultAll != null && resultAll.size() > 0) {
            for (byte[] byte1 : (List<byte[]>) resultAll) {
                // Only records for which isValidRecordTime returns false are converted.
                if(!isValidRecordTime(context,byte1,user_id,mac)){
                    filterList.add(byte1);
                }
            }
        }
        if (filterList.size() > 0) {
            String date = null;
            String dataID = null;

            int hr, bo;
            for (byte[] data : (List<byte[]>) filterList) {
                date = formatDateTime(data);
                // 调整血氧仪测量日期
                date = adjustMeasureDate(context,user_id,mac,date);
                long birthday = ByteBufferUtil.BirthdayToLong(date);

                // Byte 7 holds blood oxygen and byte 8 holds heart rate, so each record needs at
                // least 9 bytes. Heart rate is clamped to the range 30–250 and blood oxygen to
                // 70–99.
                bo = data[7] & 0xff;
                hr = data[8] & 0xff;
                if (hr > 250) {
                    hr = 250;
                } else if (hr < 30) {
                    hr = 30;
                }
                if (bo > 99) {
                    bo = 99;
                } else if (bo < 70) {
                    bo = 70;
                }

                dataID = PublicMethod.getDataID(user_id, bo + "", birthday);
                JSONObject json = new JSONObject();
                json.put("dataID", MD5.md5String(dataID));
                json.put("measureDate", date);
                json.put("bloodoxygen", bo);
                json.put("heartrate", hr);

                JSONArray arr = new JSONArray();
                // Pulse-wave samples start at byte 9 and are stored as little-endian pairs. For
                // example, bytes 0x34 and 0x12 give 52 + 18*256 = 4660. An odd trailing byte is
                // ignored.
                int count = (data.length - 9) / 2;
                for (int i = 0; i < count; i++) {
                    int a = (data[9 + i * 2] & 0xff)
                            + (data[9 + 1 + i * 2] & 0xff) * 256;

                    arr.put(a);
                }

                json.put("pulseWave", arr);
                offlines.put(json);
            }

            jSON.put("offlineData", offlines);
            // The result stays null unless at least one record passed the filter.
            offlineData = jSON.toString();
        }

        filterList.clear();
        return offlineData;
    }


}
