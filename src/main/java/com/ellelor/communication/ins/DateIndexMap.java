/*
 * Converts raw pulse-oximeter offline records into a JSON string of readings, first correcting
 * each record's measurement date against a stored reference time. buildOfflineDataJson drives the
 * flow: it keeps the records that isIllegalRecordTime does not reject, then for each one it formats the
 * date, passes it through adjustMeasureDate, and extracts blood oxygen, heart rate and pulse wave.
 * adjustMeasureDate relies on getMappedIndex, which looks up a day's position in the map from
 * buildDateIndexMap. The static baseTime and latestTime are shared by every call, and whichever of
 * them is larger is used as the reference.
 */
package com.ellelor.communication.ins;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellelor.communication.cloud.config.ServerConfig;
import com.ellelor.communication.cloud.data.PO_CommCloud;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;
import com.ellelor.communication.utils.MD5;
import com.ellelor.communication.utils.PublicMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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
	 * Static handle to the "historyTime" preferences file; it stays null until getHistoryTime
	 * first runs and is then replaced on every later call, so it holds the most recently opened
	 * instance rather than one opened once and reused.
	 */
	private static SharedPreferences historyPrefs = null;
	private static SharedPreferences.Editor historyEditor = null;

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
            for (byte[] record : (List<byte[]>) resultAll) {
                // Only records for which isIllegalRecordTime returns false are converted.
                if(!isIllegalRecordTime(context,record,user_id,mac)){
                    filterList.add(record);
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
                    int sample = (data[9 + i * 2] & 0xff)
                            + (data[9 + 1 + i * 2] & 0xff) * 256;

                    arr.put(sample);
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

    /*
     * Converts pulse-oximeter data for the device layer: raw online bytes become an int[8] with
     * clamped vital signs, and that array becomes a JSONObject. Record timestamps are checked by
     * formatting six bytes as "yyyy-MM-dd HH:mm:ss", then range-checking each field. Per-address
     * history times are kept in the "historyTime" SharedPreferences. updateSyncTime caches latestTime
     * and baseTime in static fields, so the values are shared by every caller in the process.
     */

	/**
	 * An empty array gives null. A non-empty array needs at least 8 elements, laid out as
	 * parseOnlineData returns them. A JSONException is only printed, and the partly filled object
	 * is still returned.
	 */
	static JSONObject toJsonObject(int[] vals) {
		Log.p("POMethod", Log.Level.INFO, "changeData2JSON",
				Arrays.toString(vals));
		JSONObject jsonObject = null;
		if (vals.length != 0) {
			jsonObject = new JSONObject();
			try {
				jsonObject.put("bloodoxygen", vals[0]);
				jsonObject.put("heartrate", vals[1]);
				jsonObject.put("pulsestrength", vals[2]);
				// pi is vals[3]/vals[4] to one decimal place. For example, 25 and 1000 give
				// 0.025*1000 = 25, and 25/10 = 2.5. The zero checks keep out division by zero and
				// unmeasured readings.
				jsonObject.put("pi", vals[0] != 0 && vals[1] != 0 && vals[4] != 0 ? Math.round(
						(float) vals[3] / vals[4] * 1000.0F) / 10.0F : 0.0F);
				JSONArray array = new JSONArray();
				// Only vals[5..7] go into pulseWave, so the last two wave values stay unused.
				for (int i = 0; i < 3; i++)
					array.put(vals[5 + i]);
				jsonObject.put("pulseWave", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	static void updateSyncTime(Context context, String ad) {
		Log.p("POMethod", Log.Level.INFO, "setSyncTime", ad);
		// latestTime is taken before baseTime is downloaded, and it is divided by 1000.
		latestTime = getHistoryTime(context, ad) / 1000L;
		baseTime = downloadSyncTime(context, ad);
	}

	private static void saveHistoryTime(Context context, String ad, long time) {
		// Mode 0 is Context.MODE_PRIVATE. commit() writes synchronously before the value is read
		// back.
		historyPrefs = context.getSharedPreferences("historyTime", 0);
		historyEditor = historyPrefs.edit();
		historyEditor.putLong(ad, time);
		historyEditor.commit();
		getHistoryTime(context, ad);
	}

	/** 判断记录时间是否非法；解析出错时返回 true */
	private static boolean isIllegalRecordTime(Context context, byte[] dates,
			String user_id, String address) {
		boolean isIllegal = false;
		try {
			int illegal = 0;
			long date2LongNow = System.currentTimeMillis() / 1000L;
			// The adjusted string must keep the fixed "yyyy-MM-dd HH:mm:ss" layout, or the
			// substring offsets below read the wrong fields.
			String dateString = adjustMeasureDate(context, user_id, address,
					formatDateTime(dates));
			int year = Integer.valueOf(dateString.subSequence(0, 4)
					.toString());

			int month = Integer.valueOf(dateString.subSequence(5, 7)
					.toString());
			int day = Integer.valueOf(dateString.subSequence(8, 10)
					.toString());
			int hour = Integer.valueOf(dateString.subSequence(11, 13)
					.toString());
			int min = Integer.valueOf(dateString.subSequence(14, 16).toString());
			int sec = Integer.valueOf(dateString.subSequence(17, 19).toString());
			long dateLong = ByteBufferUtil.BirthdayToLong(dateString);

			// Times later than now (both in seconds) and years outside 2000-2099 are rejected
			// before any calendar check.
			if (dateLong > date2LongNow || !String.valueOf(year).startsWith("20")) {
				illegal = 1;
			} else if ((month > 0 && month <= 12)) {
				if ((month == 1 || month == 3 || month == 5 ||
						month == 7 || month == 8 ||
						month == 10 || month == 12) && (day <= 0 || day > 31)) {
					illegal = 1;
				} else if ((month == 4 || month == 6 ||
						month == 9 || month == 11) && (day <= 0 || day > 30)) {
					illegal = 1;
				} else if (month == 2) {
					// Gregorian leap rule: 2000 allows day 29, while 2100 is capped at 28.
					if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
						if (day <= 0 || day > 29) {
							illegal = 1;
						}
					} else {
						if (day <= 0 || day > 28) {
							illegal = 1;
						}
					}
				}
				if (illegal == 0) {
					// Hours must lie in 0..23, and minutes and seconds in 0..59.
					if (hour < 0 || hour > 23) {
						illegal = 1;
					} else if (min < 0 || min > 59) {
						illegal = 1;
					} else if (sec < 0 || sec > 59) {
						illegal = 1;
					}
				}
			} else {
				illegal = 1;
			}
			isIllegal = illegal == 1;
		} catch (Exception e) {
			Log.p("POMethod", Log.Level.WARN, "Exception", e.getMessage());
			isIllegal = true;
		}
		return isIllegal;
	}

	/**
	 * 解析智能设备传过来的数据
	 * 
	 * @param value
	 *            要解析的byte[]
	 * @return 返回解析出来的int[]数据 血氧，心率，脉搏强度，以及5个双字节(低字节在前)的数值
	 */
	static int[] parseOnlineData(byte[] value) {
		Log.p("POMethod", Log.Level.INFO, "getOnlineData",
				ByteBufferUtil.Bytes2HexString(value));
		int[] ret = new int[8];
		int bloodOxygen = value[0] & 0xFF;
		int heartRate = value[1] & 0xFF;
		int pulse_strength = value[2] & 0xFF;
		// Heart rate is clamped to 30..250 and SpO2 to 70..99, so out-of-range bytes never reach
		// the JSON.
		if (heartRate > 250) {
			heartRate = 250;
		} else if (heartRate < 30) {
			heartRate = 30;
		}
		if (bloodOxygen > 99) {
			bloodOxygen = 99;
		} else if (bloodOxygen < 70) {
			bloodOxygen = 70;
		}
		ret[0] = bloodOxygen;
		ret[1] = heartRate;
		ret[2] = pulse_strength;
		for (int i = 0; i < 5; i++) {
			// Little-endian pairs: bytes 0x34 and 0x12 give 52 + 18*256 = 4660.
			ret[i + 3] = (value[2 * i + 3] & 0xFF) + (value[1 + 2 * i + 3] & 0xFF) * 256;
		}
		return ret;
	}

	/** 根据value取key */
	private static int findKeyByValue(String date) {
		// Scans entries and returns the key of the first matching value, or -1 if none match. A
		// non-numeric key throws NumberFormatException.
		int inde = -1;
		Map<String, String> map = buildDateTable();
		Set<Map.Entry<String, String>> set = map.entrySet();
		for (Map.Entry<String, String> entry : set) {
			if (entry.getValue().equals(date)) {
				inde = Integer.parseInt(entry.getKey());
				break;
			}
		}
		return inde;
	}

	private static String formatDateTime(byte[] dates) {
		// Needs six bytes. The year is 2000 plus an unsigned byte (2000..2255), and each other
		// field is zero-padded to two digits, so 5 becomes "05".
		String yStr = String.valueOf(2000 + (dates[0] & 0xFF));
		String MStr = ((dates[1] & 0xFF) < 10) ? ("0" + String
				.valueOf(dates[1] & 0xFF)) : String
				.valueOf(dates[1] & 0xFF);
		String dStr = ((dates[2] & 0xFF) < 10) ? ("0" + String
				.valueOf(dates[2] & 0xFF)) : String
				.valueOf(dates[2] & 0xFF);
		String hStr = ((dates[3] & 0xFF) < 10) ? ("0" + String
				.valueOf(dates[3] & 0xFF)) : String
				.valueOf(dates[3] & 0xFF);
		String mStr = ((dates[4] & 0xFF) < 10) ? ("0" + String
				.valueOf(dates[4] & 0xFF)) : String
				.valueOf(dates[4] & 0xFF);
		String sStr = ((dates[5] & 0xFF) < 10) ? ("0" + String
				.valueOf(dates[5] & 0xFF)) : String
				.valueOf(dates[5] & 0xFF);
		return yStr + "-" + MStr + "-" + dStr + " " + hStr + ":" + mStr + ":" + sStr;
	}


    /*
     * Keeps a device sync time in step with the cloud and turns numeric day keys into dates.
     * pushSyncTime logs a time string and passes it to uploadSyncTime, which hands it with the current
     * clock to saveHistoryTime and then posts it through a new PO_CommCloud to the address held in
     * ServerConfig.serverAddress. downloadSyncTime asks the cloud for a stored time and reads it back
     * from the same PO_CommCloud object, and getHistoryTime reads a long from the "historyTime"
     * preferences. getDateByKey resolves a decimal string key to a year-month-day string through the
     * table that buildDateTable builds on each call. Every member is static; the only shared state is
     * the historyPrefs field, which getHistoryTime replaces on each call, and a cloud call counts as
     * successful only when it returns 100.
     */
	/**
	 * 记录并上传同步时间
	 * 
	 * @param time
	 *            同步时间数据
	 */

	static void pushSyncTime(Context context, String time) {
		// The time is logged before any network work starts, so the entry appears in the log even
		// when the upload later fails or throws.
		Log.p("POMethod", Log.Level.INFO, "syncPotime", time);
		// The boolean from uploadSyncTime is not passed on and this method returns nothing, so a
		// caller cannot tell a status of 100 from a rejected upload or a caught exception.
		uploadSyncTime(context, time);
	}

	/**
	 * 获取历史同步时间
	 */
	private static long getHistoryTime(Context context, String key) {
		// Each call fetches the preferences file named "historyTime" in private mode and stores it
		// in the shared static field, so a call made with a different Context replaces whatever
		// handle an earlier caller left there.
		historyPrefs = context.getSharedPreferences("historyTime", Context.MODE_PRIVATE);
		// A key that was never written yields the default 0, so a result of 0 means either no
		// stored value or a stored 0. If the key holds a value of another type,
		// SharedPreferences.getLong throws ClassCastException, and nothing here catches it.
		return historyPrefs.getLong(key, 0);
	}

	private static String getDateByKey(String key) {
		// Starting from the empty string means an unmatched key returns "" rather than null, so a
		// caller must test the result for emptiness, not for null.
		String date = "";
		// The whole table of 2191 entries is built again on every lookup; nothing is cached
		// between calls, so each call costs one full map construction plus a scan.
		HashMap hm = buildDateTable();
		// Entries come out in HashMap iteration order, which has no relation to the numeric order
		// of the keys, so where the scan stops varies; since map keys are unique, at most one
		// entry can ever match.
		Iterator iterator = hm.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// Matching is exact string equality with no numeric parsing: "100" finds its entry,
			// while "0100", " 100" or "100.0" do not, and a null key compares unequal to every
			// entry and ends with the empty result.
			if (entry.getKey().equals(key)) {
				// The cast cannot fail for entries of this table, because buildDateTable stores
				// only String values.
				String dateVal = (String) entry.getValue();
				// Appending to the empty start string leaves exactly the table value, so a hit
				// returns the ten-character date text unchanged, for example key "32" returns the
				// first day of the second month of the first year.
				date += dateVal;
				// Leaving the loop at the first match skips the rest of the roughly two thousand
				// entries, which cannot hold a second match anyway.
				break;
			}
		}
		// The result is one ten-character date for keys "1" through "2191", and "" for "0", "2192"
		// and above, negative numbers or any other spelling.
		return date;
	}

	/**
	 * 上传同步时间
	 */
	private static boolean uploadSyncTime(Context context, String time) {
		// The server address is read from ServerConfig at call time, so a change to that static
		// value takes effect on the next upload without any reset here.
		String address = ServerConfig.serverAddress;
		// The time and the current wall-clock milliseconds from new Date().getTime() go to
		// saveHistoryTime before the network call and outside the try block, so this step runs
		// even when the upload later fails, and anything it throws is not caught here and travels
		// up through pushSyncTime.
		saveHistoryTime(context, time, new Date().getTime());

		// A new PO_CommCloud bound to the given Context is made for each upload; no cloud object
		// is kept between calls.
		PO_CommCloud cloud = new PO_CommCloud(context);
		try {
			// The time string and the address read above are both passed on; the status code
			// returned is the only signal of success that this method checks.
			int state = cloud.uploadSyncTime(time, address);
			// Only a status of exactly 100 returns true; any other status falls through to the
			// final false, so a rejected upload and one that threw look the same to the caller.
			if (state == 100)
				return true;
		} catch (Exception err) {
			// Any exception from the cloud call is logged at WARN level with its message and
			// turned into false instead of being rethrown; the message can be null for exceptions
			// created without one.
			Log.p("POMethod", Log.Level.WARN, "Exception", err.getMessage());
			return false;
		}
		return false;
	}

	/**
	 * 获取云端历史同步时间
	 */
	private static long downloadSyncTime(Context context, String time) {
		// Zero is the fallback for every failure path, so a caller cannot tell a rejected or
		// failed download from a genuine stored time of 0.
		long result = 0;
		String address = ServerConfig.serverAddress;
		PO_CommCloud cloud = new PO_CommCloud(context);
		// Starts at 0 so that the comparison below passes only when the cloud call itself returned
		// 100.
		int responceCode = 0;
		try {
			// The time string and server address go through this cloud object; getSyncTime is read
			// from the same instance and only after this call returned 100, so the value comes
			// from the object that carried out this download.
			responceCode = cloud.downloadSyncTime(time, address);
			if (responceCode == 100) {
				// For a status of 100 the long from getSyncTime is returned as it is; a status
				// such as 200 skips this branch and the method ends with 0.
				result = cloud.getSyncTime();
				return result;
			}
		} catch (Exception e) {
			// Exceptions are printed to the standard error stream rather than through the Log
			// helper that uploadSyncTime uses, and the method still returns 0 instead of
			// propagating them.
			e.printStackTrace();
			return result;
		}

		return result;
	}

	/**
	 * 序号到日期的对照表，序号 1 对应 2013-01-01，逐日递增至 2018-12-31
	 */
	private static HashMap buildDateTable() {
		// A fresh raw map is built on every call and filled with 2191 String-to-String entries;
		// keys are decimal strings without padding, values are dates written as four-digit year,
		// two-digit month and two-digit day. The count checks out as 5 × 365 + 366 = 2191, because
		// exactly one of the six years in the table has a 29th of the second month.
		HashMap map = new HashMap();

		// Key "1" is day one of the first year; each later key adds exactly one day, so any key
		// equals the number of days counted from here with this entry as day 1.
		map.put("1", "2013-01-01");
		map.put("2", "2013-01-02");
		map.put("3", "2013-01-03");
		map.put("4", "2013-01-04");
		map.put("5", "2013-01-05");
		map.put("6", "2013-01-06");
		map.put("7", "2013-01-07");
		map.put("8", "2013-01-08");
		map.put("9", "2013-01-09");
		map.put("10", "2013-01-10");
		map.put("11", "2013-01-11");
		map.put("12", "2013-01-12");
		map.put("13", "2013-01-13");
		map.put("14", "2013-01-14");
		map.put("15", "2013-01-15");
		map.put("16", "2013-01-16");
		map.put("17", "2013-01-17");
		map.put("18", "2013-01-18");
		map.put("19", "2013-01-19");
		map.put("20", "2013-01-20");
		map.put("21", "2013-01-21");
		map.put("22", "2013-01-22");
		map.put("23", "2013-01-23");
		map.put("24", "2013-01-24");
		map.put("25", "2013-01-25");
		map.put("26", "2013-01-26");
		map.put("27", "2013-01-27");
		map.put("28", "2013-01-28");
		map.put("29", "2013-01-29");
		map.put("30", "2013-01-30");
		map.put("31", "2013-01-31");
		// Key 32 opens the second month because the first month takes keys 1 to 31; in general a
		// month's first key is one plus the total days of all earlier months in the table.
		map.put("32", "2013-02-01");
		map.put("33", "2013-02-02");
		map.put("34", "2013-02-03");
		map.put("35", "2013-02-04");
		map.put("36", "2013-02-05");
		map.put("37", "2013-02-06");
		map.put("38", "2013-02-07");
		map.put("39", "2013-02-08");
		map.put("40", "2013-02-09");
		map.put("41", "2013-02-10");
		map.put("42", "2013-02-11");
		map.put("43", "2013-02-12");
		map.put("44", "2013-02-13");
		map.put("45", "2013-02-14");
		map.put("46", "2013-02-15");
		map.put("47", "2013-02-16");
		map.put("48", "2013-02-17");
		map.put("49", "2013-02-18");
		map.put("50", "2013-02-19");
		map.put("51", "2013-02-20");
		map.put("52", "2013-02-21");
		map.put("53", "2013-02-22");
		map.put("54", "2013-02-23");
		map.put("55", "2013-02-24");
		map.put("56", "2013-02-25");
		map.put("57", "2013-02-26");
		map.put("58", "2013-02-27");
		// Key 59 is the 28th of the second month; the first year is not a leap year, so there is
		// no 29th and key 60 moves straight on to the third month.
		map.put("59", "2013-02-28");
		// The third month starts at key 60 = 31 + 28 + 1.
		map.put("60", "2013-03-01");
		map.put("61", "2013-03-02");
		map.put("62", "2013-03-03");
		map.put("63", "2013-03-04");
		map.put("64", "2013-03-05");
		map.put("65", "2013-03-06");
		map.put("66", "2013-03-07");
		map.put("67", "2013-03-08");
		map.put("68", "2013-03-09");
		map.put("69", "2013-03-10");
		map.put("70", "2013-03-11");
		map.put("71", "2013-03-12");
		map.put("72", "2013-03-13");
		map.put("73", "2013-03-14");
		map.put("74", "2013-03-15");
		map.put("75", "2013-03-16");
		map.put("76", "2013-03-17");
		map.put("77", "2013-03-18");
		map.put("78", "2013-03-19");
		map.put("79", "2013-03-20");
		map.put("80", "2013-03-21");
		map.put("81", "2013-03-22");
		map.put("82", "2013-03-23");
		map.put("83", "2013-03-24");
		map.put("84", "2013-03-25");
		map.put("85", "2013-03-26");
		map.put("86", "2013-03-27");
		map.put("87", "2013-03-28");
		map.put("88", "2013-03-29");
		map.put("89", "2013-03-30");
		map.put("90", "2013-03-31");
		// Key 91 = 31 + 28 + 31 + 1 opens the fourth month.
		map.put("91", "2013-04-01");
		map.put("92", "2013-04-02");
		map.put("93", "2013-04-03");
		map.put("94", "2013-04-04");
		map.put("95", "2013-04-05");
		map.put("96", "2013-04-06");
		map.put("97", "2013-04-07");
		map.put("98", "2013-04-08");
		map.put("99", "2013-04-09");
		// Worked lookup: key "100" is day 100 of the first year; the first three months take 90
		// days, so it lands on the 10th of the fourth month, which is the value stored here.
		map.put("100", "2013-04-10");
		map.put("101", "2013-04-11");
		map.put("102", "2013-04-12");
		map.put("103", "2013-04-13");
		map.put("104", "2013-04-14");
		map.put("105", "2013-04-15");
		map.put("106", "2013-04-16");
		map.put("107", "2013-04-17");
		map.put("108", "2013-04-18");
		map.put("109", "2013-04-19");
		map.put("110", "2013-04-20");
		map.put("111", "2013-04-21");
		map.put("112", "2013-04-22");
		map.put("113", "2013-04-23");
		map.put("114", "2013-04-24");
		map.put("115", "2013-04-25");
		map.put("116", "2013-04-26");
		map.put("117", "2013-04-27");
		map.put("118", "2013-04-28");
		map.put("119", "2013-04-29");
		map.put("120", "2013-04-30");
		// The fourth month has 30 days, so the fifth starts at 91 + 30 = 121.
		map.put("121", "2013-05-01");
		map.put("122", "2013-05-02");
		map.put("123", "2013-05-03");
		map.put("124", "2013-05-04");
		map.put("125", "2013-05-05");
		map.put("126", "2013-05-06");
		map.put("127", "2013-05-07");
		map.put("128", "2013-05-08");
		map.put("129", "2013-05-09");
		map.put("130", "2013-05-10");
		map.put("131", "2013-05-11");
		map.put("132", "2013-05-12");
		map.put("133", "2013-05-13");
		map.put("134", "2013-05-14");
		map.put("135", "2013-05-15");
		map.put("136", "2013-05-16");
		map.put("137", "2013-05-17");
		map.put("138", "2013-05-18");
		map.put("139", "2013-05-19");
		map.put("140", "2013-05-20");
		map.put("141", "2013-05-21");
		map.put("142", "2013-05-22");
		map.put("143", "2013-05-23");
		map.put("144", "2013-05-24");
		map.put("145", "2013-05-25");
		map.put("146", "2013-05-26");
		map.put("147", "2013-05-27");
		map.put("148", "2013-05-28");
		map.put("149", "2013-05-29");
		map.put("150", "2013-05-30");
		map.put("151", "2013-05-31");
		// Key 152 = 121 + 31 opens the sixth month.
		map.put("152", "2013-06-01");
		map.put("153", "2013-06-02");
		map.put("154", "2013-06-03");
		map.put("155", "2013-06-04");
		map.put("156", "2013-06-05");
		map.put("157", "2013-06-06");
		map.put("158", "2013-06-07");
		map.put("159", "2013-06-08");
		map.put("160", "2013-06-09");
		map.put("161", "2013-06-10");
		map.put("162", "2013-06-11");
		map.put("163", "2013-06-12");
		map.put("164", "2013-06-13");
		map.put("165", "2013-06-14");
		map.put("166", "2013-06-15");
		map.put("167", "2013-06-16");
		map.put("168", "2013-06-17");
		map.put("169", "2013-06-18");
		map.put("170", "2013-06-19");
		map.put("171", "2013-06-20");
		map.put("172", "2013-06-21");
		map.put("173", "2013-06-22");
		map.put("174", "2013-06-23");
		map.put("175", "2013-06-24");
		map.put("176", "2013-06-25");
		map.put("177", "2013-06-26");
		map.put("178", "2013-06-27");
		map.put("179", "2013-06-28");
		map.put("180", "2013-06-29");
		map.put("181", "2013-06-30");
		// Key 182 = 152 + 30 opens the seventh month.
		map.put("182", "2013-07-01");
		map.put("183", "2013-07-02");
		map.put("184", "2013-07-03");
		map.put("185", "2013-07-04");
		map.put("186", "2013-07-05");
		map.put("187", "2013-07-06");
		map.put("188", "2013-07-07");
		map.put("189", "2013-07-08");
		map.put("190", "2013-07-09");
		map.put("191", "2013-07-10");
		map.put("192", "2013-07-11");
		map.put("193", "2013-07-12");
		map.put("194", "2013-07-13");
		map.put("195", "2013-07-14");
		map.put("196", "2013-07-15");
		map.put("197", "2013-07-16");
		map.put("198", "2013-07-17");
		map.put("199", "2013-07-18");
		map.put("200", "2013-07-19");
		map.put("201", "2013-07-20");
		map.put("202", "2013-07-21");
		map.put("203", "2013-07-22");
		map.put("204", "2013-07-23");
		map.put("205", "2013-07-24");
		map.put("206", "2013-07-25");
		map.put("207", "2013-07-26");
		map.put("208", "2013-07-27");
		map.put("209", "2013-07-28");
		map.put("210", "2013-07-29");
		map.put("211", "2013-07-30");
		map.put("212", "2013-07-31");
		// Key 213 = 182 + 31; the seventh and eighth months both have 31 days, so the step to the
		// ninth month is also 31.
		map.put("213", "2013-08-01");
		map.put("214", "2013-08-02");
		map.put("215", "2013-08-03");
		map.put("216", "2013-08-04");
		map.put("217", "2013-08-05");
		map.put("218", "2013-08-06");
		map.put("219", "2013-08-07");
		map.put("220", "2013-08-08");
		map.put("221", "2013-08-09");
		map.put("222", "2013-08-10");
		map.put("223", "2013-08-11");
		map.put("224", "2013-08-12");
		map.put("225", "2013-08-13");
		map.put("226", "2013-08-14");
		map.put("227", "2013-08-15");
		map.put("228", "2013-08-16");
		map.put("229", "2013-08-17");
		map.put("230", "2013-08-18");
		map.put("231", "2013-08-19");
		map.put("232", "2013-08-20");
		map.put("233", "2013-08-21");
		map.put("234", "2013-08-22");
		map.put("235", "2013-08-23");
		map.put("236", "2013-08-24");
		map.put("237", "2013-08-25");
		map.put("238", "2013-08-26");
		map.put("239", "2013-08-27");
		map.put("240", "2013-08-28");
		map.put("241", "2013-08-29");
		map.put("242", "2013-08-30");
		map.put("243", "2013-08-31");
		// Key 244 = 213 + 31 opens the ninth month.
		map.put("244", "2013-09-01");
		map.put("245", "2013-09-02");
		map.put("246", "2013-09-03");
		map.put("247", "2013-09-04");
		map.put("248", "2013-09-05");
		map.put("249", "2013-09-06");
		map.put("250", "2013-09-07");
		map.put("251", "2013-09-08");
		map.put("252", "2013-09-09");
		map.put("253", "2013-09-10");
		map.put("254", "2013-09-11");
		map.put("255", "2013-09-12");
		map.put("256", "2013-09-13");
		map.put("257", "2013-09-14");
		map.put("258", "2013-09-15");
		map.put("259", "2013-09-16");
		map.put("260", "2013-09-17");
		map.put("261", "2013-09-18");
		map.put("262", "2013-09-19");
		map.put("263", "2013-09-20");
		map.put("264", "2013-09-21");
		map.put("265", "2013-09-22");
		map.put("266", "2013-09-23");
		map.put("267", "2013-09-24");
		map.put("268", "2013-09-25");
		map.put("269", "2013-09-26");
		map.put("270", "2013-09-27");
		map.put("271", "2013-09-28");
		map.put("272", "2013-09-29");
		map.put("273", "2013-09-30");
		// Key 274 = 244 + 30 opens the tenth month.
		map.put("274", "2013-10-01");
		map.put("275", "2013-10-02");
		map.put("276", "2013-10-03");
		map.put("277", "2013-10-04");
		map.put("278", "2013-10-05");
		map.put("279", "2013-10-06");
		map.put("280", "2013-10-07");
		map.put("281", "2013-10-08");
		map.put("282", "2013-10-09");
		map.put("283", "2013-10-10");
		map.put("284", "2013-10-11");
		map.put("285", "2013-10-12");
		map.put("286", "2013-10-13");
		map.put("287", "2013-10-14");
		map.put("288", "2013-10-15");
		map.put("289", "2013-10-16");
		map.put("290", "2013-10-17");
		map.put("291", "2013-10-18");
		map.put("292", "2013-10-19");
		map.put("293", "2013-10-20");
		map.put("294", "2013-10-21");
		map.put("295", "2013-10-22");
		map.put("296", "2013-10-23");
		map.put("297", "2013-10-24");
		map.put("298", "2013-10-25");
		map.put("299", "2013-10-26");
		map.put("300", "2013-10-27");
		map.put("301", "2013-10-28");
		map.put("302", "2013-10-29");
		map.put("303", "2013-10-30");
		map.put("304", "2013-10-31");
		// Key 305 = 274 + 31 opens the eleventh month.
		map.put("305", "2013-11-01");
		map.put("306", "2013-11-02");
		map.put("307", "2013-11-03");
		map.put("308", "2013-11-04");
		map.put("309", "2013-11-05");
		map.put("310", "2013-11-06");
		map.put("311", "2013-11-07");
		map.put("312", "2013-11-08");
		map.put("313", "2013-11-09");
		map.put("314", "2013-11-10");
		map.put("315", "2013-11-11");
		map.put("316", "2013-11-12");
		map.put("317", "2013-11-13");
		map.put("318", "2013-11-14");
		map.put("319", "2013-11-15");
		map.put("320", "2013-11-16");
		map.put("321", "2013-11-17");
		map.put("322", "2013-11-18");
		map.put("323", "2013-11-19");
		map.put("324", "2013-11-20");
		map.put("325", "2013-11-21");
		map.put("326", "2013-11-22");
		map.put("327", "2013-11-23");
		map.put("328", "2013-11-24");
		map.put("329", "2013-11-25");
		map.put("330", "2013-11-26");
		map.put("331", "2013-11-27");
		map.put("332", "2013-11-28");
		map.put("333", "2013-11-29");
		map.put("334", "2013-11-30");
		// Key 335 = 305 + 30 opens the last month of the first year; 31 more days bring the count
		// to 365.
		map.put("335", "2013-12-01");
		map.put("336", "2013-12-02");
		map.put("337", "2013-12-03");
		map.put("338", "2013-12-04");
		map.put("339", "2013-12-05");
		map.put("340", "2013-12-06");
		map.put("341", "2013-12-07");
		map.put("342", "2013-12-08");
		map.put("343", "2013-12-09");
		map.put("344", "2013-12-10");
		map.put("345", "2013-12-11");
		map.put("346", "2013-12-12");
		map.put("347", "2013-12-13");
		map.put("348", "2013-12-14");
		map.put("349", "2013-12-15");
		map.put("350", "2013-12-16");
		map.put("351", "2013-12-17");
		map.put("352", "2013-12-18");
		map.put("353", "2013-12-19");
		map.put("354", "2013-12-20");
		map.put("355", "2013-12-21");
		map.put("356", "2013-12-22");
		map.put("357", "2013-12-23");
		map.put("358", "2013-12-24");
		map.put("359", "2013-12-25");
		map.put("360", "2013-12-26");
		map.put("361", "2013-12-27");
		map.put("362", "2013-12-28");
		map.put("363", "2013-12-29");
		map.put("364", "2013-12-30");
		// Key 365 closes the first year, which has 365 days; every key of the next year is
		// therefore its day of the year plus 365.
		map.put("365", "2013-12-31");
		// Key 366 = 365 + 1 begins the second year. This year has the same month lengths as the
		// first, so its month starts are the first year's keys shifted by 365.
		map.put("366", "2014-01-01");
		map.put("367", "2014-01-02");
		map.put("368", "2014-01-03");
		map.put("369", "2014-01-04");
		map.put("370", "2014-01-05");
		map.put("371", "2014-01-06");
		map.put("372", "2014-01-07");
		map.put("373", "2014-01-08");
		map.put("374", "2014-01-09");
		map.put("375", "2014-01-10");
		map.put("376", "2014-01-11");
		map.put("377", "2014-01-12");
		map.put("378", "2014-01-13");
		map.put("379", "2014-01-14");
		map.put("380", "2014-01-15");
		map.put("381", "2014-01-16");
		map.put("382", "2014-01-17");
		map.put("383", "2014-01-18");
		map.put("384", "2014-01-19");
		map.put("385", "2014-01-20");
		map.put("386", "2014-01-21");
		map.put("387", "2014-01-22");
		map.put("388", "2014-01-23");
		map.put("389", "2014-01-24");
		map.put("390", "2014-01-25");
		map.put("391", "2014-01-26");
		map.put("392", "2014-01-27");
		map.put("393", "2014-01-28");
		map.put("394", "2014-01-29");
		map.put("395", "2014-01-30");
		map.put("396", "2014-01-31");
		// Key 397 = 32 + 365 opens the second month of the second year.
		map.put("397", "2014-02-01");
		map.put("398", "2014-02-02");
		map.put("399", "2014-02-03");
		map.put("400", "2014-02-04");
		map.put("401", "2014-02-05");
		map.put("402", "2014-02-06");
		map.put("403", "2014-02-07");
		map.put("404", "2014-02-08");
		map.put("405", "2014-02-09");
		map.put("406", "2014-02-10");
		map.put("407", "2014-02-11");
		map.put("408", "2014-02-12");
		map.put("409", "2014-02-13");
		map.put("410", "2014-02-14");
		map.put("411", "2014-02-15");
		map.put("412", "2014-02-16");
		map.put("413", "2014-02-17");
		map.put("414", "2014-02-18");
		map.put("415", "2014-02-19");
		map.put("416", "2014-02-20");
		map.put("417", "2014-02-21");
		map.put("418", "2014-02-22");
		map.put("419", "2014-02-23");
		map.put("420", "2014-02-24");
		map.put("421", "2014-02-25");
		map.put("422", "2014-02-26");
		map.put("423", "2014-02-27");
		// Key 424 = 59 + 365 is again the 28th of the second month, and again the third month
		// follows directly because this year also has 365 days.
		map.put("424", "2014-02-28");
		// Key 425 = 60 + 365 opens the third month of the second year.
		map.put("425", "2014-03-01");
		map.put("426", "2014-03-02");
		map.put("427", "2014-03-03");
		map.put("428", "2014-03-04");
		map.put("429", "2014-03-05");
		map.put("430", "2014-03-06");
		map.put("431", "2014-03-07");
		map.put("432", "2014-03-08");
		map.put("433", "2014-03-09");
		map.put("434", "2014-03-10");
		map.put("435", "2014-03-11");
		map.put("436", "2014-03-12");
		map.put("437", "2014-03-13");
		map.put("438", "2014-03-14");
		map.put("439", "2014-03-15");
		map.put("440", "2014-03-16");
		map.put("441", "2014-03-17");
		map.put("442", "2014-03-18");
		map.put("443", "2014-03-19");
		map.put("444", "2014-03-20");
		map.put("445", "2014-03-21");
		map.put("446", "2014-03-22");
		map.put("447", "2014-03-23");
		map.put("448", "2014-03-24");
		map.put("449", "2014-03-25");
		map.put("450", "2014-03-26");
		map.put("451", "2014-03-27");
		map.put("452", "2014-03-28");
		map.put("453", "2014-03-29");
		map.put("454", "2014-03-30");
		map.put("455", "2014-03-31");
		// Key 456 = 91 + 365 opens the fourth month.
		map.put("456", "2014-04-01");
		map.put("457", "2014-04-02");
		map.put("458", "2014-04-03");
		map.put("459", "2014-04-04");
		map.put("460", "2014-04-05");
		map.put("461", "2014-04-06");
		map.put("462", "2014-04-07");
		map.put("463", "2014-04-08");
		map.put("464", "2014-04-09");
		map.put("465", "2014-04-10");
		map.put("466", "2014-04-11");
		map.put("467", "2014-04-12");
		map.put("468", "2014-04-13");
		map.put("469", "2014-04-14");
		map.put("470", "2014-04-15");
		map.put("471", "2014-04-16");
		map.put("472", "2014-04-17");
		map.put("473", "2014-04-18");
		map.put("474", "2014-04-19");
		map.put("475", "2014-04-20");
		map.put("476", "2014-04-21");
		map.put("477", "2014-04-22");
		map.put("478", "2014-04-23");
		map.put("479", "2014-04-24");
		map.put("480", "2014-04-25");
		map.put("481", "2014-04-26");
		map.put("482", "2014-04-27");
		map.put("483", "2014-04-28");
		map.put("484", "2014-04-29");
		map.put("485", "2014-04-30");
		// Key 486 = 121 + 365 opens the fifth month.
		map.put("486", "2014-05-01");
		map.put("487", "2014-05-02");
		map.put("488", "2014-05-03");
		map.put("489", "2014-05-04");
		map.put("490", "2014-05-05");
		map.put("491", "2014-05-06");
		map.put("492", "2014-05-07");
		map.put("493", "2014-05-08");
		map.put("494", "2014-05-09");
		map.put("495", "2014-05-10");
		map.put("496", "2014-05-11");
		map.put("497", "2014-05-12");
		map.put("498", "2014-05-13");
		map.put("499", "2014-05-14");
		// Worked lookup: key "500" minus the offset 365 gives day 135; the first four months take
		// 120 days, so it is the 15th of the fifth month.
		map.put("500", "2014-05-15");
		map.put("501", "2014-05-16");
		map.put("502", "2014-05-17");
		map.put("503", "2014-05-18");
		map.put("504", "2014-05-19");
		map.put("505", "2014-05-20");
		map.put("506", "2014-05-21");
		map.put("507", "2014-05-22");
		map.put("508", "2014-05-23");
		map.put("509", "2014-05-24");
		map.put("510", "2014-05-25");
		map.put("511", "2014-05-26");
		map.put("512", "2014-05-27");
		map.put("513", "2014-05-28");
		map.put("514", "2014-05-29");
		map.put("515", "2014-05-30");
		map.put("516", "2014-05-31");
		// Key 517 = 152 + 365 opens the sixth month.
		map.put("517", "2014-06-01");
		map.put("518", "2014-06-02");
		map.put("519", "2014-06-03");
		map.put("520", "2014-06-04");
		map.put("521", "2014-06-05");
		map.put("522", "2014-06-06");
		map.put("523", "2014-06-07");
		map.put("524", "2014-06-08");
		map.put("525", "2014-06-09");
		map.put("526", "2014-06-10");
		map.put("527", "2014-06-11");
		map.put("528", "2014-06-12");
		map.put("529", "2014-06-13");
		map.put("530", "2014-06-14");
		map.put("531", "2014-06-15");
		map.put("532", "2014-06-16");
		map.put("533", "2014-06-17");
		map.put("534", "2014-06-18");
		map.put("535", "2014-06-19");
		map.put("536", "2014-06-20");
		map.put("537", "2014-06-21");
		map.put("538", "2014-06-22");
		map.put("539", "2014-06-23");
		map.put("540", "2014-06-24");
		map.put("541", "2014-06-25");
		map.put("542", "2014-06-26");
		map.put("543", "2014-06-27");
		map.put("544", "2014-06-28");
		map.put("545", "2014-06-29");
		map.put("546", "2014-06-30");
		// Key 547 = 182 + 365 opens the seventh month.
		map.put("547", "2014-07-01");
		map.put("548", "2014-07-02");
		map.put("549", "2014-07-03");
		map.put("550", "2014-07-04");
		map.put("551", "2014-07-05");
		map.put("552", "2014-07-06");
		map.put("553", "2014-07-07");
		map.put("554", "2014-07-08");
		map.put("555", "2014-07-09");
		map.put("556", "2014-07-10");
		map.put("557", "2014-07-11");
		map.put("558", "2014-07-12");
		map.put("559", "2014-07-13");
		map.put("560", "2014-07-14");
		map.put("561", "2014-07-15");
		map.put("562", "2014-07-16");
		map.put("563", "2014-07-17");
		map.put("564", "2014-07-18");
		map.put("565", "2014-07-19");
		map.put("566", "2014-07-20");
		map.put("567", "2014-07-21");
		map.put("568", "2014-07-22");
		map.put("569", "2014-07-23");
		map.put("570", "2014-07-24");
		map.put("571", "2014-07-25");
		map.put("572", "2014-07-26");
		map.put("573", "2014-07-27");
		map.put("574", "2014-07-28");
		map.put("575", "2014-07-29");
		map.put("576", "2014-07-30");
		map.put("577", "2014-07-31");
		// Key 578 = 213 + 365 opens the eighth month.
		map.put("578", "2014-08-01");
		map.put("579", "2014-08-02");
		map.put("580", "2014-08-03");
		map.put("581", "2014-08-04");
		map.put("582", "2014-08-05");
		map.put("583", "2014-08-06");
		map.put("584", "2014-08-07");
		map.put("585", "2014-08-08");
		map.put("586", "2014-08-09");
		map.put("587", "2014-08-10");
		map.put("588", "2014-08-11");
		map.put("589", "2014-08-12");
		map.put("590", "2014-08-13");
		map.put("591", "2014-08-14");
		map.put("592", "2014-08-15");
		map.put("593", "2014-08-16");
		map.put("594", "2014-08-17");
		map.put("595", "2014-08-18");
		map.put("596", "2014-08-19");
		map.put("597", "2014-08-20");
		map.put("598", "2014-08-21");
		map.put("599", "2014-08-22");
		map.put("600", "2014-08-23");
		map.put("601", "2014-08-24");
		map.put("602", "2014-08-25");
		map.put("603", "2014-08-26");
		map.put("604", "2014-08-27");
		map.put("605", "2014-08-28");
		map.put("606", "2014-08-29");
		map.put("607", "2014-08-30");
		map.put("608", "2014-08-31");
		// Key 609 = 244 + 365 opens the ninth month.
		map.put("609", "2014-09-01");
		map.put("610", "2014-09-02");
		map.put("611", "2014-09-03");
		map.put("612", "2014-09-04");
		map.put("613", "2014-09-05");
		map.put("614", "2014-09-06");
		map.put("615", "2014-09-07");
		map.put("616", "2014-09-08");
		map.put("617", "2014-09-09");
		map.put("618", "2014-09-10");
		map.put("619", "2014-09-11");
		map.put("620", "2014-09-12");
		map.put("621", "2014-09-13");
		map.put("622", "2014-09-14");
		map.put("623", "2014-09-15");
		map.put("624", "2014-09-16");
		map.put("625", "2014-09-17");
		map.put("626", "2014-09-18");
		map.put("627", "2014-09-19");
		map.put("628", "2014-09-20");
		map.put("629", "2014-09-21");
		map.put("630", "2014-09-22");
		map.put("631", "2014-09-23");
		map.put("632", "2014-09-24");
		map.put("633", "2014-09-25");
		map.put("634", "2014-09-26");
		map.put("635", "2014-09-27");
		map.put("636", "2014-09-28");
		map.put("637", "2014-09-29");
		map.put("638", "2014-09-30");
		// Key 639 = 274 + 365 opens the tenth month.
		map.put("639", "2014-10-01");
		map.put("640", "2014-10-02");
		map.put("641", "2014-10-03");
		map.put("642", "2014-10-04");
		map.put("643", "2014-10-05");
		map.put("644", "2014-10-06");
		map.put("645", "2014-10-07");
		map.put("646", "2014-10-08");
		map.put("647", "2014-10-09");
		map.put("648", "2014-10-10");
		map.put("649", "2014-10-11");
		map.put("650", "2014-10-12");
		map.put("651", "2014-10-13");
		map.put("652", "2014-10-14");
		map.put("653", "2014-10-15");
		map.put("654", "2014-10-16");
		map.put("655", "2014-10-17");
		map.put("656", "2014-10-18");
		map.put("657", "2014-10-19");
		map.put("658", "2014-10-20");
		map.put("659", "2014-10-21");
		map.put("660", "2014-10-22");
		map.put("661", "2014-10-23");
		map.put("662", "2014-10-24");
		map.put("663", "2014-10-25");
		map.put("664", "2014-10-26");
		map.put("665", "2014-10-27");
		map.put("666", "2014-10-28");
		map.put("667", "2014-10-29");
		map.put("668", "2014-10-30");
		map.put("669", "2014-10-31");
		// Key 670 = 305 + 365 opens the eleventh month.
		map.put("670", "2014-11-01");
		map.put("671", "2014-11-02");
		map.put("672", "2014-11-03");
		map.put("673", "2014-11-04");
		map.put("674", "2014-11-05");
		map.put("675", "2014-11-06");
		map.put("676", "2014-11-07");
		map.put("677", "2014-11-08");
		map.put("678", "2014-11-09");
		map.put("679", "2014-11-10");
		map.put("680", "2014-11-11");
		map.put("681", "2014-11-12");
		map.put("682", "2014-11-13");
		map.put("683", "2014-11-14");
		map.put("684", "2014-11-15");
		map.put("685", "2014-11-16");
		map.put("686", "2014-11-17");
		map.put("687", "2014-11-18");
		map.put("688", "2014-11-19");
		map.put("689", "2014-11-20");
		map.put("690", "2014-11-21");
		map.put("691", "2014-11-22");
		map.put("692", "2014-11-23");
		map.put("693", "2014-11-24");
		map.put("694", "2014-11-25");
		map.put("695", "2014-11-26");
		map.put("696", "2014-11-27");
		map.put("697", "2014-11-28");
		map.put("698", "2014-11-29");
		map.put("699", "2014-11-30");
		// Key 700 = 335 + 365 opens the last month of the second year.
		map.put("700", "2014-12-01");
		map.put("701", "2014-12-02");
		map.put("702", "2014-12-03");
		map.put("703", "2014-12-04");
		map.put("704", "2014-12-05");
		map.put("705", "2014-12-06");
		map.put("706", "2014-12-07");
		map.put("707", "2014-12-08");
		map.put("708", "2014-12-09");
		map.put("709", "2014-12-10");
		map.put("710", "2014-12-11");
		map.put("711", "2014-12-12");
		map.put("712", "2014-12-13");
		map.put("713", "2014-12-14");
		map.put("714", "2014-12-15");
		map.put("715", "2014-12-16");
		map.put("716", "2014-12-17");
		map.put("717", "2014-12-18");
		map.put("718", "2014-12-19");
		map.put("719", "2014-12-20");
		map.put("720", "2014-12-21");
		map.put("721", "2014-12-22");
		map.put("722", "2014-12-23");
		map.put("723", "2014-12-24");
		map.put("724", "2014-12-25");
		map.put("725", "2014-12-26");
		map.put("726", "2014-12-27");
		map.put("727", "2014-12-28");
		map.put("728", "2014-12-29");
		map.put("729", "2014-12-30");
		// Key 730 = 2 × 365 closes the second year.
		map.put("730", "2014-12-31");
		// Key 731 begins the third year; from here a key is the day of the year plus 730.
		map.put("731", "2015-01-01");
		map.put("732", "2015-01-02");
		map.put("733", "2015-01-03");
		map.put("734", "2015-01-04");
		map.put("735", "2015-01-05");
		map.put("736", "2015-01-06");
		map.put("737", "2015-01-07");
		map.put("738", "2015-01-08");
		map.put("739", "2015-01-09");
		map.put("740", "2015-01-10");
		map.put("741", "2015-01-11");
		map.put("742", "2015-01-12");
		map.put("743", "2015-01-13");
		map.put("744", "2015-01-14");
		map.put("745", "2015-01-15");
		map.put("746", "2015-01-16");
		map.put("747", "2015-01-17");
		map.put("748", "2015-01-18");
		map.put("749", "2015-01-19");
		map.put("750", "2015-01-20");
		map.put("751", "2015-01-21");
		map.put("752", "2015-01-22");
		map.put("753", "2015-01-23");
		map.put("754", "2015-01-24");
		map.put("755", "2015-01-25");
		map.put("756", "2015-01-26");
		map.put("757", "2015-01-27");
		map.put("758", "2015-01-28");
		map.put("759", "2015-01-29");
		map.put("760", "2015-01-30");
		map.put("761", "2015-01-31");
		// Key 762 = 32 + 730 opens the second month of the third year.
		map.put("762", "2015-02-01");
		map.put("763", "2015-02-02");
		map.put("764", "2015-02-03");
		map.put("765", "2015-02-04");
		map.put("766", "2015-02-05");
		map.put("767", "2015-02-06");
		map.put("768", "2015-02-07");
		map.put("769", "2015-02-08");
		map.put("770", "2015-02-09");
		map.put("771", "2015-02-10");
		map.put("772", "2015-02-11");
		map.put("773", "2015-02-12");
		map.put("774", "2015-02-13");
		map.put("775", "2015-02-14");
		map.put("776", "2015-02-15");
		map.put("777", "2015-02-16");
		map.put("778", "2015-02-17");
		map.put("779", "2015-02-18");
		map.put("780", "2015-02-19");
		map.put("781", "2015-02-20");
		map.put("782", "2015-02-21");
		map.put("783", "2015-02-22");
		map.put("784", "2015-02-23");
		map.put("785", "2015-02-24");
		map.put("786", "2015-02-25");
		map.put("787", "2015-02-26");
		map.put("788", "2015-02-27");
		// Key 789 = 59 + 730 is the 28th of the second month; the third year also has 365 days, so
		// key 790 opens the third month.
		map.put("789", "2015-02-28");
		// Key 790 = 60 + 730 opens the third month.
		map.put("790", "2015-03-01");
		map.put("791", "2015-03-02");
		map.put("792", "2015-03-03");
		map.put("793", "2015-03-04");
		map.put("794", "2015-03-05");
		map.put("795", "2015-03-06");
		map.put("796", "2015-03-07");
		map.put("797", "2015-03-08");
		map.put("798", "2015-03-09");
		map.put("799", "2015-03-10");
		map.put("800", "2015-03-11");
		map.put("801", "2015-03-12");
		map.put("802", "2015-03-13");
		map.put("803", "2015-03-14");
		map.put("804", "2015-03-15");
		map.put("805", "2015-03-16");
		map.put("806", "2015-03-17");
		map.put("807", "2015-03-18");
		map.put("808", "2015-03-19");
		map.put("809", "2015-03-20");
		map.put("810", "2015-03-21");
		map.put("811", "2015-03-22");
		map.put("812", "2015-03-23");
		map.put("813", "2015-03-24");
		map.put("814", "2015-03-25");
		map.put("815", "2015-03-26");
		map.put("816", "2015-03-27");
		map.put("817", "2015-03-28");
		map.put("818", "2015-03-29");
		map.put("819", "2015-03-30");
		map.put("820", "2015-03-31");
		// Key 821 = 91 + 730 opens the fourth month.
		map.put("821", "2015-04-01");
		map.put("822", "2015-04-02");
		map.put("823", "2015-04-03");
		map.put("824", "2015-04-04");
		map.put("825", "2015-04-05");
		map.put("826", "2015-04-06");
		map.put("827", "2015-04-07");
		map.put("828", "2015-04-08");
		map.put("829", "2015-04-09");
		map.put("830", "2015-04-10");
		map.put("831", "2015-04-11");
		map.put("832", "2015-04-12");
		map.put("833", "2015-04-13");
		map.put("834", "2015-04-14");
		map.put("835", "2015-04-15");
		map.put("836", "2015-04-16");
		map.put("837", "2015-04-17");
		map.put("838", "2015-04-18");
		map.put("839", "2015-04-19");
		map.put("840", "2015-04-20");
		map.put("841", "2015-04-21");
		map.put("842", "2015-04-22");
		map.put("843", "2015-04-23");
		map.put("844", "2015-04-24");
		map.put("845", "2015-04-25");
		map.put("846", "2015-04-26");
		map.put("847", "2015-04-27");
		map.put("848", "2015-04-28");
		map.put("849", "2015-04-29");
		map.put("850", "2015-04-30");
		// Key 851 = 121 + 730 opens the fifth month.
		map.put("851", "2015-05-01");
		map.put("852", "2015-05-02");
		map.put("853", "2015-05-03");
		map.put("854", "2015-05-04");
		map.put("855", "2015-05-05");
		map.put("856", "2015-05-06");
		map.put("857", "2015-05-07");
		map.put("858", "2015-05-08");
		map.put("859", "2015-05-09");
		map.put("860", "2015-05-10");
		map.put("861", "2015-05-11");
		map.put("862", "2015-05-12");
		map.put("863", "2015-05-13");
		map.put("864", "2015-05-14");
		map.put("865", "2015-05-15");
		map.put("866", "2015-05-16");
		map.put("867", "2015-05-17");
		map.put("868", "2015-05-18");
		map.put("869", "2015-05-19");
		map.put("870", "2015-05-20");
		map.put("871", "2015-05-21");
		map.put("872", "2015-05-22");
		map.put("873", "2015-05-23");
		map.put("874", "2015-05-24");
		map.put("875", "2015-05-25");
		map.put("876", "2015-05-26");
		map.put("877", "2015-05-27");
		map.put("878", "2015-05-28");
		map.put("879", "2015-05-29");
		map.put("880", "2015-05-30");
		map.put("881", "2015-05-31");
		// Key 882 = 152 + 730 opens the sixth month.
		map.put("882", "2015-06-01");
		map.put("883", "2015-06-02");
		map.put("884", "2015-06-03");
		map.put("885", "2015-06-04");
		map.put("886", "2015-06-05");
		map.put("887", "2015-06-06");
		map.put("888", "2015-06-07");
		map.put("889", "2015-06-08");
		map.put("890", "2015-06-09");
		map.put("891", "2015-06-10");
		map.put("892", "2015-06-11");
		map.put("893", "2015-06-12");
		map.put("894", "2015-06-13");
		map.put("895", "2015-06-14");
		map.put("896", "2015-06-15");
		map.put("897", "2015-06-16");
		map.put("898", "2015-06-17");
		map.put("899", "2015-06-18");
		map.put("900", "2015-06-19");
		map.put("901", "2015-06-20");
		map.put("902", "2015-06-21");
		map.put("903", "2015-06-22");
		// Reverse worked example: the 23rd of the sixth month of the third year has key 730 + 151
		// + 23 = 904, where 151 is the day count of the first five months.
		map.put("904", "2015-06-23");
		map.put("905", "2015-06-24");
		map.put("906", "2015-06-25");
		map.put("907", "2015-06-26");
		map.put("908", "2015-06-27");
		map.put("909", "2015-06-28");
		map.put("910", "2015-06-29");
		map.put("911", "2015-06-30");
		// Key 912 = 182 + 730 opens the seventh month.
		map.put("912", "2015-07-01");
		map.put("913", "2015-07-02");
		map.put("914", "2015-07-03");
		map.put("915", "2015-07-04");
		map.put("916", "2015-07-05");
		map.put("917", "2015-07-06");
		map.put("918", "2015-07-07");
		map.put("919", "2015-07-08");
		map.put("920", "2015-07-09");
		map.put("921", "2015-07-10");
		map.put("922", "2015-07-11");
		map.put("923", "2015-07-12");
		map.put("924", "2015-07-13");
		map.put("925", "2015-07-14");
		map.put("926", "2015-07-15");
		map.put("927", "2015-07-16");
		map.put("928", "2015-07-17");
		map.put("929", "2015-07-18");
		map.put("930", "2015-07-19");
		map.put("931", "2015-07-20");
		map.put("932", "2015-07-21");
		map.put("933", "2015-07-22");
		map.put("934", "2015-07-23");
		map.put("935", "2015-07-24");
		map.put("936", "2015-07-25");
		map.put("937", "2015-07-26");
		map.put("938", "2015-07-27");
		map.put("939", "2015-07-28");
		map.put("940", "2015-07-29");
		map.put("941", "2015-07-30");
		map.put("942", "2015-07-31");
		// Key 943 = 213 + 730 opens the eighth month.
		map.put("943", "2015-08-01");
		map.put("944", "2015-08-02");
		map.put("945", "2015-08-03");
		map.put("946", "2015-08-04");
		map.put("947", "2015-08-05");
		map.put("948", "2015-08-06");
		map.put("949", "2015-08-07");
		map.put("950", "2015-08-08");
		map.put("951", "2015-08-09");
		map.put("952", "2015-08-10");
		map.put("953", "2015-08-11");
		map.put("954", "2015-08-12");
		map.put("955", "2015-08-13");
		map.put("956", "2015-08-14");
		map.put("957", "2015-08-15");
		map.put("958", "2015-08-16");
		map.put("959", "2015-08-17");
		map.put("960", "2015-08-18");
		map.put("961", "2015-08-19");
		map.put("962", "2015-08-20");
		map.put("963", "2015-08-21");
		map.put("964", "2015-08-22");
		map.put("965", "2015-08-23");
		map.put("966", "2015-08-24");
		map.put("967", "2015-08-25");
		map.put("968", "2015-08-26");
		map.put("969", "2015-08-27");
		map.put("970", "2015-08-28");
		map.put("971", "2015-08-29");
		map.put("972", "2015-08-30");
		map.put("973", "2015-08-31");
		// Key 974 = 244 + 730 opens the ninth month.
		map.put("974", "2015-09-01");
		map.put("975", "2015-09-02");
		map.put("976", "2015-09-03");
		map.put("977", "2015-09-04");
		map.put("978", "2015-09-05");
		map.put("979", "2015-09-06");
		map.put("980", "2015-09-07");
		map.put("981", "2015-09-08");
		map.put("982", "2015-09-09");
		map.put("983", "2015-09-10");
		map.put("984", "2015-09-11");
		map.put("985", "2015-09-12");
		map.put("986", "2015-09-13");
		map.put("987", "2015-09-14");
		map.put("988", "2015-09-15");
		map.put("989", "2015-09-16");
		map.put("990", "2015-09-17");
		map.put("991", "2015-09-18");
		map.put("992", "2015-09-19");
		map.put("993", "2015-09-20");
		map.put("994", "2015-09-21");
		map.put("995", "2015-09-22");
		map.put("996", "2015-09-23");
		map.put("997", "2015-09-24");
		map.put("998", "2015-09-25");
		map.put("999", "2015-09-26");
		// Worked lookup: key "1000" minus 730 gives day 270; the first eight months take 243 days,
		// and 270 − 243 = 27, so it is the 27th of the ninth month.
		map.put("1000", "2015-09-27");
		map.put("1001", "2015-09-28");
		map.put("1002", "2015-09-29");
		map.put("1003", "2015-09-30");
		// Key 1004 = 274 + 730 opens the tenth month.
		map.put("1004", "2015-10-01");
		map.put("1005", "2015-10-02");
		map.put("1006", "2015-10-03");
		map.put("1007", "2015-10-04");
		map.put("1008", "2015-10-05");
		map.put("1009", "2015-10-06");
		map.put("1010", "2015-10-07");
		map.put("1011", "2015-10-08");
		map.put("1012", "2015-10-09");
		map.put("1013", "2015-10-10");
		map.put("1014", "2015-10-11");
		map.put("1015", "2015-10-12");
		map.put("1016", "2015-10-13");
		map.put("1017", "2015-10-14");
		map.put("1018", "2015-10-15");
		map.put("1019", "2015-10-16");
		map.put("1020", "2015-10-17");
		map.put("1021", "2015-10-18");
		map.put("1022", "2015-10-19");
		map.put("1023", "2015-10-20");
		map.put("1024", "2015-10-21");
		map.put("1025", "2015-10-22");
		map.put("1026", "2015-10-23");
		map.put("1027", "2015-10-24");
		map.put("1028", "2015-10-25");
		map.put("1029", "2015-10-26");
		map.put("1030", "2015-10-27");
		map.put("1031", "2015-10-28");
		map.put("1032", "2015-10-29");
		map.put("1033", "2015-10-30");
		map.put("1034", "2015-10-31");
		// Key 1035 = 305 + 730 opens the eleventh month.
		map.put("1035", "2015-11-01");
		map.put("1036", "2015-11-02");
		map.put("1037", "2015-11-03");
		map.put("1038", "2015-11-04");
		map.put("1039", "2015-11-05");
		map.put("1040", "2015-11-06");
		map.put("1041", "2015-11-07");
		map.put("1042", "2015-11-08");
		map.put("1043", "2015-11-09");
		map.put("1044", "2015-11-10");
		map.put("1045", "2015-11-11");
		map.put("1046", "2015-11-12");
		map.put("1047", "2015-11-13");
		map.put("1048", "2015-11-14");
		map.put("1049", "2015-11-15");
		map.put("1050", "2015-11-16");
		map.put("1051", "2015-11-17");
		map.put("1052", "2015-11-18");
		map.put("1053", "2015-11-19");
		map.put("1054", "2015-11-20");
		map.put("1055", "2015-11-21");
		map.put("1056", "2015-11-22");
		map.put("1057", "2015-11-23");
		map.put("1058", "2015-11-24");
		map.put("1059", "2015-11-25");
		map.put("1060", "2015-11-26");
		map.put("1061", "2015-11-27");
		map.put("1062", "2015-11-28");
		map.put("1063", "2015-11-29");
		map.put("1064", "2015-11-30");
		// Key 1065 = 335 + 730 opens the last month of the third year.
		map.put("1065", "2015-12-01");
		map.put("1066", "2015-12-02");
		map.put("1067", "2015-12-03");
		map.put("1068", "2015-12-04");
		map.put("1069", "2015-12-05");
		map.put("1070", "2015-12-06");
		map.put("1071", "2015-12-07");
		map.put("1072", "2015-12-08");
		map.put("1073", "2015-12-09");
		map.put("1074", "2015-12-10");
		map.put("1075", "2015-12-11");
		map.put("1076", "2015-12-12");
		map.put("1077", "2015-12-13");
		map.put("1078", "2015-12-14");
		map.put("1079", "2015-12-15");
		map.put("1080", "2015-12-16");
		map.put("1081", "2015-12-17");
		map.put("1082", "2015-12-18");
		map.put("1083", "2015-12-19");
		map.put("1084", "2015-12-20");
		map.put("1085", "2015-12-21");
		map.put("1086", "2015-12-22");
		map.put("1087", "2015-12-23");
		map.put("1088", "2015-12-24");
		map.put("1089", "2015-12-25");
		map.put("1090", "2015-12-26");
		map.put("1091", "2015-12-27");
		map.put("1092", "2015-12-28");
		map.put("1093", "2015-12-29");
		map.put("1094", "2015-12-30");
		// Key 1095 = 3 × 365 closes the third year.
		map.put("1095", "2015-12-31");
		// Key 1096 begins the fourth year, a leap year; a key is the day of the year plus 1095,
		// and this year holds 366 keys.
		map.put("1096", "2016-01-01");
		map.put("1097", "2016-01-02");
		map.put("1098", "2016-01-03");
		map.put("1099", "2016-01-04");
		map.put("1100", "2016-01-05");
		map.put("1101", "2016-01-06");
		map.put("1102", "2016-01-07");
		map.put("1103", "2016-01-08");
		map.put("1104", "2016-01-09");
		map.put("1105", "2016-01-10");
		map.put("1106", "2016-01-11");
		map.put("1107", "2016-01-12");
		map.put("1108", "2016-01-13");
		map.put("1109", "2016-01-14");
		map.put("1110", "2016-01-15");
		map.put("1111", "2016-01-16");
		map.put("1112", "2016-01-17");
		map.put("1113", "2016-01-18");
		map.put("1114", "2016-01-19");
		map.put("1115", "2016-01-20");
		map.put("1116", "2016-01-21");
		map.put("1117", "2016-01-22");
		map.put("1118", "2016-01-23");
		map.put("1119", "2016-01-24");
		map.put("1120", "2016-01-25");
		map.put("1121", "2016-01-26");
		map.put("1122", "2016-01-27");
		map.put("1123", "2016-01-28");
		map.put("1124", "2016-01-29");
		map.put("1125", "2016-01-30");
		map.put("1126", "2016-01-31");
		// Key 1127 = 32 + 1095 opens the second month of the fourth year.
		map.put("1127", "2016-02-01");
		map.put("1128", "2016-02-02");
		map.put("1129", "2016-02-03");
		map.put("1130", "2016-02-04");
		map.put("1131", "2016-02-05");
		map.put("1132", "2016-02-06");
		map.put("1133", "2016-02-07");
		map.put("1134", "2016-02-08");
		map.put("1135", "2016-02-09");
		map.put("1136", "2016-02-10");
		map.put("1137", "2016-02-11");
		map.put("1138", "2016-02-12");
		map.put("1139", "2016-02-13");
		map.put("1140", "2016-02-14");
		map.put("1141", "2016-02-15");
		map.put("1142", "2016-02-16");
		map.put("1143", "2016-02-17");
		map.put("1144", "2016-02-18");
		map.put("1145", "2016-02-19");
		map.put("1146", "2016-02-20");
		map.put("1147", "2016-02-21");
		map.put("1148", "2016-02-22");
		map.put("1149", "2016-02-23");
		map.put("1150", "2016-02-24");
		map.put("1151", "2016-02-25");
		map.put("1152", "2016-02-26");
		map.put("1153", "2016-02-27");
		// Key 1154 = 59 + 1095 is the 28th of the second month, but unlike the earlier years it is
		// not followed by the third month.
		map.put("1154", "2016-02-28");
		// Key 1155 = 60 + 1095 is the 29th of the second month, the only such entry in the table;
		// it pushes every later month start in this year one key past the earlier years' pattern.
		map.put("1155", "2016-02-29");
		// Key 1156 = 60 + 1095 + 1 opens the third month, one key later than the offset alone
		// would give.
		map.put("1156", "2016-03-01");
		map.put("1157", "2016-03-02");
		map.put("1158", "2016-03-03");
		map.put("1159", "2016-03-04");
		map.put("1160", "2016-03-05");
		map.put("1161", "2016-03-06");
		map.put("1162", "2016-03-07");
		map.put("1163", "2016-03-08");
		map.put("1164", "2016-03-09");
		map.put("1165", "2016-03-10");
		map.put("1166", "2016-03-11");
		map.put("1167", "2016-03-12");
		map.put("1168", "2016-03-13");
		map.put("1169", "2016-03-14");
		map.put("1170", "2016-03-15");
		map.put("1171", "2016-03-16");
		map.put("1172", "2016-03-17");
		map.put("1173", "2016-03-18");
		map.put("1174", "2016-03-19");
		map.put("1175", "2016-03-20");
		map.put("1176", "2016-03-21");
		map.put("1177", "2016-03-22");
		map.put("1178", "2016-03-23");
		map.put("1179", "2016-03-24");
		map.put("1180", "2016-03-25");
		map.put("1181", "2016-03-26");
		map.put("1182", "2016-03-27");
		map.put("1183", "2016-03-28");
		map.put("1184", "2016-03-29");
		// Reverse worked example: the 30th of the third month of the fourth year has key 1095 + 60
		// + 30 = 1185, where 60 counts the leap-year days before the third month.
		map.put("1185", "2016-03-30");
		map.put("1186", "2016-03-31");
		// Key 1187 = 91 + 1096 opens the fourth month; from the third month on this year is offset
		// by 1096.
		map.put("1187", "2016-04-01");
		map.put("1188", "2016-04-02");
		map.put("1189", "2016-04-03");
		map.put("1190", "2016-04-04");
		map.put("1191", "2016-04-05");
		map.put("1192", "2016-04-06");
		map.put("1193", "2016-04-07");
		map.put("1194", "2016-04-08");
		map.put("1195", "2016-04-09");
		map.put("1196", "2016-04-10");
		map.put("1197", "2016-04-11");
		map.put("1198", "2016-04-12");
		map.put("1199", "2016-04-13");
		map.put("1200", "2016-04-14");
		map.put("1201", "2016-04-15");
		map.put("1202", "2016-04-16");
		map.put("1203", "2016-04-17");
		map.put("1204", "2016-04-18");
		map.put("1205", "2016-04-19");
		map.put("1206", "2016-04-20");
		map.put("1207", "2016-04-21");
		map.put("1208", "2016-04-22");
		map.put("1209", "2016-04-23");
		map.put("1210", "2016-04-24");
		map.put("1211", "2016-04-25");
		map.put("1212", "2016-04-26");
		map.put("1213", "2016-04-27");
		map.put("1214", "2016-04-28");
		map.put("1215", "2016-04-29");
		map.put("1216", "2016-04-30");
		// Key 1217 = 121 + 1096 opens the fifth month.
		map.put("1217", "2016-05-01");
		map.put("1218", "2016-05-02");
		map.put("1219", "2016-05-03");
		map.put("1220", "2016-05-04");
		map.put("1221", "2016-05-05");
		map.put("1222", "2016-05-06");
		map.put("1223", "2016-05-07");
		map.put("1224", "2016-05-08");
		map.put("1225", "2016-05-09");
		map.put("1226", "2016-05-10");
		map.put("1227", "2016-05-11");
		map.put("1228", "2016-05-12");
		map.put("1229", "2016-05-13");
		map.put("1230", "2016-05-14");
		map.put("1231", "2016-05-15");
		map.put("1232", "2016-05-16");
		map.put("1233", "2016-05-17");
		map.put("1234", "2016-05-18");
		map.put("1235", "2016-05-19");
		map.put("1236", "2016-05-20");
		map.put("1237", "2016-05-21");
		map.put("1238", "2016-05-22");
		map.put("1239", "2016-05-23");
		map.put("1240", "2016-05-24");
		map.put("1241", "2016-05-25");
		map.put("1242", "2016-05-26");
		map.put("1243", "2016-05-27");
		map.put("1244", "2016-05-28");
		map.put("1245", "2016-05-29");
		map.put("1246", "2016-05-30");
		map.put("1247", "2016-05-31");
		// Key 1248 = 152 + 1096 opens the sixth month.
		map.put("1248", "2016-06-01");
		map.put("1249", "2016-06-02");
		map.put("1250", "2016-06-03");
		map.put("1251", "2016-06-04");
		map.put("1252", "2016-06-05");
		map.put("1253", "2016-06-06");
		map.put("1254", "2016-06-07");
		map.put("1255", "2016-06-08");
		map.put("1256", "2016-06-09");
		map.put("1257", "2016-06-10");
		map.put("1258", "2016-06-11");
		map.put("1259", "2016-06-12");
		map.put("1260", "2016-06-13");
		map.put("1261", "2016-06-14");
		map.put("1262", "2016-06-15");
		map.put("1263", "2016-06-16");
		map.put("1264", "2016-06-17");
		map.put("1265", "2016-06-18");
		map.put("1266", "2016-06-19");
		map.put("1267", "2016-06-20");
		map.put("1268", "2016-06-21");
		map.put("1269", "2016-06-22");
		map.put("1270", "2016-06-23");
		map.put("1271", "2016-06-24");
		map.put("1272", "2016-06-25");
		map.put("1273", "2016-06-26");
		map.put("1274", "2016-06-27");
		map.put("1275", "2016-06-28");
		map.put("1276", "2016-06-29");
		map.put("1277", "2016-06-30");
		// Key 1278 = 182 + 1096 opens the seventh month.
		map.put("1278", "2016-07-01");
		map.put("1279", "2016-07-02");
		map.put("1280", "2016-07-03");
		map.put("1281", "2016-07-04");
		map.put("1282", "2016-07-05");
		map.put("1283", "2016-07-06");
		map.put("1284", "2016-07-07");
		map.put("1285", "2016-07-08");
		map.put("1286", "2016-07-09");
		map.put("1287", "2016-07-10");
		map.put("1288", "2016-07-11");
		map.put("1289", "2016-07-12");
		map.put("1290", "2016-07-13");
		map.put("1291", "2016-07-14");
		map.put("1292", "2016-07-15");
		map.put("1293", "2016-07-16");
		map.put("1294", "2016-07-17");
		map.put("1295", "2016-07-18");
		map.put("1296", "2016-07-19");
		map.put("1297", "2016-07-20");
		map.put("1298", "2016-07-21");
		map.put("1299", "2016-07-22");
		map.put("1300", "2016-07-23");
		map.put("1301", "2016-07-24");
		map.put("1302", "2016-07-25");
		map.put("1303", "2016-07-26");
		map.put("1304", "2016-07-27");
		map.put("1305", "2016-07-28");
		map.put("1306", "2016-07-29");
		map.put("1307", "2016-07-30");
		map.put("1308", "2016-07-31");
		// Key 1309 = 213 + 1096 opens the eighth month.
		map.put("1309", "2016-08-01");
		map.put("1310", "2016-08-02");
		map.put("1311", "2016-08-03");
		map.put("1312", "2016-08-04");
		map.put("1313", "2016-08-05");
		map.put("1314", "2016-08-06");
		map.put("1315", "2016-08-07");
		map.put("1316", "2016-08-08");
		map.put("1317", "2016-08-09");
		map.put("1318", "2016-08-10");
		map.put("1319", "2016-08-11");
		map.put("1320", "2016-08-12");
		map.put("1321", "2016-08-13");
		map.put("1322", "2016-08-14");
		map.put("1323", "2016-08-15");
		map.put("1324", "2016-08-16");
		map.put("1325", "2016-08-17");
		map.put("1326", "2016-08-18");
		map.put("1327", "2016-08-19");
		map.put("1328", "2016-08-20");
		map.put("1329", "2016-08-21");
		map.put("1330", "2016-08-22");
		map.put("1331", "2016-08-23");
		map.put("1332", "2016-08-24");
		map.put("1333", "2016-08-25");
		map.put("1334", "2016-08-26");
		map.put("1335", "2016-08-27");
		map.put("1336", "2016-08-28");
		map.put("1337", "2016-08-29");
		map.put("1338", "2016-08-30");
		map.put("1339", "2016-08-31");
		// Key 1340 = 244 + 1096 opens the ninth month.
		map.put("1340", "2016-09-01");
		map.put("1341", "2016-09-02");
		map.put("1342", "2016-09-03");
		map.put("1343", "2016-09-04");
		map.put("1344", "2016-09-05");
		map.put("1345", "2016-09-06");
		map.put("1346", "2016-09-07");
		map.put("1347", "2016-09-08");
		map.put("1348", "2016-09-09");
		map.put("1349", "2016-09-10");
		map.put("1350", "2016-09-11");
		map.put("1351", "2016-09-12");
		map.put("1352", "2016-09-13");
		map.put("1353", "2016-09-14");
		map.put("1354", "2016-09-15");
		map.put("1355", "2016-09-16");
		map.put("1356", "2016-09-17");
		map.put("1357", "2016-09-18");
		map.put("1358", "2016-09-19");
		map.put("1359", "2016-09-20");
		map.put("1360", "2016-09-21");
		map.put("1361", "2016-09-22");
		map.put("1362", "2016-09-23");
		map.put("1363", "2016-09-24");
		map.put("1364", "2016-09-25");
		map.put("1365", "2016-09-26");
		map.put("1366", "2016-09-27");
		map.put("1367", "2016-09-28");
		map.put("1368", "2016-09-29");
		map.put("1369", "2016-09-30");
		// Key 1370 = 274 + 1096 opens the tenth month.
		map.put("1370", "2016-10-01");
		map.put("1371", "2016-10-02");
		map.put("1372", "2016-10-03");
		map.put("1373", "2016-10-04");
		map.put("1374", "2016-10-05");
		map.put("1375", "2016-10-06");
		map.put("1376", "2016-10-07");
		map.put("1377", "2016-10-08");
		map.put("1378", "2016-10-09");
		map.put("1379", "2016-10-10");
		map.put("1380", "2016-10-11");
		map.put("1381", "2016-10-12");
		map.put("1382", "2016-10-13");
		map.put("1383", "2016-10-14");
		map.put("1384", "2016-10-15");
		map.put("1385", "2016-10-16");
		map.put("1386", "2016-10-17");
		map.put("1387", "2016-10-18");
		map.put("1388", "2016-10-19");
		map.put("1389", "2016-10-20");
		map.put("1390", "2016-10-21");
		map.put("1391", "2016-10-22");
		map.put("1392", "2016-10-23");
		map.put("1393", "2016-10-24");
		map.put("1394", "2016-10-25");
		map.put("1395", "2016-10-26");
		map.put("1396", "2016-10-27");
		map.put("1397", "2016-10-28");
		map.put("1398", "2016-10-29");
		map.put("1399", "2016-10-30");
		map.put("1400", "2016-10-31");
		// Key 1401 = 305 + 1096 opens the eleventh month.
		map.put("1401", "2016-11-01");
		map.put("1402", "2016-11-02");
		map.put("1403", "2016-11-03");
		map.put("1404", "2016-11-04");
		map.put("1405", "2016-11-05");
		map.put("1406", "2016-11-06");
		map.put("1407", "2016-11-07");
		map.put("1408", "2016-11-08");
		map.put("1409", "2016-11-09");
		map.put("1410", "2016-11-10");
		map.put("1411", "2016-11-11");
		map.put("1412", "2016-11-12");
		map.put("1413", "2016-11-13");
		map.put("1414", "2016-11-14");
		map.put("1415", "2016-11-15");
		map.put("1416", "2016-11-16");
		map.put("1417", "2016-11-17");
		map.put("1418", "2016-11-18");
		map.put("1419", "2016-11-19");
		map.put("1420", "2016-11-20");
		map.put("1421", "2016-11-21");
		map.put("1422", "2016-11-22");
		map.put("1423", "2016-11-23");
		map.put("1424", "2016-11-24");
		map.put("1425", "2016-11-25");
		map.put("1426", "2016-11-26");
		map.put("1427", "2016-11-27");
		map.put("1428", "2016-11-28");
		map.put("1429", "2016-11-29");
		map.put("1430", "2016-11-30");
		// Key 1431 = 335 + 1096 opens the last month of the fourth year.
		map.put("1431", "2016-12-01");
		map.put("1432", "2016-12-02");
		map.put("1433", "2016-12-03");
		map.put("1434", "2016-12-04");
		map.put("1435", "2016-12-05");
		map.put("1436", "2016-12-06");
		map.put("1437", "2016-12-07");
		map.put("1438", "2016-12-08");
		map.put("1439", "2016-12-09");
		map.put("1440", "2016-12-10");
		map.put("1441", "2016-12-11");
		map.put("1442", "2016-12-12");
		map.put("1443", "2016-12-13");
		map.put("1444", "2016-12-14");
		map.put("1445", "2016-12-15");
		map.put("1446", "2016-12-16");
		map.put("1447", "2016-12-17");
		map.put("1448", "2016-12-18");
		map.put("1449", "2016-12-19");
		map.put("1450", "2016-12-20");
		map.put("1451", "2016-12-21");
		map.put("1452", "2016-12-22");
		map.put("1453", "2016-12-23");
		map.put("1454", "2016-12-24");
		map.put("1455", "2016-12-25");
		map.put("1456", "2016-12-26");
		map.put("1457", "2016-12-27");
		map.put("1458", "2016-12-28");
		map.put("1459", "2016-12-29");
		map.put("1460", "2016-12-30");
		// Key 1461 = 3 × 365 + 366 closes the fourth year, which held 366 keys.
		map.put("1461", "2016-12-31");
		// Key 1462 begins the fifth year; a key is the day of the year plus 1461, and this year is
		// back to 365 days.
		map.put("1462", "2017-01-01");
		map.put("1463", "2017-01-02");
		map.put("1464", "2017-01-03");
		map.put("1465", "2017-01-04");
		map.put("1466", "2017-01-05");
		map.put("1467", "2017-01-06");
		map.put("1468", "2017-01-07");
		map.put("1469", "2017-01-08");
		map.put("1470", "2017-01-09");
		map.put("1471", "2017-01-10");
		map.put("1472", "2017-01-11");
		map.put("1473", "2017-01-12");
		map.put("1474", "2017-01-13");
		map.put("1475", "2017-01-14");
		map.put("1476", "2017-01-15");
		map.put("1477", "2017-01-16");
		map.put("1478", "2017-01-17");
		map.put("1479", "2017-01-18");
		map.put("1480", "2017-01-19");
		map.put("1481", "2017-01-20");
		map.put("1482", "2017-01-21");
		map.put("1483", "2017-01-22");
		map.put("1484", "2017-01-23");
		map.put("1485", "2017-01-24");
		map.put("1486", "2017-01-25");
		map.put("1487", "2017-01-26");
		map.put("1488", "2017-01-27");
		map.put("1489", "2017-01-28");
		map.put("1490", "2017-01-29");
		map.put("1491", "2017-01-30");
		map.put("1492", "2017-01-31");
		// Key 1493 = 32 + 1461 opens the second month of the fifth year.
		map.put("1493", "2017-02-01");
		map.put("1494", "2017-02-02");
		map.put("1495", "2017-02-03");
		map.put("1496", "2017-02-04");
		map.put("1497", "2017-02-05");
		map.put("1498", "2017-02-06");
		map.put("1499", "2017-02-07");
		// Worked lookup: key "1500" minus 1461 gives day 39; the first month takes 31, so it is
		// the 8th of the second month.
		map.put("1500", "2017-02-08");
		map.put("1501", "2017-02-09");
		map.put("1502", "2017-02-10");
		map.put("1503", "2017-02-11");
		map.put("1504", "2017-02-12");
		map.put("1505", "2017-02-13");
		map.put("1506", "2017-02-14");
		map.put("1507", "2017-02-15");
		map.put("1508", "2017-02-16");
		map.put("1509", "2017-02-17");
		map.put("1510", "2017-02-18");
		map.put("1511", "2017-02-19");
		map.put("1512", "2017-02-20");
		map.put("1513", "2017-02-21");
		map.put("1514", "2017-02-22");
		map.put("1515", "2017-02-23");
		map.put("1516", "2017-02-24");
		map.put("1517", "2017-02-25");
		map.put("1518", "2017-02-26");
		map.put("1519", "2017-02-27");
		// Key 1520 = 59 + 1461 is the 28th of the second month; with 365 days again, key 1521
		// opens the third month.
		map.put("1520", "2017-02-28");
		map.put("1521", "2017-03-01");
		map.put("1522", "2017-03-02");
		map.put("1523", "2017-03-03");
		map.put("1524", "2017-03-04");
		map.put("1525", "2017-03-05");
		map.put("1526", "2017-03-06");
		map.put("1527", "2017-03-07");
		map.put("1528", "2017-03-08");
		map.put("1529", "2017-03-09");
		// Reverse worked example: the 10th of the third month of the fifth year has key 1461 + 59
		// + 10 = 1530; any date maps to a key by adding its year's offset of 0, 365, 730, 1095,
		// 1461 or 1826 to its day of the year.
		map.put("1530", "2017-03-10");
		map.put("1531", "2017-03-11");
		map.put("1532", "2017-03-12");
		map.put("1533", "2017-03-13");
		map.put("1534", "2017-03-14");
		map.put("1535", "2017-03-15");
		map.put("1536", "2017-03-16");
		map.put("1537", "2017-03-17");
		map.put("1538", "2017-03-18");
		map.put("1539", "2017-03-19");
		map.put("1540", "2017-03-20");
		map.put("1541", "2017-03-21");
		map.put("1542", "2017-03-22");
		map.put("1543", "2017-03-23");
		map.put("1544", "2017-03-24");
		map.put("1545", "2017-03-25");
		map.put("1546", "2017-03-26");
		map.put("1547", "2017-03-27");
		map.put("1548", "2017-03-28");
		map.put("1549", "2017-03-29");
		map.put("1550", "2017-03-30");
		map.put("1551", "2017-03-31");
		// Key 1552 = 91 + 1461 opens the fourth month.
		map.put("1552", "2017-04-01");
		map.put("1553", "2017-04-02");
		map.put("1554", "2017-04-03");
		map.put("1555", "2017-04-04");
		map.put("1556", "2017-04-05");
		map.put("1557", "2017-04-06");
		map.put("1558", "2017-04-07");
		map.put("1559", "2017-04-08");
		map.put("1560", "2017-04-09");
		map.put("1561", "2017-04-10");
		map.put("1562", "2017-04-11");
		map.put("1563", "2017-04-12");
		map.put("1564", "2017-04-13");
		map.put("1565", "2017-04-14");
		map.put("1566", "2017-04-15");
		map.put("1567", "2017-04-16");
		map.put("1568", "2017-04-17");
		map.put("1569", "2017-04-18");
		map.put("1570", "2017-04-19");
		map.put("1571", "2017-04-20");
		map.put("1572", "2017-04-21");
		map.put("1573", "2017-04-22");
		map.put("1574", "2017-04-23");
		map.put("1575", "2017-04-24");
		map.put("1576", "2017-04-25");
		map.put("1577", "2017-04-26");
		map.put("1578", "2017-04-27");
		map.put("1579", "2017-04-28");
		map.put("1580", "2017-04-29");
		map.put("1581", "2017-04-30");
		// Key 1582 = 121 + 1461 opens the fifth month.
		map.put("1582", "2017-05-01");
		map.put("1583", "2017-05-02");
		map.put("1584", "2017-05-03");
		map.put("1585", "2017-05-04");
		map.put("1586", "2017-05-05");
		map.put("1587", "2017-05-06");
		map.put("1588", "2017-05-07");
		map.put("1589", "2017-05-08");
		map.put("1590", "2017-05-09");
		map.put("1591", "2017-05-10");
		map.put("1592", "2017-05-11");
		map.put("1593", "2017-05-12");
		map.put("1594", "2017-05-13");
		map.put("1595", "2017-05-14");
		map.put("1596", "2017-05-15");
		map.put("1597", "2017-05-16");
		map.put("1598", "2017-05-17");
		map.put("1599", "2017-05-18");
		map.put("1600", "2017-05-19");
		map.put("1601", "2017-05-20");
		map.put("1602", "2017-05-21");
		map.put("1603", "2017-05-22");
		map.put("1604", "2017-05-23");
		map.put("1605", "2017-05-24");
		map.put("1606", "2017-05-25");
		map.put("1607", "2017-05-26");
		map.put("1608", "2017-05-27");
		map.put("1609", "2017-05-28");
		map.put("1610", "2017-05-29");
		map.put("1611", "2017-05-30");
		map.put("1612", "2017-05-31");
		// Key 1613 = 152 + 1461 opens the sixth month.
		map.put("1613", "2017-06-01");
		map.put("1614", "2017-06-02");
		map.put("1615", "2017-06-03");
		map.put("1616", "2017-06-04");
		map.put("1617", "2017-06-05");
		map.put("1618", "2017-06-06");
		map.put("1619", "2017-06-07");
		map.put("1620", "2017-06-08");
		map.put("1621", "2017-06-09");
		map.put("1622", "2017-06-10");
		map.put("1623", "2017-06-11");
		map.put("1624", "2017-06-12");
		map.put("1625", "2017-06-13");
		map.put("1626", "2017-06-14");
		map.put("1627", "2017-06-15");
		map.put("1628", "2017-06-16");
		map.put("1629", "2017-06-17");
		map.put("1630", "2017-06-18");
		map.put("1631", "2017-06-19");
		map.put("1632", "2017-06-20");
		map.put("1633", "2017-06-21");
		map.put("1634", "2017-06-22");
		map.put("1635", "2017-06-23");
		map.put("1636", "2017-06-24");
		map.put("1637", "2017-06-25");
		map.put("1638", "2017-06-26");
		map.put("1639", "2017-06-27");
		map.put("1640", "2017-06-28");
		map.put("1641", "2017-06-29");
		map.put("1642", "2017-06-30");
		// Key 1643 = 182 + 1461 opens the seventh month.
		map.put("1643", "2017-07-01");
		map.put("1644", "2017-07-02");
		map.put("1645", "2017-07-03");
		map.put("1646", "2017-07-04");
		map.put("1647", "2017-07-05");
		map.put("1648", "2017-07-06");
		map.put("1649", "2017-07-07");
		map.put("1650", "2017-07-08");
		map.put("1651", "2017-07-09");
		map.put("1652", "2017-07-10");
		map.put("1653", "2017-07-11");
		map.put("1654", "2017-07-12");
		map.put("1655", "2017-07-13");
		map.put("1656", "2017-07-14");
		map.put("1657", "2017-07-15");
		map.put("1658", "2017-07-16");
		map.put("1659", "2017-07-17");
		map.put("1660", "2017-07-18");
		map.put("1661", "2017-07-19");
		map.put("1662", "2017-07-20");
		map.put("1663", "2017-07-21");
		map.put("1664", "2017-07-22");
		map.put("1665", "2017-07-23");
		map.put("1666", "2017-07-24");
		map.put("1667", "2017-07-25");
		map.put("1668", "2017-07-26");
		map.put("1669", "2017-07-27");
		map.put("1670", "2017-07-28");
		map.put("1671", "2017-07-29");
		map.put("1672", "2017-07-30");
		map.put("1673", "2017-07-31");
		// Key 1674 = 213 + 1461 opens the eighth month.
		map.put("1674", "2017-08-01");
		map.put("1675", "2017-08-02");
		map.put("1676", "2017-08-03");
		map.put("1677", "2017-08-04");
		map.put("1678", "2017-08-05");
		map.put("1679", "2017-08-06");
		map.put("1680", "2017-08-07");
		map.put("1681", "2017-08-08");
		map.put("1682", "2017-08-09");
		map.put("1683", "2017-08-10");
		map.put("1684", "2017-08-11");
		map.put("1685", "2017-08-12");
		map.put("1686", "2017-08-13");
		map.put("1687", "2017-08-14");
		map.put("1688", "2017-08-15");
		map.put("1689", "2017-08-16");
		map.put("1690", "2017-08-17");
		map.put("1691", "2017-08-18");
		map.put("1692", "2017-08-19");
		map.put("1693", "2017-08-20");
		map.put("1694", "2017-08-21");
		map.put("1695", "2017-08-22");
		map.put("1696", "2017-08-23");
		map.put("1697", "2017-08-24");
		map.put("1698", "2017-08-25");
		map.put("1699", "2017-08-26");
		map.put("1700", "2017-08-27");
		map.put("1701", "2017-08-28");
		map.put("1702", "2017-08-29");
		map.put("1703", "2017-08-30");
		map.put("1704", "2017-08-31");
		// Key 1705 = 244 + 1461 opens the ninth month.
		map.put("1705", "2017-09-01");
		map.put("1706", "2017-09-02");
		map.put("1707", "2017-09-03");
		map.put("1708", "2017-09-04");
		map.put("1709", "2017-09-05");
		map.put("1710", "2017-09-06");
		map.put("1711", "2017-09-07");
		map.put("1712", "2017-09-08");
		map.put("1713", "2017-09-09");
		map.put("1714", "2017-09-10");
		map.put("1715", "2017-09-11");
		map.put("1716", "2017-09-12");
		map.put("1717", "2017-09-13");
		map.put("1718", "2017-09-14");
		map.put("1719", "2017-09-15");
		map.put("1720", "2017-09-16");
		map.put("1721", "2017-09-17");
		map.put("1722", "2017-09-18");
		map.put("1723", "2017-09-19");
		map.put("1724", "2017-09-20");
		map.put("1725", "2017-09-21");
		map.put("1726", "2017-09-22");
		map.put("1727", "2017-09-23");
		map.put("1728", "2017-09-24");
		map.put("1729", "2017-09-25");
		map.put("1730", "2017-09-26");
		map.put("1731", "2017-09-27");
		map.put("1732", "2017-09-28");
		map.put("1733", "2017-09-29");
		map.put("1734", "2017-09-30");
		// Key 1735 = 274 + 1461 opens the tenth month.
		map.put("1735", "2017-10-01");
		map.put("1736", "2017-10-02");
		map.put("1737", "2017-10-03");
		map.put("1738", "2017-10-04");
		map.put("1739", "2017-10-05");
		map.put("1740", "2017-10-06");
		map.put("1741", "2017-10-07");
		map.put("1742", "2017-10-08");
		map.put("1743", "2017-10-09");
		map.put("1744", "2017-10-10");
		map.put("1745", "2017-10-11");
		map.put("1746", "2017-10-12");
		map.put("1747", "2017-10-13");
		map.put("1748", "2017-10-14");
		map.put("1749", "2017-10-15");
		map.put("1750", "2017-10-16");
		map.put("1751", "2017-10-17");
		map.put("1752", "2017-10-18");
		map.put("1753", "2017-10-19");
		map.put("1754", "2017-10-20");
		map.put("1755", "2017-10-21");
		map.put("1756", "2017-10-22");
		map.put("1757", "2017-10-23");
		map.put("1758", "2017-10-24");
		map.put("1759", "2017-10-25");
		map.put("1760", "2017-10-26");
		map.put("1761", "2017-10-27");
		map.put("1762", "2017-10-28");
		map.put("1763", "2017-10-29");
		map.put("1764", "2017-10-30");
		map.put("1765", "2017-10-31");
		// Key 1766 = 305 + 1461 opens the eleventh month.
		map.put("1766", "2017-11-01");
		map.put("1767", "2017-11-02");
		map.put("1768", "2017-11-03");
		map.put("1769", "2017-11-04");
		map.put("1770", "2017-11-05");
		map.put("1771", "2017-11-06");
		map.put("1772", "2017-11-07");
		map.put("1773", "2017-11-08");
		map.put("1774", "2017-11-09");
		map.put("1775", "2017-11-10");
		map.put("1776", "2017-11-11");
		map.put("1777", "2017-11-12");
		map.put("1778", "2017-11-13");
		map.put("1779", "2017-11-14");
		map.put("1780", "2017-11-15");
		map.put("1781", "2017-11-16");
		map.put("1782", "2017-11-17");
		map.put("1783", "2017-11-18");
		map.put("1784", "2017-11-19");
		map.put("1785", "2017-11-20");
		map.put("1786", "2017-11-21");
		map.put("1787", "2017-11-22");
		map.put("1788", "2017-11-23");
		map.put("1789", "2017-11-24");
		map.put("1790", "2017-11-25");
		map.put("1791", "2017-11-26");
		map.put("1792", "2017-11-27");
		map.put("1793", "2017-11-28");
		map.put("1794", "2017-11-29");
		map.put("1795", "2017-11-30");
		// Key 1796 = 335 + 1461 opens the last month of the fifth year.
		map.put("1796", "2017-12-01");
		map.put("1797", "2017-12-02");
		map.put("1798", "2017-12-03");
		map.put("1799", "2017-12-04");
		// Worked lookup: key "1800" minus 1461 gives day 339; the first eleven months take 334
		// days, so it is the 5th of the last month.
		map.put("1800", "2017-12-05");
		map.put("1801", "2017-12-06");
		map.put("1802", "2017-12-07");
		map.put("1803", "2017-12-08");
		map.put("1804", "2017-12-09");
		map.put("1805", "2017-12-10");
		map.put("1806", "2017-12-11");
		map.put("1807", "2017-12-12");
		map.put("1808", "2017-12-13");
		map.put("1809", "2017-12-14");
		map.put("1810", "2017-12-15");
		map.put("1811", "2017-12-16");
		map.put("1812", "2017-12-17");
		map.put("1813", "2017-12-18");
		map.put("1814", "2017-12-19");
		map.put("1815", "2017-12-20");
		map.put("1816", "2017-12-21");
		map.put("1817", "2017-12-22");
		map.put("1818", "2017-12-23");
		map.put("1819", "2017-12-24");
		map.put("1820", "2017-12-25");
		map.put("1821", "2017-12-26");
		map.put("1822", "2017-12-27");
		map.put("1823", "2017-12-28");
		map.put("1824", "2017-12-29");
		map.put("1825", "2017-12-30");
		// Key 1826 = 4 × 365 + 366 closes the fifth year.
		map.put("1826", "2017-12-31");
		// Key 1827 begins the sixth and last year; a key is the day of the year plus 1826.
		map.put("1827", "2018-01-01");
		map.put("1828", "2018-01-02");
		map.put("1829", "2018-01-03");
		map.put("1830", "2018-01-04");
		map.put("1831", "2018-01-05");
		map.put("1832", "2018-01-06");
		map.put("1833", "2018-01-07");
		map.put("1834", "2018-01-08");
		map.put("1835", "2018-01-09");
		map.put("1836", "2018-01-10");
		map.put("1837", "2018-01-11");
		map.put("1838", "2018-01-12");
		map.put("1839", "2018-01-13");
		map.put("1840", "2018-01-14");
		map.put("1841", "2018-01-15");
		map.put("1842", "2018-01-16");
		map.put("1843", "2018-01-17");
		map.put("1844", "2018-01-18");
		map.put("1845", "2018-01-19");
		map.put("1846", "2018-01-20");
		map.put("1847", "2018-01-21");
		map.put("1848", "2018-01-22");
		map.put("1849", "2018-01-23");
		map.put("1850", "2018-01-24");
		map.put("1851", "2018-01-25");
		map.put("1852", "2018-01-26");
		map.put("1853", "2018-01-27");
		map.put("1854", "2018-01-28");
		map.put("1855", "2018-01-29");
		map.put("1856", "2018-01-30");
		map.put("1857", "2018-01-31");
		// Key 1858 = 32 + 1826 opens the second month of the sixth year.
		map.put("1858", "2018-02-01");
		map.put("1859", "2018-02-02");
		map.put("1860", "2018-02-03");
		map.put("1861", "2018-02-04");
		map.put("1862", "2018-02-05");
		map.put("1863", "2018-02-06");
		map.put("1864", "2018-02-07");
		map.put("1865", "2018-02-08");
		map.put("1866", "2018-02-09");
		map.put("1867", "2018-02-10");
		map.put("1868", "2018-02-11");
		map.put("1869", "2018-02-12");
		map.put("1870", "2018-02-13");
		map.put("1871", "2018-02-14");
		map.put("1872", "2018-02-15");
		map.put("1873", "2018-02-16");
		map.put("1874", "2018-02-17");
		map.put("1875", "2018-02-18");
		map.put("1876", "2018-02-19");
		map.put("1877", "2018-02-20");
		map.put("1878", "2018-02-21");
		map.put("1879", "2018-02-22");
		map.put("1880", "2018-02-23");
		map.put("1881", "2018-02-24");
		map.put("1882", "2018-02-25");
		map.put("1883", "2018-02-26");
		map.put("1884", "2018-02-27");
		// Key 1885 = 59 + 1826 is the 28th of the second month; this year has 365 days, so key
		// 1886 opens the third month.
		map.put("1885", "2018-02-28");
		// Key 1886 = 60 + 1826 opens the third month.
		map.put("1886", "2018-03-01");
		map.put("1887", "2018-03-02");
		map.put("1888", "2018-03-03");
		map.put("1889", "2018-03-04");
		map.put("1890", "2018-03-05");
		map.put("1891", "2018-03-06");
		map.put("1892", "2018-03-07");
		map.put("1893", "2018-03-08");
		map.put("1894", "2018-03-09");
		map.put("1895", "2018-03-10");
		map.put("1896", "2018-03-11");
		map.put("1897", "2018-03-12");
		map.put("1898", "2018-03-13");
		map.put("1899", "2018-03-14");
		map.put("1900", "2018-03-15");
		map.put("1901", "2018-03-16");
		map.put("1902", "2018-03-17");
		map.put("1903", "2018-03-18");
		map.put("1904", "2018-03-19");
		map.put("1905", "2018-03-20");
		map.put("1906", "2018-03-21");
		map.put("1907", "2018-03-22");
		map.put("1908", "2018-03-23");
		map.put("1909", "2018-03-24");
		map.put("1910", "2018-03-25");
		map.put("1911", "2018-03-26");
		map.put("1912", "2018-03-27");
		map.put("1913", "2018-03-28");
		map.put("1914", "2018-03-29");
		map.put("1915", "2018-03-30");
		map.put("1916", "2018-03-31");
		// Key 1917 = 91 + 1826 opens the fourth month.
		map.put("1917", "2018-04-01");
		map.put("1918", "2018-04-02");
		map.put("1919", "2018-04-03");
		map.put("1920", "2018-04-04");
		map.put("1921", "2018-04-05");
		map.put("1922", "2018-04-06");
		map.put("1923", "2018-04-07");
		map.put("1924", "2018-04-08");
		map.put("1925", "2018-04-09");
		map.put("1926", "2018-04-10");
		map.put("1927", "2018-04-11");
		map.put("1928", "2018-04-12");
		map.put("1929", "2018-04-13");
		map.put("1930", "2018-04-14");
		map.put("1931", "2018-04-15");
		map.put("1932", "2018-04-16");
		map.put("1933", "2018-04-17");
		map.put("1934", "2018-04-18");
		map.put("1935", "2018-04-19");
		map.put("1936", "2018-04-20");
		map.put("1937", "2018-04-21");
		map.put("1938", "2018-04-22");
		map.put("1939", "2018-04-23");
		map.put("1940", "2018-04-24");
		map.put("1941", "2018-04-25");
		map.put("1942", "2018-04-26");
		map.put("1943", "2018-04-27");
		map.put("1944", "2018-04-28");
		map.put("1945", "2018-04-29");
		map.put("1946", "2018-04-30");
		// Key 1947 = 121 + 1826 opens the fifth month.
		map.put("1947", "2018-05-01");
		map.put("1948", "2018-05-02");
		map.put("1949", "2018-05-03");
		map.put("1950", "2018-05-04");
		map.put("1951", "2018-05-05");
		map.put("1952", "2018-05-06");
		map.put("1953", "2018-05-07");
		map.put("1954", "2018-05-08");
		map.put("1955", "2018-05-09");
		map.put("1956", "2018-05-10");
		map.put("1957", "2018-05-11");
		map.put("1958", "2018-05-12");
		map.put("1959", "2018-05-13");
		map.put("1960", "2018-05-14");
		map.put("1961", "2018-05-15");
		map.put("1962", "2018-05-16");
		map.put("1963", "2018-05-17");
		map.put("1964", "2018-05-18");
		map.put("1965", "2018-05-19");
		map.put("1966", "2018-05-20");
		map.put("1967", "2018-05-21");
		map.put("1968", "2018-05-22");
		map.put("1969", "2018-05-23");
		map.put("1970", "2018-05-24");
		map.put("1971", "2018-05-25");
		map.put("1972", "2018-05-26");
		map.put("1973", "2018-05-27");
		map.put("1974", "2018-05-28");
		map.put("1975", "2018-05-29");
		map.put("1976", "2018-05-30");
		map.put("1977", "2018-05-31");
		// Key 1978 = 152 + 1826 opens the sixth month.
		map.put("1978", "2018-06-01");
		map.put("1979", "2018-06-02");
		map.put("1980", "2018-06-03");
		map.put("1981", "2018-06-04");
		map.put("1982", "2018-06-05");
		map.put("1983", "2018-06-06");
		map.put("1984", "2018-06-07");
		map.put("1985", "2018-06-08");
		map.put("1986", "2018-06-09");
		map.put("1987", "2018-06-10");
		map.put("1988", "2018-06-11");
		map.put("1989", "2018-06-12");
		map.put("1990", "2018-06-13");
		map.put("1991", "2018-06-14");
		map.put("1992", "2018-06-15");
		map.put("1993", "2018-06-16");
		map.put("1994", "2018-06-17");
		map.put("1995", "2018-06-18");
		map.put("1996", "2018-06-19");
		map.put("1997", "2018-06-20");
		map.put("1998", "2018-06-21");
		map.put("1999", "2018-06-22");
		// Worked lookup: key "2000" minus 1826 gives day 174; the first five months take 151 days,
		// so it is the 23rd of the sixth month.
		map.put("2000", "2018-06-23");
		map.put("2001", "2018-06-24");
		map.put("2002", "2018-06-25");
		map.put("2003", "2018-06-26");
		map.put("2004", "2018-06-27");
		map.put("2005", "2018-06-28");
		map.put("2006", "2018-06-29");
		map.put("2007", "2018-06-30");
		// Key 2008 = 182 + 1826 opens the seventh month.
		map.put("2008", "2018-07-01");
		map.put("2009", "2018-07-02");
		map.put("2010", "2018-07-03");
		map.put("2011", "2018-07-04");
		map.put("2012", "2018-07-05");
		map.put("2013", "2018-07-06");
		map.put("2014", "2018-07-07");
		map.put("2015", "2018-07-08");
		map.put("2016", "2018-07-09");
		map.put("2017", "2018-07-10");
		map.put("2018", "2018-07-11");
		map.put("2019", "2018-07-12");
		map.put("2020", "2018-07-13");
		map.put("2021", "2018-07-14");
		map.put("2022", "2018-07-15");
		map.put("2023", "2018-07-16");
		map.put("2024", "2018-07-17");
		map.put("2025", "2018-07-18");
		map.put("2026", "2018-07-19");
		map.put("2027", "2018-07-20");
		map.put("2028", "2018-07-21");
		map.put("2029", "2018-07-22");
		map.put("2030", "2018-07-23");
		map.put("2031", "2018-07-24");
		map.put("2032", "2018-07-25");
		map.put("2033", "2018-07-26");
		map.put("2034", "2018-07-27");
		map.put("2035", "2018-07-28");
		map.put("2036", "2018-07-29");
		map.put("2037", "2018-07-30");
		map.put("2038", "2018-07-31");
		// Key 2039 = 213 + 1826 opens the eighth month.
		map.put("2039", "2018-08-01");
		map.put("2040", "2018-08-02");
		map.put("2041", "2018-08-03");
		map.put("2042", "2018-08-04");
		map.put("2043", "2018-08-05");
		map.put("2044", "2018-08-06");
		map.put("2045", "2018-08-07");
		map.put("2046", "2018-08-08");
		map.put("2047", "2018-08-09");
		map.put("2048", "2018-08-10");
		map.put("2049", "2018-08-11");
		map.put("2050", "2018-08-12");
		map.put("2051", "2018-08-13");
		map.put("2052", "2018-08-14");
		map.put("2053", "2018-08-15");
		map.put("2054", "2018-08-16");
		map.put("2055", "2018-08-17");
		map.put("2056", "2018-08-18");
		map.put("2057", "2018-08-19");
		map.put("2058", "2018-08-20");
		map.put("2059", "2018-08-21");
		map.put("2060", "2018-08-22");
		map.put("2061", "2018-08-23");
		map.put("2062", "2018-08-24");
		map.put("2063", "2018-08-25");
		map.put("2064", "2018-08-26");
		map.put("2065", "2018-08-27");
		map.put("2066", "2018-08-28");
		map.put("2067", "2018-08-29");
		map.put("2068", "2018-08-30");
		map.put("2069", "2018-08-31");
		// Key 2070 = 244 + 1826 opens the ninth month.
		map.put("2070", "2018-09-01");
		map.put("2071", "2018-09-02");
		map.put("2072", "2018-09-03");
		map.put("2073", "2018-09-04");
		map.put("2074", "2018-09-05");
		map.put("2075", "2018-09-06");
		map.put("2076", "2018-09-07");
		map.put("2077", "2018-09-08");
		map.put("2078", "2018-09-09");
		map.put("2079", "2018-09-10");
		map.put("2080", "2018-09-11");
		map.put("2081", "2018-09-12");
		map.put("2082", "2018-09-13");
		map.put("2083", "2018-09-14");
		map.put("2084", "2018-09-15");
		map.put("2085", "2018-09-16");
		map.put("2086", "2018-09-17");
		map.put("2087", "2018-09-18");
		map.put("2088", "2018-09-19");
		map.put("2089", "2018-09-20");
		map.put("2090", "2018-09-21");
		map.put("2091", "2018-09-22");
		map.put("2092", "2018-09-23");
		map.put("2093", "2018-09-24");
		map.put("2094", "2018-09-25");
		map.put("2095", "2018-09-26");
		map.put("2096", "2018-09-27");
		map.put("2097", "2018-09-28");
		map.put("2098", "2018-09-29");
		map.put("2099", "2018-09-30");
		// Key 2100 = 274 + 1826 opens the tenth month.
		map.put("2100", "2018-10-01");
		map.put("2101", "2018-10-02");
		map.put("2102", "2018-10-03");
		map.put("2103", "2018-10-04");
		map.put("2104", "2018-10-05");
		map.put("2105", "2018-10-06");
		map.put("2106", "2018-10-07");
		map.put("2107", "2018-10-08");
		map.put("2108", "2018-10-09");
		map.put("2109", "2018-10-10");
		map.put("2110", "2018-10-11");
		map.put("2111", "2018-10-12");
		map.put("2112", "2018-10-13");
		map.put("2113", "2018-10-14");
		map.put("2114", "2018-10-15");
		map.put("2115", "2018-10-16");
		map.put("2116", "2018-10-17");
		map.put("2117", "2018-10-18");
		map.put("2118", "2018-10-19");
		map.put("2119", "2018-10-20");
		map.put("2120", "2018-10-21");
		map.put("2121", "2018-10-22");
		map.put("2122", "2018-10-23");
		map.put("2123", "2018-10-24");
		map.put("2124", "2018-10-25");
		map.put("2125", "2018-10-26");
		map.put("2126", "2018-10-27");
		map.put("2127", "2018-10-28");
		map.put("2128", "2018-10-29");
		map.put("2129", "2018-10-30");
		map.put("2130", "2018-10-31");
		// Key 2131 = 305 + 1826 opens the eleventh month.
		map.put("2131", "2018-11-01");
		map.put("2132", "2018-11-02");
		map.put("2133", "2018-11-03");
		map.put("2134", "2018-11-04");
		map.put("2135", "2018-11-05");
		map.put("2136", "2018-11-06");
		map.put("2137", "2018-11-07");
		map.put("2138", "2018-11-08");
		map.put("2139", "2018-11-09");
		map.put("2140", "2018-11-10");
		map.put("2141", "2018-11-11");
		map.put("2142", "2018-11-12");
		map.put("2143", "2018-11-13");
		map.put("2144", "2018-11-14");
		map.put("2145", "2018-11-15");
		map.put("2146", "2018-11-16");
		map.put("2147", "2018-11-17");
		map.put("2148", "2018-11-18");
		map.put("2149", "2018-11-19");
		map.put("2150", "2018-11-20");
		map.put("2151", "2018-11-21");
		map.put("2152", "2018-11-22");
		map.put("2153", "2018-11-23");
		map.put("2154", "2018-11-24");
		map.put("2155", "2018-11-25");
		map.put("2156", "2018-11-26");
		map.put("2157", "2018-11-27");
		map.put("2158", "2018-11-28");
		map.put("2159", "2018-11-29");
		map.put("2160", "2018-11-30");
		// Key 2161 = 335 + 1826 opens the last month of the table.
		map.put("2161", "2018-12-01");
		map.put("2162", "2018-12-02");
		map.put("2163", "2018-12-03");
		map.put("2164", "2018-12-04");
		map.put("2165", "2018-12-05");
		map.put("2166", "2018-12-06");
		map.put("2167", "2018-12-07");
		map.put("2168", "2018-12-08");
		map.put("2169", "2018-12-09");
		map.put("2170", "2018-12-10");
		map.put("2171", "2018-12-11");
		map.put("2172", "2018-12-12");
		map.put("2173", "2018-12-13");
		map.put("2174", "2018-12-14");
		map.put("2175", "2018-12-15");
		map.put("2176", "2018-12-16");
		map.put("2177", "2018-12-17");
		map.put("2178", "2018-12-18");
		map.put("2179", "2018-12-19");
		map.put("2180", "2018-12-20");
		map.put("2181", "2018-12-21");
		map.put("2182", "2018-12-22");
		map.put("2183", "2018-12-23");
		map.put("2184", "2018-12-24");
		map.put("2185", "2018-12-25");
		map.put("2186", "2018-12-26");
		map.put("2187", "2018-12-27");
		map.put("2188", "2018-12-28");
		map.put("2189", "2018-12-29");
		map.put("2190", "2018-12-30");
		// Key 2191 = 1826 + 365 is the last entry; "2192" and higher, "0" and negative numbers
		// have no entry, so getDateByKey returns "" for them.
		map.put("2191", "2018-12-31");
		// The map is handed straight to the caller; because each call builds a new one, a caller
		// that changes it affects only the map it received.
		return map;
	}


    /*
     * Builds an in-memory lookup from fixed date-shaped text keys to decimal text values, all written
     * out as literals, so no arithmetic runs when a lookup is made. buildDateIndexMap creates a new
     * map on every call, fills it with 2,274 put calls in one fixed order, and returns the whole map.
     * Callers then read values by exact key text. Each key is put exactly once, so insertion order
     * decides no result. Many values belong to two keys, so the table cannot be turned around from
     * value to key without losing entries.
     */
/**
 * The class is package-private, so only code in the same package can reach the table. Every member
 * shown is static, so nothing here needs an instance to be created before the map can be built.
 */

    // Fixed lookup table from "yyyy-MM-dd" keys to day index strings
    private static HashMap buildDateIndexMap() {
        // A new HashMap is created on every call, so each caller owns its copy; adding or removing
        // entries in one returned map never changes what a later call returns. Because the map is
        // a raw type, get returns Object and callers must cast values to String. No initial
        // capacity is passed, so the map resizes several times while roughly two thousand entries
        // go in; that costs time on every call but never changes a lookup result.
        HashMap map = new HashMap();
        // This is the first entry and holds the lowest value. Within each run of one year and
        // month, every following key's value is one more than the one before, so "2013-01-05"
        // gives "4" and "2013-01-31" gives "30". Lookups need the exact text: "2013-1-5", or a key
        // with a trailing space, is a different key, and get returns null for it. Values are
        // unpadded decimal text, so Integer.parseInt turns them back into numbers.
        map.put("2013-01-01", "0");
        map.put("2013-01-02", "1");
        map.put("2013-01-03", "2");
        map.put("2013-01-04", "3");
        map.put("2013-01-05", "4");
        map.put("2013-01-06", "5");
        map.put("2013-01-07", "6");
        map.put("2013-01-08", "7");
        map.put("2013-01-09", "8");
        map.put("2013-01-10", "9");
        // Month "01" of 2013 is the only month with no day "00" key. Its values are therefore the
        // day number minus one: "2013-01-11" gives "10". From month "02" on, each month's day "00"
        // key sets a base, and day d gives that base plus d.
        map.put("2013-01-11", "10");
        map.put("2013-01-12", "11");
        map.put("2013-01-13", "12");
        map.put("2013-01-14", "13");
        map.put("2013-01-15", "14");
        map.put("2013-01-16", "15");
        map.put("2013-01-17", "16");
        map.put("2013-01-18", "17");
        map.put("2013-01-19", "18");
        map.put("2013-01-20", "19");
        map.put("2013-01-21", "20");
        map.put("2013-01-22", "21");
        map.put("2013-01-23", "22");
        map.put("2013-01-24", "23");
        map.put("2013-01-25", "24");
        map.put("2013-01-26", "25");
        map.put("2013-01-27", "26");
        map.put("2013-01-28", "27");
        map.put("2013-01-29", "28");
        map.put("2013-01-30", "29");
        map.put("2013-01-31", "30");
        // At this point the count steps back. "2013-01-31" gave "30", but "2013-02-00" gives "27"
        // and "2013-02-01" gives "28", values already stored for "2013-01-28" and "2013-01-29".
        // Through "2013-02-03" at "30", each value has one key under month "01" and one under
        // month "02". A search from value to key in this stretch finds two matches.
        map.put("2013-02-00", "27");
        map.put("2013-02-01", "28");
        map.put("2013-02-02", "29");
        map.put("2013-02-03", "30");
        map.put("2013-02-04", "31");
        map.put("2013-02-05", "32");
        map.put("2013-02-06", "33");
        map.put("2013-02-07", "34");
        map.put("2013-02-08", "35");
        map.put("2013-02-09", "36");
        map.put("2013-02-10", "37");
        map.put("2013-02-11", "38");
        map.put("2013-02-12", "39");
        map.put("2013-02-13", "40");
        map.put("2013-02-14", "41");
        map.put("2013-02-15", "42");
        map.put("2013-02-16", "43");
        map.put("2013-02-17", "44");
        map.put("2013-02-18", "45");
        map.put("2013-02-19", "46");
        map.put("2013-02-20", "47");
        map.put("2013-02-21", "48");
        map.put("2013-02-22", "49");
        map.put("2013-02-23", "50");
        map.put("2013-02-24", "51");
        map.put("2013-02-25", "52");
        map.put("2013-02-26", "53");
        map.put("2013-02-27", "54");
        map.put("2013-02-28", "55");
        // Days "29" and "30" exist under month "02" like any other day, and the count runs on:
        // "2013-02-28" is "55", "2013-02-29" is "56" and "2013-02-30" is "57". No month "02" key
        // has day "31", so "2013-02-31" returns null.
        map.put("2013-02-29", "56");
        map.put("2013-02-30", "57");
        // This boundary continues without overlap. "2013-02-30" is "57" and "2013-03-00" is "58",
        // so no value in month "03" repeats one from month "02". With base "58", "2013-03-20"
        // traces to 58 + 20 = "78".
        map.put("2013-03-00", "58");
        map.put("2013-03-01", "59");
        map.put("2013-03-02", "60");
        map.put("2013-03-03", "61");
        map.put("2013-03-04", "62");
        map.put("2013-03-05", "63");
        map.put("2013-03-06", "64");
        map.put("2013-03-07", "65");
        map.put("2013-03-08", "66");
        map.put("2013-03-09", "67");
        map.put("2013-03-10", "68");
        map.put("2013-03-11", "69");
        map.put("2013-03-12", "70");
        map.put("2013-03-13", "71");
        map.put("2013-03-14", "72");
        map.put("2013-03-15", "73");
        map.put("2013-03-16", "74");
        map.put("2013-03-17", "75");
        map.put("2013-03-18", "76");
        map.put("2013-03-19", "77");
        map.put("2013-03-20", "78");
        map.put("2013-03-21", "79");
        map.put("2013-03-22", "80");
        map.put("2013-03-23", "81");
        map.put("2013-03-24", "82");
        map.put("2013-03-25", "83");
        map.put("2013-03-26", "84");
        map.put("2013-03-27", "85");
        map.put("2013-03-28", "86");
        map.put("2013-03-29", "87");
        map.put("2013-03-30", "88");
        map.put("2013-03-31", "89");
        // Month "03" ends at "2013-03-31" with "89", and month "04" starts one lower: "88" for
        // "2013-04-00" and "89" for "2013-04-01". Each of those two values is shared with
        // "2013-03-30" or "2013-03-31".
        map.put("2013-04-00", "88");
        map.put("2013-04-01", "89");
        map.put("2013-04-02", "90");
        map.put("2013-04-03", "91");
        map.put("2013-04-04", "92");
        map.put("2013-04-05", "93");
        map.put("2013-04-06", "94");
        map.put("2013-04-07", "95");
        map.put("2013-04-08", "96");
        map.put("2013-04-09", "97");
        map.put("2013-04-10", "98");
        map.put("2013-04-11", "99");
        map.put("2013-04-12", "100");
        map.put("2013-04-13", "101");
        map.put("2013-04-14", "102");
        map.put("2013-04-15", "103");
        map.put("2013-04-16", "104");
        map.put("2013-04-17", "105");
        map.put("2013-04-18", "106");
        map.put("2013-04-19", "107");
        map.put("2013-04-20", "108");
        map.put("2013-04-21", "109");
        map.put("2013-04-22", "110");
        map.put("2013-04-23", "111");
        map.put("2013-04-24", "112");
        map.put("2013-04-25", "113");
        map.put("2013-04-26", "114");
        map.put("2013-04-27", "115");
        map.put("2013-04-28", "116");
        map.put("2013-04-29", "117");
        // Month "04" stops at day "30", so "2013-04-31" is not a key. The last value of the month
        // is "118".
        map.put("2013-04-30", "118");
        // The count carries straight on from month "04": "2013-04-30" is "118" and "2013-05-00" is
        // "119". With that base, "2013-05-15" gives 119 + 15 = "134".
        map.put("2013-05-00", "119");
        map.put("2013-05-01", "120");
        map.put("2013-05-02", "121");
        map.put("2013-05-03", "122");
        map.put("2013-05-04", "123");
        map.put("2013-05-05", "124");
        map.put("2013-05-06", "125");
        map.put("2013-05-07", "126");
        map.put("2013-05-08", "127");
        map.put("2013-05-09", "128");
        map.put("2013-05-10", "129");
        map.put("2013-05-11", "130");
        map.put("2013-05-12", "131");
        map.put("2013-05-13", "132");
        map.put("2013-05-14", "133");
        map.put("2013-05-15", "134");
        map.put("2013-05-16", "135");
        map.put("2013-05-17", "136");
        map.put("2013-05-18", "137");
        map.put("2013-05-19", "138");
        map.put("2013-05-20", "139");
        map.put("2013-05-21", "140");
        map.put("2013-05-22", "141");
        map.put("2013-05-23", "142");
        map.put("2013-05-24", "143");
        map.put("2013-05-25", "144");
        map.put("2013-05-26", "145");
        map.put("2013-05-27", "146");
        map.put("2013-05-28", "147");
        map.put("2013-05-29", "148");
        map.put("2013-05-30", "149");
        map.put("2013-05-31", "150");
        // The step goes back by one again. "2013-05-31" is "150", "2013-06-00" is "149", and
        // "2013-06-01" is "150". So "149" and "150" each belong to one key in month "05" and one
        // in month "06".
        map.put("2013-06-00", "149");
        map.put("2013-06-01", "150");
        map.put("2013-06-02", "151");
        map.put("2013-06-03", "152");
        map.put("2013-06-04", "153");
        map.put("2013-06-05", "154");
        map.put("2013-06-06", "155");
        map.put("2013-06-07", "156");
        map.put("2013-06-08", "157");
        map.put("2013-06-09", "158");
        map.put("2013-06-10", "159");
        map.put("2013-06-11", "160");
        map.put("2013-06-12", "161");
        map.put("2013-06-13", "162");
        map.put("2013-06-14", "163");
        map.put("2013-06-15", "164");
        map.put("2013-06-16", "165");
        map.put("2013-06-17", "166");
        map.put("2013-06-18", "167");
        map.put("2013-06-19", "168");
        map.put("2013-06-20", "169");
        map.put("2013-06-21", "170");
        map.put("2013-06-22", "171");
        map.put("2013-06-23", "172");
        map.put("2013-06-24", "173");
        map.put("2013-06-25", "174");
        map.put("2013-06-26", "175");
        map.put("2013-06-27", "176");
        map.put("2013-06-28", "177");
        map.put("2013-06-29", "178");
        map.put("2013-06-30", "179");
        // Month "06" ends at day "30" with "179", and month "07" picks up at "180", so this
        // boundary adds one and no values are shared.
        map.put("2013-07-00", "180");
        map.put("2013-07-01", "181");
        map.put("2013-07-02", "182");
        map.put("2013-07-03", "183");
        map.put("2013-07-04", "184");
        map.put("2013-07-05", "185");
        map.put("2013-07-06", "186");
        map.put("2013-07-07", "187");
        map.put("2013-07-08", "188");
        map.put("2013-07-09", "189");
        map.put("2013-07-10", "190");
        map.put("2013-07-11", "191");
        map.put("2013-07-12", "192");
        map.put("2013-07-13", "193");
        map.put("2013-07-14", "194");
        map.put("2013-07-15", "195");
        map.put("2013-07-16", "196");
        map.put("2013-07-17", "197");
        map.put("2013-07-18", "198");
        map.put("2013-07-19", "199");
        map.put("2013-07-20", "200");
        map.put("2013-07-21", "201");
        map.put("2013-07-22", "202");
        map.put("2013-07-23", "203");
        map.put("2013-07-24", "204");
        map.put("2013-07-25", "205");
        map.put("2013-07-26", "206");
        map.put("2013-07-27", "207");
        map.put("2013-07-28", "208");
        map.put("2013-07-29", "209");
        map.put("2013-07-30", "210");
        map.put("2013-07-31", "211");
        // At this boundary the value holds still: "2013-07-31" and "2013-08-00" both map to "211".
        // Only that one value is shared; "2013-08-01" moves on to "212".
        map.put("2013-08-00", "211");
        map.put("2013-08-01", "212");
        map.put("2013-08-02", "213");
        map.put("2013-08-03", "214");
        map.put("2013-08-04", "215");
        map.put("2013-08-05", "216");
        map.put("2013-08-06", "217");
        map.put("2013-08-07", "218");
        map.put("2013-08-08", "219");
        map.put("2013-08-09", "220");
        map.put("2013-08-10", "221");
        map.put("2013-08-11", "222");
        map.put("2013-08-12", "223");
        map.put("2013-08-13", "224");
        map.put("2013-08-14", "225");
        map.put("2013-08-15", "226");
        map.put("2013-08-16", "227");
        map.put("2013-08-17", "228");
        map.put("2013-08-18", "229");
        map.put("2013-08-19", "230");
        map.put("2013-08-20", "231");
        map.put("2013-08-21", "232");
        map.put("2013-08-22", "233");
        map.put("2013-08-23", "234");
        map.put("2013-08-24", "235");
        map.put("2013-08-25", "236");
        map.put("2013-08-26", "237");
        map.put("2013-08-27", "238");
        map.put("2013-08-28", "239");
        map.put("2013-08-29", "240");
        map.put("2013-08-30", "241");
        map.put("2013-08-31", "242");
        // Month "08" ends with "242" for day "31", and month "09" restarts one lower at "241". So
        // "241" and "242" each appear under both months.
        map.put("2013-09-00", "241");
        map.put("2013-09-01", "242");
        map.put("2013-09-02", "243");
        map.put("2013-09-03", "244");
        map.put("2013-09-04", "245");
        map.put("2013-09-05", "246");
        map.put("2013-09-06", "247");
        map.put("2013-09-07", "248");
        map.put("2013-09-08", "249");
        map.put("2013-09-09", "250");
        map.put("2013-09-10", "251");
        map.put("2013-09-11", "252");
        map.put("2013-09-12", "253");
        map.put("2013-09-13", "254");
        map.put("2013-09-14", "255");
        map.put("2013-09-15", "256");
        map.put("2013-09-16", "257");
        map.put("2013-09-17", "258");
        map.put("2013-09-18", "259");
        map.put("2013-09-19", "260");
        map.put("2013-09-20", "261");
        map.put("2013-09-21", "262");
        map.put("2013-09-22", "263");
        map.put("2013-09-23", "264");
        map.put("2013-09-24", "265");
        map.put("2013-09-25", "266");
        map.put("2013-09-26", "267");
        map.put("2013-09-27", "268");
        map.put("2013-09-28", "269");
        map.put("2013-09-29", "270");
        map.put("2013-09-30", "271");
        // Month "09" has no day "31". Its last key, "2013-09-30", is "271", and "2013-10-00"
        // continues at "272". "2013-10-10" therefore traces to 272 + 10 = "282".
        map.put("2013-10-00", "272");
        map.put("2013-10-01", "273");
        map.put("2013-10-02", "274");
        map.put("2013-10-03", "275");
        map.put("2013-10-04", "276");
        map.put("2013-10-05", "277");
        map.put("2013-10-06", "278");
        map.put("2013-10-07", "279");
        map.put("2013-10-08", "280");
        map.put("2013-10-09", "281");
        map.put("2013-10-10", "282");
        map.put("2013-10-11", "283");
        map.put("2013-10-12", "284");
        map.put("2013-10-13", "285");
        map.put("2013-10-14", "286");
        map.put("2013-10-15", "287");
        map.put("2013-10-16", "288");
        map.put("2013-10-17", "289");
        map.put("2013-10-18", "290");
        map.put("2013-10-19", "291");
        map.put("2013-10-20", "292");
        map.put("2013-10-21", "293");
        map.put("2013-10-22", "294");
        map.put("2013-10-23", "295");
        map.put("2013-10-24", "296");
        map.put("2013-10-25", "297");
        map.put("2013-10-26", "298");
        map.put("2013-10-27", "299");
        map.put("2013-10-28", "300");
        map.put("2013-10-29", "301");
        map.put("2013-10-30", "302");
        map.put("2013-10-31", "303");
        // Another one-step drop: "2013-10-31" is "303", while "2013-11-00" is "302" and
        // "2013-11-01" is "303".
        map.put("2013-11-00", "302");
        map.put("2013-11-01", "303");
        map.put("2013-11-02", "304");
        map.put("2013-11-03", "305");
        map.put("2013-11-04", "306");
        map.put("2013-11-05", "307");
        map.put("2013-11-06", "308");
        map.put("2013-11-07", "309");
        map.put("2013-11-08", "310");
        map.put("2013-11-09", "311");
        map.put("2013-11-10", "312");
        map.put("2013-11-11", "313");
        map.put("2013-11-12", "314");
        map.put("2013-11-13", "315");
        map.put("2013-11-14", "316");
        map.put("2013-11-15", "317");
        map.put("2013-11-16", "318");
        map.put("2013-11-17", "319");
        map.put("2013-11-18", "320");
        map.put("2013-11-19", "321");
        map.put("2013-11-20", "322");
        map.put("2013-11-21", "323");
        map.put("2013-11-22", "324");
        map.put("2013-11-23", "325");
        map.put("2013-11-24", "326");
        map.put("2013-11-25", "327");
        map.put("2013-11-26", "328");
        map.put("2013-11-27", "329");
        map.put("2013-11-28", "330");
        map.put("2013-11-29", "331");
        // This is the last key of the 2013 block. There is no month "12" and no month "00" under
        // "2013", so lookups such as "2013-12-01" or "2013-00-05" return null. The 2013 block
        // covers only months "01" through "11".
        map.put("2013-11-30", "332");
        // From "2014" on, each year block begins with month "00", running from day "00" to day
        // "31", and ends with month "11". The count carries across the year change: "2013-11-30"
        // is "332" and "2014-00-00" is "333". "2014-00-15" therefore gives 333 + 15 = "348".
        map.put("2014-00-00", "333");
        map.put("2014-00-01", "334");
        map.put("2014-00-02", "335");
        map.put("2014-00-03", "336");
        map.put("2014-00-04", "337");
        map.put("2014-00-05", "338");
        map.put("2014-00-06", "339");
        map.put("2014-00-07", "340");
        map.put("2014-00-08", "341");
        map.put("2014-00-09", "342");
        map.put("2014-00-10", "343");
        map.put("2014-00-11", "344");
        map.put("2014-00-12", "345");
        map.put("2014-00-13", "346");
        map.put("2014-00-14", "347");
        map.put("2014-00-15", "348");
        map.put("2014-00-16", "349");
        map.put("2014-00-17", "350");
        map.put("2014-00-18", "351");
        map.put("2014-00-19", "352");
        map.put("2014-00-20", "353");
        map.put("2014-00-21", "354");
        map.put("2014-00-22", "355");
        map.put("2014-00-23", "356");
        map.put("2014-00-24", "357");
        map.put("2014-00-25", "358");
        map.put("2014-00-26", "359");
        map.put("2014-00-27", "360");
        map.put("2014-00-28", "361");
        map.put("2014-00-29", "362");
        map.put("2014-00-30", "363");
        map.put("2014-00-31", "364");
        // Month "00" ends at "2014-00-31" with "364", and "2014-01-00" is also "364". This is the
        // same hold-in-place step seen at "2013-08-00", and from here "2014-01-01" is "365".
        map.put("2014-01-00", "364");
        map.put("2014-01-01", "365");
        map.put("2014-01-02", "366");
        map.put("2014-01-03", "367");
        map.put("2014-01-04", "368");
        map.put("2014-01-05", "369");
        map.put("2014-01-06", "370");
        map.put("2014-01-07", "371");
        map.put("2014-01-08", "372");
        map.put("2014-01-09", "373");
        map.put("2014-01-10", "374");
        map.put("2014-01-11", "375");
        map.put("2014-01-12", "376");
        map.put("2014-01-13", "377");
        map.put("2014-01-14", "378");
        map.put("2014-01-15", "379");
        map.put("2014-01-16", "380");
        map.put("2014-01-17", "381");
        map.put("2014-01-18", "382");
        map.put("2014-01-19", "383");
        map.put("2014-01-20", "384");
        map.put("2014-01-21", "385");
        map.put("2014-01-22", "386");
        map.put("2014-01-23", "387");
        map.put("2014-01-24", "388");
        map.put("2014-01-25", "389");
        map.put("2014-01-26", "390");
        map.put("2014-01-27", "391");
        // Days "28" to "31" of month "01" follow with "392" through "395", so the map ends up
        // with 2,274 distinct keys from 2,274 puts.
        map.put("2014-01-28", "392");
        map.put("2014-01-29", "393");
        map.put("2014-01-30", "394");
        map.put("2014-01-31", "395");
        // Month "02" of 2014 starts three below "395": "2014-02-00" is "392", and "2014-02-03"
        // reaches "395". "392" to "395" each belong to one key in month "01" and one in month
        // "02".
        map.put("2014-02-00", "392");
        map.put("2014-02-01", "393");
        map.put("2014-02-02", "394");
        map.put("2014-02-03", "395");
        map.put("2014-02-04", "396");
        map.put("2014-02-05", "397");
        map.put("2014-02-06", "398");
        map.put("2014-02-07", "399");
        map.put("2014-02-08", "400");
        map.put("2014-02-09", "401");
        map.put("2014-02-10", "402");
        map.put("2014-02-11", "403");
        map.put("2014-02-12", "404");
        map.put("2014-02-13", "405");
        map.put("2014-02-14", "406");
        map.put("2014-02-15", "407");
        map.put("2014-02-16", "408");
        map.put("2014-02-17", "409");
        map.put("2014-02-18", "410");
        map.put("2014-02-19", "411");
        map.put("2014-02-20", "412");
        map.put("2014-02-21", "413");
        map.put("2014-02-22", "414");
        map.put("2014-02-23", "415");
        map.put("2014-02-24", "416");
        map.put("2014-02-25", "417");
        map.put("2014-02-26", "418");
        map.put("2014-02-27", "419");
        map.put("2014-02-28", "420");
        // Day "29" and day "30" of month "02" are present again in 2014: "2014-02-29" is "421" and
        // "2014-02-30" is "422".
        map.put("2014-02-29", "421");
        map.put("2014-02-30", "422");
        // "2014-02-30" is "422", and "2014-03-00" continues at "423". With that base, "2014-03-31"
        // traces to 423 + 31 = "454".
        map.put("2014-03-00", "423");
        map.put("2014-03-01", "424");
        map.put("2014-03-02", "425");
        map.put("2014-03-03", "426");
        map.put("2014-03-04", "427");
        map.put("2014-03-05", "428");
        map.put("2014-03-06", "429");
        map.put("2014-03-07", "430");
        map.put("2014-03-08", "431");
        map.put("2014-03-09", "432");
        map.put("2014-03-10", "433");
        map.put("2014-03-11", "434");
        map.put("2014-03-12", "435");
        map.put("2014-03-13", "436");
        map.put("2014-03-14", "437");
        map.put("2014-03-15", "438");
        map.put("2014-03-16", "439");
        map.put("2014-03-17", "440");
        map.put("2014-03-18", "441");
        map.put("2014-03-19", "442");
        map.put("2014-03-20", "443");
        map.put("2014-03-21", "444");
        map.put("2014-03-22", "445");
        map.put("2014-03-23", "446");
        map.put("2014-03-24", "447");
        map.put("2014-03-25", "448");
        map.put("2014-03-26", "449");
        map.put("2014-03-27", "450");
        map.put("2014-03-28", "451");
        map.put("2014-03-29", "452");
        map.put("2014-03-30", "453");
        map.put("2014-03-31", "454");
        // A one-step drop again: "2014-03-31" is "454", and "2014-04-00" is "453". "453" and "454"
        // are each shared between the two months.
        map.put("2014-04-00", "453");
        map.put("2014-04-01", "454");
        map.put("2014-04-02", "455");
        map.put("2014-04-03", "456");
        map.put("2014-04-04", "457");
        map.put("2014-04-05", "458");
        map.put("2014-04-06", "459");
        map.put("2014-04-07", "460");
        map.put("2014-04-08", "461");
        map.put("2014-04-09", "462");
        map.put("2014-04-10", "463");
        map.put("2014-04-11", "464");
        map.put("2014-04-12", "465");
        map.put("2014-04-13", "466");
        map.put("2014-04-14", "467");
        map.put("2014-04-15", "468");
        map.put("2014-04-16", "469");
        map.put("2014-04-17", "470");
        map.put("2014-04-18", "471");
        map.put("2014-04-19", "472");
        map.put("2014-04-20", "473");
        map.put("2014-04-21", "474");
        map.put("2014-04-22", "475");
        map.put("2014-04-23", "476");
        map.put("2014-04-24", "477");
        map.put("2014-04-25", "478");
        map.put("2014-04-26", "479");
        map.put("2014-04-27", "480");
        map.put("2014-04-28", "481");
        map.put("2014-04-29", "482");
        map.put("2014-04-30", "483");
        // Straight continuation: "2014-04-30" is "483" and "2014-05-00" is "484". So "2014-05-20"
        // gives 484 + 20 = "504".
        map.put("2014-05-00", "484");
        map.put("2014-05-01", "485");
        map.put("2014-05-02", "486");
        map.put("2014-05-03", "487");
        map.put("2014-05-04", "488");
        map.put("2014-05-05", "489");
        map.put("2014-05-06", "490");
        map.put("2014-05-07", "491");
        map.put("2014-05-08", "492");
        map.put("2014-05-09", "493");
        map.put("2014-05-10", "494");
        map.put("2014-05-11", "495");
        map.put("2014-05-12", "496");
        map.put("2014-05-13", "497");
        map.put("2014-05-14", "498");
        map.put("2014-05-15", "499");
        map.put("2014-05-16", "500");
        map.put("2014-05-17", "501");
        map.put("2014-05-18", "502");
        map.put("2014-05-19", "503");
        map.put("2014-05-20", "504");
        map.put("2014-05-21", "505");
        map.put("2014-05-22", "506");
        map.put("2014-05-23", "507");
        map.put("2014-05-24", "508");
        map.put("2014-05-25", "509");
        map.put("2014-05-26", "510");
        map.put("2014-05-27", "511");
        map.put("2014-05-28", "512");
        map.put("2014-05-29", "513");
        map.put("2014-05-30", "514");
        map.put("2014-05-31", "515");
        // "2014-05-31" is "515" and "2014-06-00" is "514". This leaves "514" and "515" each held
        // by two keys.
        map.put("2014-06-00", "514");
        map.put("2014-06-01", "515");
        map.put("2014-06-02", "516");
        map.put("2014-06-03", "517");
        map.put("2014-06-04", "518");
        map.put("2014-06-05", "519");
        map.put("2014-06-06", "520");
        map.put("2014-06-07", "521");
        map.put("2014-06-08", "522");
        map.put("2014-06-09", "523");
        map.put("2014-06-10", "524");
        map.put("2014-06-11", "525");
        map.put("2014-06-12", "526");
        map.put("2014-06-13", "527");
        map.put("2014-06-14", "528");
        map.put("2014-06-15", "529");
        map.put("2014-06-16", "530");
        map.put("2014-06-17", "531");
        map.put("2014-06-18", "532");
        map.put("2014-06-19", "533");
        map.put("2014-06-20", "534");
        map.put("2014-06-21", "535");
        map.put("2014-06-22", "536");
        map.put("2014-06-23", "537");
        map.put("2014-06-24", "538");
        map.put("2014-06-25", "539");
        map.put("2014-06-26", "540");
        map.put("2014-06-27", "541");
        map.put("2014-06-28", "542");
        map.put("2014-06-29", "543");
        map.put("2014-06-30", "544");
        // Month "06" ends at day "30" with "544", and "2014-07-00" is "545". "2014-07-25" traces
        // to 545 + 25 = "570".
        map.put("2014-07-00", "545");
        map.put("2014-07-01", "546");
        map.put("2014-07-02", "547");
        map.put("2014-07-03", "548");
        map.put("2014-07-04", "549");
        map.put("2014-07-05", "550");
        map.put("2014-07-06", "551");
        map.put("2014-07-07", "552");
        map.put("2014-07-08", "553");
        map.put("2014-07-09", "554");
        map.put("2014-07-10", "555");
        map.put("2014-07-11", "556");
        map.put("2014-07-12", "557");
        map.put("2014-07-13", "558");
        map.put("2014-07-14", "559");
        map.put("2014-07-15", "560");
        map.put("2014-07-16", "561");
        map.put("2014-07-17", "562");
        map.put("2014-07-18", "563");
        map.put("2014-07-19", "564");
        map.put("2014-07-20", "565");
        map.put("2014-07-21", "566");
        map.put("2014-07-22", "567");
        map.put("2014-07-23", "568");
        map.put("2014-07-24", "569");
        map.put("2014-07-25", "570");
        map.put("2014-07-26", "571");
        map.put("2014-07-27", "572");
        map.put("2014-07-28", "573");
        map.put("2014-07-29", "574");
        map.put("2014-07-30", "575");
        map.put("2014-07-31", "576");
        // The value holds still: "2014-07-31" and "2014-08-00" both give "576". Month "08" keys
        // then run up to "607" at day "31".
        map.put("2014-08-00", "576");
        map.put("2014-08-01", "577");
        map.put("2014-08-02", "578");
        map.put("2014-08-03", "579");
        map.put("2014-08-04", "580");
        map.put("2014-08-05", "581");
        map.put("2014-08-06", "582");
        map.put("2014-08-07", "583");
        map.put("2014-08-08", "584");
        map.put("2014-08-09", "585");
        map.put("2014-08-10", "586");
        map.put("2014-08-11", "587");
        map.put("2014-08-12", "588");
        map.put("2014-08-13", "589");
        map.put("2014-08-14", "590");
        map.put("2014-08-15", "591");
        map.put("2014-08-16", "592");
        map.put("2014-08-17", "593");
        map.put("2014-08-18", "594");
        map.put("2014-08-19", "595");
        map.put("2014-08-20", "596");
        map.put("2014-08-21", "597");
        map.put("2014-08-22", "598");
        map.put("2014-08-23", "599");
        map.put("2014-08-24", "600");
        map.put("2014-08-25", "601");
        map.put("2014-08-26", "602");
        map.put("2014-08-27", "603");
        map.put("2014-08-28", "604");
        map.put("2014-08-29", "605");
        map.put("2014-08-30", "606");
        map.put("2014-08-31", "607");
        // One step back: "2014-08-31" is "607" and "2014-09-00" is "606". Month "09" has no day
        // "31"; its last value is "636" at day "30".
        map.put("2014-09-00", "606");
        map.put("2014-09-01", "607");
        map.put("2014-09-02", "608");
        map.put("2014-09-03", "609");
        map.put("2014-09-04", "610");
        map.put("2014-09-05", "611");
        map.put("2014-09-06", "612");
        map.put("2014-09-07", "613");
        map.put("2014-09-08", "614");
        map.put("2014-09-09", "615");
        map.put("2014-09-10", "616");
        map.put("2014-09-11", "617");
        map.put("2014-09-12", "618");
        map.put("2014-09-13", "619");
        map.put("2014-09-14", "620");
        map.put("2014-09-15", "621");
        map.put("2014-09-16", "622");
        map.put("2014-09-17", "623");
        map.put("2014-09-18", "624");
        map.put("2014-09-19", "625");
        map.put("2014-09-20", "626");
        map.put("2014-09-21", "627");
        map.put("2014-09-22", "628");
        map.put("2014-09-23", "629");
        map.put("2014-09-24", "630");
        map.put("2014-09-25", "631");
        map.put("2014-09-26", "632");
        map.put("2014-09-27", "633");
        map.put("2014-09-28", "634");
        map.put("2014-09-29", "635");
        map.put("2014-09-30", "636");
        // "2014-09-30" is "636" and "2014-10-00" is "637", with no overlap. "2014-10-30" gives 637
        // + 30 = "667".
        map.put("2014-10-00", "637");
        map.put("2014-10-01", "638");
        map.put("2014-10-02", "639");
        map.put("2014-10-03", "640");
        map.put("2014-10-04", "641");
        map.put("2014-10-05", "642");
        map.put("2014-10-06", "643");
        map.put("2014-10-07", "644");
        map.put("2014-10-08", "645");
        map.put("2014-10-09", "646");
        map.put("2014-10-10", "647");
        map.put("2014-10-11", "648");
        map.put("2014-10-12", "649");
        map.put("2014-10-13", "650");
        map.put("2014-10-14", "651");
        map.put("2014-10-15", "652");
        map.put("2014-10-16", "653");
        map.put("2014-10-17", "654");
        map.put("2014-10-18", "655");
        map.put("2014-10-19", "656");
        map.put("2014-10-20", "657");
        map.put("2014-10-21", "658");
        map.put("2014-10-22", "659");
        map.put("2014-10-23", "660");
        map.put("2014-10-24", "661");
        map.put("2014-10-25", "662");
        map.put("2014-10-26", "663");
        map.put("2014-10-27", "664");
        map.put("2014-10-28", "665");
        map.put("2014-10-29", "666");
        map.put("2014-10-30", "667");
        map.put("2014-10-31", "668");
        // "2014-10-31" is "668", while "2014-11-00" is "667". So "667" and "668" each map from one
        // key in month "10" and one in month "11".
        map.put("2014-11-00", "667");
        map.put("2014-11-01", "668");
        map.put("2014-11-02", "669");
        map.put("2014-11-03", "670");
        map.put("2014-11-04", "671");
        map.put("2014-11-05", "672");
        map.put("2014-11-06", "673");
        map.put("2014-11-07", "674");
        map.put("2014-11-08", "675");
        map.put("2014-11-09", "676");
        map.put("2014-11-10", "677");
        map.put("2014-11-11", "678");
        map.put("2014-11-12", "679");
        map.put("2014-11-13", "680");
        map.put("2014-11-14", "681");
        map.put("2014-11-15", "682");
        map.put("2014-11-16", "683");
        map.put("2014-11-17", "684");
        map.put("2014-11-18", "685");
        map.put("2014-11-19", "686");
        map.put("2014-11-20", "687");
        map.put("2014-11-21", "688");
        map.put("2014-11-22", "689");
        map.put("2014-11-23", "690");
        map.put("2014-11-24", "691");
        map.put("2014-11-25", "692");
        map.put("2014-11-26", "693");
        map.put("2014-11-27", "694");
        map.put("2014-11-28", "695");
        map.put("2014-11-29", "696");
        map.put("2014-11-30", "697");
        // The year changes with a plain step up: "2014-11-30" is "697" and "2015-00-00" is "698".
        // The 2015 block repeats the 2014 key layout, with month "00" first and month "11" last.
        map.put("2015-00-00", "698");
        map.put("2015-00-01", "699");
        map.put("2015-00-02", "700");
        map.put("2015-00-03", "701");
        map.put("2015-00-04", "702");
        map.put("2015-00-05", "703");
        map.put("2015-00-06", "704");
        map.put("2015-00-07", "705");
        map.put("2015-00-08", "706");
        map.put("2015-00-09", "707");
        map.put("2015-00-10", "708");
        map.put("2015-00-11", "709");
        map.put("2015-00-12", "710");
        map.put("2015-00-13", "711");
        map.put("2015-00-14", "712");
        map.put("2015-00-15", "713");
        map.put("2015-00-16", "714");
        map.put("2015-00-17", "715");
        map.put("2015-00-18", "716");
        map.put("2015-00-19", "717");
        map.put("2015-00-20", "718");
        map.put("2015-00-21", "719");
        map.put("2015-00-22", "720");
        map.put("2015-00-23", "721");
        map.put("2015-00-24", "722");
        map.put("2015-00-25", "723");
        map.put("2015-00-26", "724");
        map.put("2015-00-27", "725");
        map.put("2015-00-28", "726");
        map.put("2015-00-29", "727");
        map.put("2015-00-30", "728");
        map.put("2015-00-31", "729");
        // As at "2014-01-00", month "01" begins at the same value month "00" ended on:
        // "2015-00-31" and "2015-01-00" are both "729". Unlike 2014, month "01" of 2015 runs all
        // the way to day "31".
        map.put("2015-01-00", "729");
        map.put("2015-01-01", "730");
        map.put("2015-01-02", "731");
        map.put("2015-01-03", "732");
        map.put("2015-01-04", "733");
        map.put("2015-01-05", "734");
        map.put("2015-01-06", "735");
        map.put("2015-01-07", "736");
        map.put("2015-01-08", "737");
        map.put("2015-01-09", "738");
        map.put("2015-01-10", "739");
        map.put("2015-01-11", "740");
        map.put("2015-01-12", "741");
        map.put("2015-01-13", "742");
        map.put("2015-01-14", "743");
        map.put("2015-01-15", "744");
        map.put("2015-01-16", "745");
        map.put("2015-01-17", "746");
        map.put("2015-01-18", "747");
        map.put("2015-01-19", "748");
        map.put("2015-01-20", "749");
        map.put("2015-01-21", "750");
        map.put("2015-01-22", "751");
        map.put("2015-01-23", "752");
        map.put("2015-01-24", "753");
        map.put("2015-01-25", "754");
        map.put("2015-01-26", "755");
        map.put("2015-01-27", "756");
        map.put("2015-01-28", "757");
        map.put("2015-01-29", "758");
        map.put("2015-01-30", "759");
        map.put("2015-01-31", "760");
        // The drop into month "02" is three here as well: "2015-01-31" is "760" and "2015-02-00"
        // is "757". "757" through "760" each appear twice, under "2015-01-28" to "2015-01-31" and
        // "2015-02-00" to "2015-02-03".
        map.put("2015-02-00", "757");
        map.put("2015-02-01", "758");
        map.put("2015-02-02", "759");
        map.put("2015-02-03", "760");
        map.put("2015-02-04", "761");
        map.put("2015-02-05", "762");
        map.put("2015-02-06", "763");
        map.put("2015-02-07", "764");
        map.put("2015-02-08", "765");
        map.put("2015-02-09", "766");
        map.put("2015-02-10", "767");
        map.put("2015-02-11", "768");
        map.put("2015-02-12", "769");
        map.put("2015-02-13", "770");
        map.put("2015-02-14", "771");
        map.put("2015-02-15", "772");
        map.put("2015-02-16", "773");
        map.put("2015-02-17", "774");
        map.put("2015-02-18", "775");
        map.put("2015-02-19", "776");
        map.put("2015-02-20", "777");
        map.put("2015-02-21", "778");
        map.put("2015-02-22", "779");
        map.put("2015-02-23", "780");
        map.put("2015-02-24", "781");
        map.put("2015-02-25", "782");
        map.put("2015-02-26", "783");
        map.put("2015-02-27", "784");
        map.put("2015-02-28", "785");
        map.put("2015-02-29", "786");
        map.put("2015-02-30", "787");
        // "2015-02-30" is "787" and "2015-03-00" is "788". So "2015-03-15" traces to 788 + 15 =
        // "803".
        map.put("2015-03-00", "788");
        map.put("2015-03-01", "789");
        map.put("2015-03-02", "790");
        map.put("2015-03-03", "791");
        map.put("2015-03-04", "792");
        map.put("2015-03-05", "793");
        map.put("2015-03-06", "794");
        map.put("2015-03-07", "795");
        map.put("2015-03-08", "796");
        map.put("2015-03-09", "797");
        map.put("2015-03-10", "798");
        map.put("2015-03-11", "799");
        map.put("2015-03-12", "800");
        map.put("2015-03-13", "801");
        map.put("2015-03-14", "802");
        map.put("2015-03-15", "803");
        map.put("2015-03-16", "804");
        map.put("2015-03-17", "805");
        map.put("2015-03-18", "806");
        map.put("2015-03-19", "807");
        map.put("2015-03-20", "808");
        map.put("2015-03-21", "809");
        map.put("2015-03-22", "810");
        map.put("2015-03-23", "811");
        map.put("2015-03-24", "812");
        map.put("2015-03-25", "813");
        map.put("2015-03-26", "814");
        map.put("2015-03-27", "815");
        map.put("2015-03-28", "816");
        map.put("2015-03-29", "817");
        map.put("2015-03-30", "818");
        map.put("2015-03-31", "819");
        // Month "03" ends with "819" at day "31", and "2015-04-00" is "818". "2015-04-20"
        // therefore gives 818 + 20 = "838".
        map.put("2015-04-00", "818");
        map.put("2015-04-01", "819");
        map.put("2015-04-02", "820");
        map.put("2015-04-03", "821");
        map.put("2015-04-04", "822");
        map.put("2015-04-05", "823");
        map.put("2015-04-06", "824");
        map.put("2015-04-07", "825");
        map.put("2015-04-08", "826");
        map.put("2015-04-09", "827");
        map.put("2015-04-10", "828");
        map.put("2015-04-11", "829");
        map.put("2015-04-12", "830");
        map.put("2015-04-13", "831");
        map.put("2015-04-14", "832");
        map.put("2015-04-15", "833");
        map.put("2015-04-16", "834");
        map.put("2015-04-17", "835");
        map.put("2015-04-18", "836");
        map.put("2015-04-19", "837");
        map.put("2015-04-20", "838");
        map.put("2015-04-21", "839");
        map.put("2015-04-22", "840");
        map.put("2015-04-23", "841");
        map.put("2015-04-24", "842");
        map.put("2015-04-25", "843");
        map.put("2015-04-26", "844");
        map.put("2015-04-27", "845");
        map.put("2015-04-28", "846");
        map.put("2015-04-29", "847");
        map.put("2015-04-30", "848");
        // Month "04" ends at day "30" with "848", and "2015-05-00" continues at "849", sharing
        // nothing with the month before.
        map.put("2015-05-00", "849");
        map.put("2015-05-01", "850");
        map.put("2015-05-02", "851");
        map.put("2015-05-03", "852");
        map.put("2015-05-04", "853");
        map.put("2015-05-05", "854");
        map.put("2015-05-06", "855");
        map.put("2015-05-07", "856");
        map.put("2015-05-08", "857");
        map.put("2015-05-09", "858");
        map.put("2015-05-10", "859");
        map.put("2015-05-11", "860");
        map.put("2015-05-12", "861");
        map.put("2015-05-13", "862");
        map.put("2015-05-14", "863");
        map.put("2015-05-15", "864");
        map.put("2015-05-16", "865");
        map.put("2015-05-17", "866");
        map.put("2015-05-18", "867");
        map.put("2015-05-19", "868");
        map.put("2015-05-20", "869");
        map.put("2015-05-21", "870");
        map.put("2015-05-22", "871");
        map.put("2015-05-23", "872");
        map.put("2015-05-24", "873");
        map.put("2015-05-25", "874");
        map.put("2015-05-26", "875");
        map.put("2015-05-27", "876");
        map.put("2015-05-28", "877");
        map.put("2015-05-29", "878");
        map.put("2015-05-30", "879");
        map.put("2015-05-31", "880");
        // "2015-05-31" is "880", and "2015-06-00" steps back to "879". "2015-06-30" therefore
        // lands on 879 + 30 = "909".
        map.put("2015-06-00", "879");
        map.put("2015-06-01", "880");
        map.put("2015-06-02", "881");
        map.put("2015-06-03", "882");
        map.put("2015-06-04", "883");
        map.put("2015-06-05", "884");
        map.put("2015-06-06", "885");
        map.put("2015-06-07", "886");
        map.put("2015-06-08", "887");
        map.put("2015-06-09", "888");
        map.put("2015-06-10", "889");
        map.put("2015-06-11", "890");
        map.put("2015-06-12", "891");
        map.put("2015-06-13", "892");
        map.put("2015-06-14", "893");
        map.put("2015-06-15", "894");
        map.put("2015-06-16", "895");
        map.put("2015-06-17", "896");
        map.put("2015-06-18", "897");
        map.put("2015-06-19", "898");
        map.put("2015-06-20", "899");
        map.put("2015-06-21", "900");
        map.put("2015-06-22", "901");
        map.put("2015-06-23", "902");
        map.put("2015-06-24", "903");
        map.put("2015-06-25", "904");
        map.put("2015-06-26", "905");
        map.put("2015-06-27", "906");
        map.put("2015-06-28", "907");
        map.put("2015-06-29", "908");
        map.put("2015-06-30", "909");
        // "2015-06-30" is "909" and "2015-07-00" is "910". The month runs to day "31" at "941".
        map.put("2015-07-00", "910");
        map.put("2015-07-01", "911");
        map.put("2015-07-02", "912");
        map.put("2015-07-03", "913");
        map.put("2015-07-04", "914");
        map.put("2015-07-05", "915");
        map.put("2015-07-06", "916");
        map.put("2015-07-07", "917");
        map.put("2015-07-08", "918");
        map.put("2015-07-09", "919");
        map.put("2015-07-10", "920");
        map.put("2015-07-11", "921");
        map.put("2015-07-12", "922");
        map.put("2015-07-13", "923");
        map.put("2015-07-14", "924");
        map.put("2015-07-15", "925");
        map.put("2015-07-16", "926");
        map.put("2015-07-17", "927");
        map.put("2015-07-18", "928");
        map.put("2015-07-19", "929");
        map.put("2015-07-20", "930");
        map.put("2015-07-21", "931");
        map.put("2015-07-22", "932");
        map.put("2015-07-23", "933");
        map.put("2015-07-24", "934");
        map.put("2015-07-25", "935");
        map.put("2015-07-26", "936");
        map.put("2015-07-27", "937");
        map.put("2015-07-28", "938");
        map.put("2015-07-29", "939");
        map.put("2015-07-30", "940");
        map.put("2015-07-31", "941");
        // The value is held: "2015-07-31" and "2015-08-00" are both "941". "2015-08-10" gives 941
        // + 10 = "951".
        map.put("2015-08-00", "941");
        map.put("2015-08-01", "942");
        map.put("2015-08-02", "943");
        map.put("2015-08-03", "944");
        map.put("2015-08-04", "945");
        map.put("2015-08-05", "946");
        map.put("2015-08-06", "947");
        map.put("2015-08-07", "948");
        map.put("2015-08-08", "949");
        map.put("2015-08-09", "950");
        map.put("2015-08-10", "951");
        map.put("2015-08-11", "952");
        map.put("2015-08-12", "953");
        map.put("2015-08-13", "954");
        map.put("2015-08-14", "955");
        map.put("2015-08-15", "956");
        map.put("2015-08-16", "957");
        map.put("2015-08-17", "958");
        map.put("2015-08-18", "959");
        map.put("2015-08-19", "960");
        map.put("2015-08-20", "961");
        map.put("2015-08-21", "962");
        map.put("2015-08-22", "963");
        map.put("2015-08-23", "964");
        map.put("2015-08-24", "965");
        map.put("2015-08-25", "966");
        map.put("2015-08-26", "967");
        map.put("2015-08-27", "968");
        map.put("2015-08-28", "969");
        map.put("2015-08-29", "970");
        map.put("2015-08-30", "971");
        map.put("2015-08-31", "972");
        // "2015-08-31" is "972" and "2015-09-00" is "971", one step back as at every earlier month
        // "09" start.
        map.put("2015-09-00", "971");
        map.put("2015-09-01", "972");
        map.put("2015-09-02", "973");
        map.put("2015-09-03", "974");
        map.put("2015-09-04", "975");
        map.put("2015-09-05", "976");
        map.put("2015-09-06", "977");
        map.put("2015-09-07", "978");
        map.put("2015-09-08", "979");
        map.put("2015-09-09", "980");
        map.put("2015-09-10", "981");
        map.put("2015-09-11", "982");
        map.put("2015-09-12", "983");
        map.put("2015-09-13", "984");
        map.put("2015-09-14", "985");
        map.put("2015-09-15", "986");
        map.put("2015-09-16", "987");
        map.put("2015-09-17", "988");
        map.put("2015-09-18", "989");
        map.put("2015-09-19", "990");
        map.put("2015-09-20", "991");
        map.put("2015-09-21", "992");
        map.put("2015-09-22", "993");
        map.put("2015-09-23", "994");
        map.put("2015-09-24", "995");
        map.put("2015-09-25", "996");
        map.put("2015-09-26", "997");
        map.put("2015-09-27", "998");
        map.put("2015-09-28", "999");
        // This is where values first reach four digits: "2015-09-28" is "999" and "2015-09-29" is
        // "1000". Callers that compare values as text rather than as parsed numbers will order
        // "1000" before "999", so parse with Integer.parseInt before comparing or subtracting.
        map.put("2015-09-29", "1000");
        map.put("2015-09-30", "1001");
        // "2015-09-30" is "1001" and "2015-10-00" is "1002", continuing without overlap.
        // "2015-10-31" reaches 1002 + 31 = "1033".
        map.put("2015-10-00", "1002");
        map.put("2015-10-01", "1003");
        map.put("2015-10-02", "1004");
        map.put("2015-10-03", "1005");
        map.put("2015-10-04", "1006");
        map.put("2015-10-05", "1007");
        map.put("2015-10-06", "1008");
        map.put("2015-10-07", "1009");
        map.put("2015-10-08", "1010");
        map.put("2015-10-09", "1011");
        map.put("2015-10-10", "1012");
        map.put("2015-10-11", "1013");
        map.put("2015-10-12", "1014");
        map.put("2015-10-13", "1015");
        map.put("2015-10-14", "1016");
        map.put("2015-10-15", "1017");
        map.put("2015-10-16", "1018");
        map.put("2015-10-17", "1019");
        map.put("2015-10-18", "1020");
        map.put("2015-10-19", "1021");
        map.put("2015-10-20", "1022");
        map.put("2015-10-21", "1023");
        map.put("2015-10-22", "1024");
        map.put("2015-10-23", "1025");
        map.put("2015-10-24", "1026");
        map.put("2015-10-25", "1027");
        map.put("2015-10-26", "1028");
        map.put("2015-10-27", "1029");
        map.put("2015-10-28", "1030");
        map.put("2015-10-29", "1031");
        map.put("2015-10-30", "1032");
        map.put("2015-10-31", "1033");
        // "2015-10-31" is "1033" and "2015-11-00" is "1032", so "1032" and "1033" belong to two
        // keys each.
        map.put("2015-11-00", "1032");
        map.put("2015-11-01", "1033");
        map.put("2015-11-02", "1034");
        map.put("2015-11-03", "1035");
        map.put("2015-11-04", "1036");
        map.put("2015-11-05", "1037");
        map.put("2015-11-06", "1038");
        map.put("2015-11-07", "1039");
        map.put("2015-11-08", "1040");
        map.put("2015-11-09", "1041");
        map.put("2015-11-10", "1042");
        map.put("2015-11-11", "1043");
        map.put("2015-11-12", "1044");
        map.put("2015-11-13", "1045");
        map.put("2015-11-14", "1046");
        map.put("2015-11-15", "1047");
        map.put("2015-11-16", "1048");
        map.put("2015-11-17", "1049");
        map.put("2015-11-18", "1050");
        map.put("2015-11-19", "1051");
        map.put("2015-11-20", "1052");
        map.put("2015-11-21", "1053");
        map.put("2015-11-22", "1054");
        map.put("2015-11-23", "1055");
        map.put("2015-11-24", "1056");
        map.put("2015-11-25", "1057");
        map.put("2015-11-26", "1058");
        map.put("2015-11-27", "1059");
        map.put("2015-11-28", "1060");
        map.put("2015-11-29", "1061");
        map.put("2015-11-30", "1062");
        // A plain step into the next year: "2015-11-30" is "1062" and "2016-00-00" is "1063".
        // "2016-00-31" gives 1063 + 31 = "1094".
        map.put("2016-00-00", "1063");
        map.put("2016-00-01", "1064");
        map.put("2016-00-02", "1065");
        map.put("2016-00-03", "1066");
        map.put("2016-00-04", "1067");
        map.put("2016-00-05", "1068");
        map.put("2016-00-06", "1069");
        map.put("2016-00-07", "1070");
        map.put("2016-00-08", "1071");
        map.put("2016-00-09", "1072");
        map.put("2016-00-10", "1073");
        map.put("2016-00-11", "1074");
        map.put("2016-00-12", "1075");
        map.put("2016-00-13", "1076");
        map.put("2016-00-14", "1077");
        map.put("2016-00-15", "1078");
        map.put("2016-00-16", "1079");
        map.put("2016-00-17", "1080");
        map.put("2016-00-18", "1081");
        map.put("2016-00-19", "1082");
        map.put("2016-00-20", "1083");
        map.put("2016-00-21", "1084");
        map.put("2016-00-22", "1085");
        map.put("2016-00-23", "1086");
        map.put("2016-00-24", "1087");
        map.put("2016-00-25", "1088");
        map.put("2016-00-26", "1089");
        map.put("2016-00-27", "1090");
        map.put("2016-00-28", "1091");
        map.put("2016-00-29", "1092");
        map.put("2016-00-30", "1093");
        map.put("2016-00-31", "1094");
        // Month "01" repeats the last value of month "00": "2016-00-31" and "2016-01-00" are both
        // "1094". "2016-01-31" is then 1094 + 31 = "1125".
        map.put("2016-01-00", "1094");
        map.put("2016-01-01", "1095");
        map.put("2016-01-02", "1096");
        map.put("2016-01-03", "1097");
        map.put("2016-01-04", "1098");
        map.put("2016-01-05", "1099");
        map.put("2016-01-06", "1100");
        map.put("2016-01-07", "1101");
        map.put("2016-01-08", "1102");
        map.put("2016-01-09", "1103");
        map.put("2016-01-10", "1104");
        map.put("2016-01-11", "1105");
        map.put("2016-01-12", "1106");
        map.put("2016-01-13", "1107");
        map.put("2016-01-14", "1108");
        map.put("2016-01-15", "1109");
        map.put("2016-01-16", "1110");
        map.put("2016-01-17", "1111");
        map.put("2016-01-18", "1112");
        map.put("2016-01-19", "1113");
        map.put("2016-01-20", "1114");
        map.put("2016-01-21", "1115");
        map.put("2016-01-22", "1116");
        map.put("2016-01-23", "1117");
        map.put("2016-01-24", "1118");
        map.put("2016-01-25", "1119");
        map.put("2016-01-26", "1120");
        map.put("2016-01-27", "1121");
        map.put("2016-01-28", "1122");
        map.put("2016-01-29", "1123");
        map.put("2016-01-30", "1124");
        map.put("2016-01-31", "1125");
        // In 2016 the drop into month "02" is two rather than three: "2016-01-31" is "1125" and
        // "2016-02-00" is "1123". So only "1123", "1124" and "1125" are shared, under "2016-01-29"
        // to "2016-01-31" and "2016-02-00" to "2016-02-02".
        map.put("2016-02-00", "1123");
        map.put("2016-02-01", "1124");
        map.put("2016-02-02", "1125");
        map.put("2016-02-03", "1126");
        map.put("2016-02-04", "1127");
        map.put("2016-02-05", "1128");
        map.put("2016-02-06", "1129");
        map.put("2016-02-07", "1130");
        map.put("2016-02-08", "1131");
        map.put("2016-02-09", "1132");
        map.put("2016-02-10", "1133");
        map.put("2016-02-11", "1134");
        map.put("2016-02-12", "1135");
        map.put("2016-02-13", "1136");
        map.put("2016-02-14", "1137");
        map.put("2016-02-15", "1138");
        map.put("2016-02-16", "1139");
        map.put("2016-02-17", "1140");
        map.put("2016-02-18", "1141");
        map.put("2016-02-19", "1142");
        map.put("2016-02-20", "1143");
        map.put("2016-02-21", "1144");
        map.put("2016-02-22", "1145");
        map.put("2016-02-23", "1146");
        map.put("2016-02-24", "1147");
        map.put("2016-02-25", "1148");
        map.put("2016-02-26", "1149");
        map.put("2016-02-27", "1150");
        map.put("2016-02-28", "1151");
        map.put("2016-02-29", "1152");
        map.put("2016-02-30", "1153");
        // "2016-02-30" is "1153" and "2016-03-00" is "1154". "2016-03-15" therefore traces to 1154
        // + 15 = "1169".
        map.put("2016-03-00", "1154");
        map.put("2016-03-01", "1155");
        map.put("2016-03-02", "1156");
        map.put("2016-03-03", "1157");
        map.put("2016-03-04", "1158");
        map.put("2016-03-05", "1159");
        map.put("2016-03-06", "1160");
        map.put("2016-03-07", "1161");
        map.put("2016-03-08", "1162");
        map.put("2016-03-09", "1163");
        map.put("2016-03-10", "1164");
        map.put("2016-03-11", "1165");
        map.put("2016-03-12", "1166");
        map.put("2016-03-13", "1167");
        map.put("2016-03-14", "1168");
        map.put("2016-03-15", "1169");
        map.put("2016-03-16", "1170");
        map.put("2016-03-17", "1171");
        map.put("2016-03-18", "1172");
        map.put("2016-03-19", "1173");
        map.put("2016-03-20", "1174");
        map.put("2016-03-21", "1175");
        map.put("2016-03-22", "1176");
        map.put("2016-03-23", "1177");
        map.put("2016-03-24", "1178");
        map.put("2016-03-25", "1179");
        map.put("2016-03-26", "1180");
        map.put("2016-03-27", "1181");
        map.put("2016-03-28", "1182");
        map.put("2016-03-29", "1183");
        map.put("2016-03-30", "1184");
        map.put("2016-03-31", "1185");
        // "2016-03-31" is "1185" and "2016-04-00" is "1184", the usual one-step drop at the start
        // of month "04".
        map.put("2016-04-00", "1184");
        map.put("2016-04-01", "1185");
        map.put("2016-04-02", "1186");
        map.put("2016-04-03", "1187");
        map.put("2016-04-04", "1188");
        map.put("2016-04-05", "1189");
        map.put("2016-04-06", "1190");
        map.put("2016-04-07", "1191");
        map.put("2016-04-08", "1192");
        map.put("2016-04-09", "1193");
        map.put("2016-04-10", "1194");
        map.put("2016-04-11", "1195");
        map.put("2016-04-12", "1196");
        map.put("2016-04-13", "1197");
        map.put("2016-04-14", "1198");
        map.put("2016-04-15", "1199");
        map.put("2016-04-16", "1200");
        map.put("2016-04-17", "1201");
        map.put("2016-04-18", "1202");
        map.put("2016-04-19", "1203");
        map.put("2016-04-20", "1204");
        map.put("2016-04-21", "1205");
        map.put("2016-04-22", "1206");
        map.put("2016-04-23", "1207");
        map.put("2016-04-24", "1208");
        map.put("2016-04-25", "1209");
        map.put("2016-04-26", "1210");
        map.put("2016-04-27", "1211");
        map.put("2016-04-28", "1212");
        map.put("2016-04-29", "1213");
        map.put("2016-04-30", "1214");
        // Month "04" ends at day "30" with "1214", and "2016-05-00" is "1215", with no shared
        // values.
        map.put("2016-05-00", "1215");
        map.put("2016-05-01", "1216");
        map.put("2016-05-02", "1217");
        map.put("2016-05-03", "1218");
        map.put("2016-05-04", "1219");
        map.put("2016-05-05", "1220");
        map.put("2016-05-06", "1221");
        map.put("2016-05-07", "1222");
        map.put("2016-05-08", "1223");
        map.put("2016-05-09", "1224");
        map.put("2016-05-10", "1225");
        map.put("2016-05-11", "1226");
        map.put("2016-05-12", "1227");
        map.put("2016-05-13", "1228");
        map.put("2016-05-14", "1229");
        map.put("2016-05-15", "1230");
        map.put("2016-05-16", "1231");
        map.put("2016-05-17", "1232");
        map.put("2016-05-18", "1233");
        map.put("2016-05-19", "1234");
        map.put("2016-05-20", "1235");
        map.put("2016-05-21", "1236");
        map.put("2016-05-22", "1237");
        map.put("2016-05-23", "1238");
        map.put("2016-05-24", "1239");
        map.put("2016-05-25", "1240");
        map.put("2016-05-26", "1241");
        map.put("2016-05-27", "1242");
        map.put("2016-05-28", "1243");
        map.put("2016-05-29", "1244");
        map.put("2016-05-30", "1245");
        map.put("2016-05-31", "1246");
        // "2016-05-31" is "1246" and "2016-06-00" is "1245". "2016-06-10" gives 1245 + 10 =
        // "1255".
        map.put("2016-06-00", "1245");
        map.put("2016-06-01", "1246");
        map.put("2016-06-02", "1247");
        map.put("2016-06-03", "1248");
        map.put("2016-06-04", "1249");
        map.put("2016-06-05", "1250");
        map.put("2016-06-06", "1251");
        map.put("2016-06-07", "1252");
        map.put("2016-06-08", "1253");
        map.put("2016-06-09", "1254");
        map.put("2016-06-10", "1255");
        map.put("2016-06-11", "1256");
        map.put("2016-06-12", "1257");
        map.put("2016-06-13", "1258");
        map.put("2016-06-14", "1259");
        map.put("2016-06-15", "1260");
        map.put("2016-06-16", "1261");
        map.put("2016-06-17", "1262");
        map.put("2016-06-18", "1263");
        map.put("2016-06-19", "1264");
        map.put("2016-06-20", "1265");
        map.put("2016-06-21", "1266");
        map.put("2016-06-22", "1267");
        map.put("2016-06-23", "1268");
        map.put("2016-06-24", "1269");
        map.put("2016-06-25", "1270");
        map.put("2016-06-26", "1271");
        map.put("2016-06-27", "1272");
        map.put("2016-06-28", "1273");
        map.put("2016-06-29", "1274");
        map.put("2016-06-30", "1275");
        // "2016-06-30" is "1275", and "2016-07-00" continues at "1276".
        map.put("2016-07-00", "1276");
        map.put("2016-07-01", "1277");
        map.put("2016-07-02", "1278");
        map.put("2016-07-03", "1279");
        map.put("2016-07-04", "1280");
        map.put("2016-07-05", "1281");
        map.put("2016-07-06", "1282");
        map.put("2016-07-07", "1283");
        map.put("2016-07-08", "1284");
        map.put("2016-07-09", "1285");
        map.put("2016-07-10", "1286");
        map.put("2016-07-11", "1287");
        map.put("2016-07-12", "1288");
        map.put("2016-07-13", "1289");
        map.put("2016-07-14", "1290");
        map.put("2016-07-15", "1291");
        map.put("2016-07-16", "1292");
        map.put("2016-07-17", "1293");
        map.put("2016-07-18", "1294");
        map.put("2016-07-19", "1295");
        map.put("2016-07-20", "1296");
        map.put("2016-07-21", "1297");
        map.put("2016-07-22", "1298");
        map.put("2016-07-23", "1299");
        map.put("2016-07-24", "1300");
        map.put("2016-07-25", "1301");
        map.put("2016-07-26", "1302");
        map.put("2016-07-27", "1303");
        map.put("2016-07-28", "1304");
        map.put("2016-07-29", "1305");
        map.put("2016-07-30", "1306");
        map.put("2016-07-31", "1307");
        // The value is held: "2016-07-31" and "2016-08-00" are both "1307". The month reaches
        // "1338" at day "31".
        map.put("2016-08-00", "1307");
        map.put("2016-08-01", "1308");
        map.put("2016-08-02", "1309");
        map.put("2016-08-03", "1310");
        map.put("2016-08-04", "1311");
        map.put("2016-08-05", "1312");
        map.put("2016-08-06", "1313");
        map.put("2016-08-07", "1314");
        map.put("2016-08-08", "1315");
        map.put("2016-08-09", "1316");
        map.put("2016-08-10", "1317");
        map.put("2016-08-11", "1318");
        map.put("2016-08-12", "1319");
        map.put("2016-08-13", "1320");
        map.put("2016-08-14", "1321");
        map.put("2016-08-15", "1322");
        map.put("2016-08-16", "1323");
        map.put("2016-08-17", "1324");
        map.put("2016-08-18", "1325");
        map.put("2016-08-19", "1326");
        map.put("2016-08-20", "1327");
        map.put("2016-08-21", "1328");
        map.put("2016-08-22", "1329");
        map.put("2016-08-23", "1330");
        map.put("2016-08-24", "1331");
        map.put("2016-08-25", "1332");
        map.put("2016-08-26", "1333");
        map.put("2016-08-27", "1334");
        map.put("2016-08-28", "1335");
        map.put("2016-08-29", "1336");
        map.put("2016-08-30", "1337");
        map.put("2016-08-31", "1338");
        // "2016-08-31" is "1338" and "2016-09-00" is "1337", so "1337" and "1338" belong to two
        // keys each.
        map.put("2016-09-00", "1337");
        map.put("2016-09-01", "1338");
        map.put("2016-09-02", "1339");
        map.put("2016-09-03", "1340");
        map.put("2016-09-04", "1341");
        map.put("2016-09-05", "1342");
        map.put("2016-09-06", "1343");
        map.put("2016-09-07", "1344");
        map.put("2016-09-08", "1345");
        map.put("2016-09-09", "1346");
        map.put("2016-09-10", "1347");
        map.put("2016-09-11", "1348");
        map.put("2016-09-12", "1349");
        map.put("2016-09-13", "1350");
        map.put("2016-09-14", "1351");
        map.put("2016-09-15", "1352");
        map.put("2016-09-16", "1353");
        map.put("2016-09-17", "1354");
        map.put("2016-09-18", "1355");
        map.put("2016-09-19", "1356");
        map.put("2016-09-20", "1357");
        map.put("2016-09-21", "1358");
        map.put("2016-09-22", "1359");
        map.put("2016-09-23", "1360");
        map.put("2016-09-24", "1361");
        map.put("2016-09-25", "1362");
        map.put("2016-09-26", "1363");
        map.put("2016-09-27", "1364");
        map.put("2016-09-28", "1365");
        map.put("2016-09-29", "1366");
        map.put("2016-09-30", "1367");
        // "2016-09-30" is "1367" and "2016-10-00" is "1368". "2016-10-20" therefore gives 1368 +
        // 20 = "1388".
        map.put("2016-10-00", "1368");
        map.put("2016-10-01", "1369");
        map.put("2016-10-02", "1370");
        map.put("2016-10-03", "1371");
        map.put("2016-10-04", "1372");
        map.put("2016-10-05", "1373");
        map.put("2016-10-06", "1374");
        map.put("2016-10-07", "1375");
        map.put("2016-10-08", "1376");
        map.put("2016-10-09", "1377");
        map.put("2016-10-10", "1378");
        map.put("2016-10-11", "1379");
        map.put("2016-10-12", "1380");
        map.put("2016-10-13", "1381");
        map.put("2016-10-14", "1382");
        map.put("2016-10-15", "1383");
        map.put("2016-10-16", "1384");
        map.put("2016-10-17", "1385");
        map.put("2016-10-18", "1386");
        map.put("2016-10-19", "1387");
        map.put("2016-10-20", "1388");
        map.put("2016-10-21", "1389");
        map.put("2016-10-22", "1390");
        map.put("2016-10-23", "1391");
        map.put("2016-10-24", "1392");
        map.put("2016-10-25", "1393");
        map.put("2016-10-26", "1394");
        map.put("2016-10-27", "1395");
        map.put("2016-10-28", "1396");
        map.put("2016-10-29", "1397");
        map.put("2016-10-30", "1398");
        map.put("2016-10-31", "1399");
        // "2016-10-31" is "1399" and "2016-11-00" is "1398", one step back.
        map.put("2016-11-00", "1398");
        map.put("2016-11-01", "1399");
        map.put("2016-11-02", "1400");
        map.put("2016-11-03", "1401");
        map.put("2016-11-04", "1402");
        map.put("2016-11-05", "1403");
        map.put("2016-11-06", "1404");
        map.put("2016-11-07", "1405");
        map.put("2016-11-08", "1406");
        map.put("2016-11-09", "1407");
        map.put("2016-11-10", "1408");
        map.put("2016-11-11", "1409");
        map.put("2016-11-12", "1410");
        map.put("2016-11-13", "1411");
        map.put("2016-11-14", "1412");
        map.put("2016-11-15", "1413");
        map.put("2016-11-16", "1414");
        map.put("2016-11-17", "1415");
        map.put("2016-11-18", "1416");
        map.put("2016-11-19", "1417");
        map.put("2016-11-20", "1418");
        map.put("2016-11-21", "1419");
        map.put("2016-11-22", "1420");
        map.put("2016-11-23", "1421");
        map.put("2016-11-24", "1422");
        map.put("2016-11-25", "1423");
        map.put("2016-11-26", "1424");
        map.put("2016-11-27", "1425");
        map.put("2016-11-28", "1426");
        map.put("2016-11-29", "1427");
        map.put("2016-11-30", "1428");
        // Year change with a plain step: "2016-11-30" is "1428" and "2017-00-00" is "1429". The
        // 2017 block keeps the same month "00" to "11" layout.
        map.put("2017-00-00", "1429");
        map.put("2017-00-01", "1430");
        map.put("2017-00-02", "1431");
        map.put("2017-00-03", "1432");
        map.put("2017-00-04", "1433");
        map.put("2017-00-05", "1434");
        map.put("2017-00-06", "1435");
        map.put("2017-00-07", "1436");
        map.put("2017-00-08", "1437");
        map.put("2017-00-09", "1438");
        map.put("2017-00-10", "1439");
        map.put("2017-00-11", "1440");
        map.put("2017-00-12", "1441");
        map.put("2017-00-13", "1442");
        map.put("2017-00-14", "1443");
        map.put("2017-00-15", "1444");
        map.put("2017-00-16", "1445");
        map.put("2017-00-17", "1446");
        map.put("2017-00-18", "1447");
        map.put("2017-00-19", "1448");
        map.put("2017-00-20", "1449");
        map.put("2017-00-21", "1450");
        map.put("2017-00-22", "1451");
        map.put("2017-00-23", "1452");
        map.put("2017-00-24", "1453");
        map.put("2017-00-25", "1454");
        map.put("2017-00-26", "1455");
        map.put("2017-00-27", "1456");
        map.put("2017-00-28", "1457");
        map.put("2017-00-29", "1458");
        map.put("2017-00-30", "1459");
        map.put("2017-00-31", "1460");
        // "2017-00-31" and "2017-01-00" share "1460". "2017-01-15" traces to 1460 + 15 = "1475".
        map.put("2017-01-00", "1460");
        map.put("2017-01-01", "1461");
        map.put("2017-01-02", "1462");
        map.put("2017-01-03", "1463");
        map.put("2017-01-04", "1464");
        map.put("2017-01-05", "1465");
        map.put("2017-01-06", "1466");
        map.put("2017-01-07", "1467");
        map.put("2017-01-08", "1468");
        map.put("2017-01-09", "1469");
        map.put("2017-01-10", "1470");
        map.put("2017-01-11", "1471");
        map.put("2017-01-12", "1472");
        map.put("2017-01-13", "1473");
        map.put("2017-01-14", "1474");
        map.put("2017-01-15", "1475");
        map.put("2017-01-16", "1476");
        map.put("2017-01-17", "1477");
        map.put("2017-01-18", "1478");
        map.put("2017-01-19", "1479");
        map.put("2017-01-20", "1480");
        map.put("2017-01-21", "1481");
        map.put("2017-01-22", "1482");
        map.put("2017-01-23", "1483");
        map.put("2017-01-24", "1484");
        map.put("2017-01-25", "1485");
        map.put("2017-01-26", "1486");
        map.put("2017-01-27", "1487");
        map.put("2017-01-28", "1488");
        map.put("2017-01-29", "1489");
        map.put("2017-01-30", "1490");
        map.put("2017-01-31", "1491");
        // The drop back into month "02" is three again, as in 2013, 2014 and 2015: "2017-01-31" is
        // "1491" and "2017-02-00" is "1488". "1488" through "1491" each have two keys.
        map.put("2017-02-00", "1488");
        map.put("2017-02-01", "1489");
        map.put("2017-02-02", "1490");
        map.put("2017-02-03", "1491");
        map.put("2017-02-04", "1492");
        map.put("2017-02-05", "1493");
        map.put("2017-02-06", "1494");
        map.put("2017-02-07", "1495");
        map.put("2017-02-08", "1496");
        map.put("2017-02-09", "1497");
        map.put("2017-02-10", "1498");
        map.put("2017-02-11", "1499");
        map.put("2017-02-12", "1500");
        map.put("2017-02-13", "1501");
        map.put("2017-02-14", "1502");
        map.put("2017-02-15", "1503");
        map.put("2017-02-16", "1504");
        map.put("2017-02-17", "1505");
        map.put("2017-02-18", "1506");
        map.put("2017-02-19", "1507");
        map.put("2017-02-20", "1508");
        map.put("2017-02-21", "1509");
        map.put("2017-02-22", "1510");
        map.put("2017-02-23", "1511");
        map.put("2017-02-24", "1512");
        map.put("2017-02-25", "1513");
        map.put("2017-02-26", "1514");
        map.put("2017-02-27", "1515");
        map.put("2017-02-28", "1516");
        map.put("2017-02-29", "1517");
        map.put("2017-02-30", "1518");
        // "2017-02-30" is "1518" and "2017-03-00" is "1519". The month ends at day "31" with 1519
        // + 31 = "1550".
        map.put("2017-03-00", "1519");
        map.put("2017-03-01", "1520");
        map.put("2017-03-02", "1521");
        map.put("2017-03-03", "1522");
        map.put("2017-03-04", "1523");
        map.put("2017-03-05", "1524");
        map.put("2017-03-06", "1525");
        map.put("2017-03-07", "1526");
        map.put("2017-03-08", "1527");
        map.put("2017-03-09", "1528");
        map.put("2017-03-10", "1529");
        map.put("2017-03-11", "1530");
        map.put("2017-03-12", "1531");
        map.put("2017-03-13", "1532");
        map.put("2017-03-14", "1533");
        map.put("2017-03-15", "1534");
        map.put("2017-03-16", "1535");
        map.put("2017-03-17", "1536");
        map.put("2017-03-18", "1537");
        map.put("2017-03-19", "1538");
        map.put("2017-03-20", "1539");
        map.put("2017-03-21", "1540");
        map.put("2017-03-22", "1541");
        map.put("2017-03-23", "1542");
        map.put("2017-03-24", "1543");
        map.put("2017-03-25", "1544");
        map.put("2017-03-26", "1545");
        map.put("2017-03-27", "1546");
        map.put("2017-03-28", "1547");
        map.put("2017-03-29", "1548");
        map.put("2017-03-30", "1549");
        map.put("2017-03-31", "1550");
        // "2017-03-31" is "1550" and "2017-04-00" is "1549". Both values are shared with month
        // "03".
        map.put("2017-04-00", "1549");
        map.put("2017-04-01", "1550");
        map.put("2017-04-02", "1551");
        map.put("2017-04-03", "1552");
        map.put("2017-04-04", "1553");
        map.put("2017-04-05", "1554");
        map.put("2017-04-06", "1555");
        map.put("2017-04-07", "1556");
        map.put("2017-04-08", "1557");
        map.put("2017-04-09", "1558");
        map.put("2017-04-10", "1559");
        map.put("2017-04-11", "1560");
        map.put("2017-04-12", "1561");
        map.put("2017-04-13", "1562");
        map.put("2017-04-14", "1563");
        map.put("2017-04-15", "1564");
        map.put("2017-04-16", "1565");
        map.put("2017-04-17", "1566");
        map.put("2017-04-18", "1567");
        map.put("2017-04-19", "1568");
        map.put("2017-04-20", "1569");
        map.put("2017-04-21", "1570");
        map.put("2017-04-22", "1571");
        map.put("2017-04-23", "1572");
        map.put("2017-04-24", "1573");
        map.put("2017-04-25", "1574");
        map.put("2017-04-26", "1575");
        map.put("2017-04-27", "1576");
        map.put("2017-04-28", "1577");
        map.put("2017-04-29", "1578");
        map.put("2017-04-30", "1579");
        // "2017-04-30" is "1579" and "2017-05-00" is "1580". "2017-05-20" gives 1580 + 20 =
        // "1600".
        map.put("2017-05-00", "1580");
        map.put("2017-05-01", "1581");
        map.put("2017-05-02", "1582");
        map.put("2017-05-03", "1583");
        map.put("2017-05-04", "1584");
        map.put("2017-05-05", "1585");
        map.put("2017-05-06", "1586");
        map.put("2017-05-07", "1587");
        map.put("2017-05-08", "1588");
        map.put("2017-05-09", "1589");
        map.put("2017-05-10", "1590");
        map.put("2017-05-11", "1591");
        map.put("2017-05-12", "1592");
        map.put("2017-05-13", "1593");
        map.put("2017-05-14", "1594");
        map.put("2017-05-15", "1595");
        map.put("2017-05-16", "1596");
        map.put("2017-05-17", "1597");
        map.put("2017-05-18", "1598");
        map.put("2017-05-19", "1599");
        map.put("2017-05-20", "1600");
        map.put("2017-05-21", "1601");
        map.put("2017-05-22", "1602");
        map.put("2017-05-23", "1603");
        map.put("2017-05-24", "1604");
        map.put("2017-05-25", "1605");
        map.put("2017-05-26", "1606");
        map.put("2017-05-27", "1607");
        map.put("2017-05-28", "1608");
        map.put("2017-05-29", "1609");
        map.put("2017-05-30", "1610");
        map.put("2017-05-31", "1611");
        // "2017-05-31" is "1611" and "2017-06-00" is "1610", one step back.
        map.put("2017-06-00", "1610");
        map.put("2017-06-01", "1611");
        map.put("2017-06-02", "1612");
        map.put("2017-06-03", "1613");
        map.put("2017-06-04", "1614");
        map.put("2017-06-05", "1615");
        map.put("2017-06-06", "1616");
        map.put("2017-06-07", "1617");
        map.put("2017-06-08", "1618");
        map.put("2017-06-09", "1619");
        map.put("2017-06-10", "1620");
        map.put("2017-06-11", "1621");
        map.put("2017-06-12", "1622");
        map.put("2017-06-13", "1623");
        map.put("2017-06-14", "1624");
        map.put("2017-06-15", "1625");
        map.put("2017-06-16", "1626");
        map.put("2017-06-17", "1627");
        map.put("2017-06-18", "1628");
        map.put("2017-06-19", "1629");
        map.put("2017-06-20", "1630");
        map.put("2017-06-21", "1631");
        map.put("2017-06-22", "1632");
        map.put("2017-06-23", "1633");
        map.put("2017-06-24", "1634");
        map.put("2017-06-25", "1635");
        map.put("2017-06-26", "1636");
        map.put("2017-06-27", "1637");
        map.put("2017-06-28", "1638");
        map.put("2017-06-29", "1639");
        map.put("2017-06-30", "1640");
        // "2017-06-30" is "1640" and "2017-07-00" is "1641", with no overlap.
        map.put("2017-07-00", "1641");
        map.put("2017-07-01", "1642");
        map.put("2017-07-02", "1643");
        map.put("2017-07-03", "1644");
        map.put("2017-07-04", "1645");
        map.put("2017-07-05", "1646");
        map.put("2017-07-06", "1647");
        map.put("2017-07-07", "1648");
        map.put("2017-07-08", "1649");
        map.put("2017-07-09", "1650");
        map.put("2017-07-10", "1651");
        map.put("2017-07-11", "1652");
        map.put("2017-07-12", "1653");
        map.put("2017-07-13", "1654");
        map.put("2017-07-14", "1655");
        map.put("2017-07-15", "1656");
        map.put("2017-07-16", "1657");
        map.put("2017-07-17", "1658");
        map.put("2017-07-18", "1659");
        map.put("2017-07-19", "1660");
        map.put("2017-07-20", "1661");
        map.put("2017-07-21", "1662");
        map.put("2017-07-22", "1663");
        map.put("2017-07-23", "1664");
        map.put("2017-07-24", "1665");
        map.put("2017-07-25", "1666");
        map.put("2017-07-26", "1667");
        map.put("2017-07-27", "1668");
        map.put("2017-07-28", "1669");
        map.put("2017-07-29", "1670");
        map.put("2017-07-30", "1671");
        map.put("2017-07-31", "1672");
        // "2017-07-31" and "2017-08-00" are both "1672". "2017-08-31" then gives 1672 + 31 =
        // "1703".
        map.put("2017-08-00", "1672");
        map.put("2017-08-01", "1673");
        map.put("2017-08-02", "1674");
        map.put("2017-08-03", "1675");
        map.put("2017-08-04", "1676");
        map.put("2017-08-05", "1677");
        map.put("2017-08-06", "1678");
        map.put("2017-08-07", "1679");
        map.put("2017-08-08", "1680");
        map.put("2017-08-09", "1681");
        map.put("2017-08-10", "1682");
        map.put("2017-08-11", "1683");
        map.put("2017-08-12", "1684");
        map.put("2017-08-13", "1685");
        map.put("2017-08-14", "1686");
        map.put("2017-08-15", "1687");
        map.put("2017-08-16", "1688");
        map.put("2017-08-17", "1689");
        map.put("2017-08-18", "1690");
        map.put("2017-08-19", "1691");
        map.put("2017-08-20", "1692");
        map.put("2017-08-21", "1693");
        map.put("2017-08-22", "1694");
        map.put("2017-08-23", "1695");
        map.put("2017-08-24", "1696");
        map.put("2017-08-25", "1697");
        map.put("2017-08-26", "1698");
        map.put("2017-08-27", "1699");
        map.put("2017-08-28", "1700");
        map.put("2017-08-29", "1701");
        map.put("2017-08-30", "1702");
        map.put("2017-08-31", "1703");
        // "2017-08-31" is "1703" and "2017-09-00" is "1702".
        map.put("2017-09-00", "1702");
        map.put("2017-09-01", "1703");
        map.put("2017-09-02", "1704");
        map.put("2017-09-03", "1705");
        map.put("2017-09-04", "1706");
        map.put("2017-09-05", "1707");
        map.put("2017-09-06", "1708");
        map.put("2017-09-07", "1709");
        map.put("2017-09-08", "1710");
        map.put("2017-09-09", "1711");
        map.put("2017-09-10", "1712");
        map.put("2017-09-11", "1713");
        map.put("2017-09-12", "1714");
        map.put("2017-09-13", "1715");
        map.put("2017-09-14", "1716");
        map.put("2017-09-15", "1717");
        map.put("2017-09-16", "1718");
        map.put("2017-09-17", "1719");
        map.put("2017-09-18", "1720");
        map.put("2017-09-19", "1721");
        map.put("2017-09-20", "1722");
        map.put("2017-09-21", "1723");
        map.put("2017-09-22", "1724");
        map.put("2017-09-23", "1725");
        map.put("2017-09-24", "1726");
        map.put("2017-09-25", "1727");
        map.put("2017-09-26", "1728");
        map.put("2017-09-27", "1729");
        map.put("2017-09-28", "1730");
        map.put("2017-09-29", "1731");
        map.put("2017-09-30", "1732");
        // "2017-09-30" is "1732" and "2017-10-00" is "1733". "2017-10-10" traces to 1733 + 10 =
        // "1743".
        map.put("2017-10-00", "1733");
        map.put("2017-10-01", "1734");
        map.put("2017-10-02", "1735");
        map.put("2017-10-03", "1736");
        map.put("2017-10-04", "1737");
        map.put("2017-10-05", "1738");
        map.put("2017-10-06", "1739");
        map.put("2017-10-07", "1740");
        map.put("2017-10-08", "1741");
        map.put("2017-10-09", "1742");
        map.put("2017-10-10", "1743");
        map.put("2017-10-11", "1744");
        map.put("2017-10-12", "1745");
        map.put("2017-10-13", "1746");
        map.put("2017-10-14", "1747");
        map.put("2017-10-15", "1748");
        map.put("2017-10-16", "1749");
        map.put("2017-10-17", "1750");
        map.put("2017-10-18", "1751");
        map.put("2017-10-19", "1752");
        map.put("2017-10-20", "1753");
        map.put("2017-10-21", "1754");
        map.put("2017-10-22", "1755");
        map.put("2017-10-23", "1756");
        map.put("2017-10-24", "1757");
        map.put("2017-10-25", "1758");
        map.put("2017-10-26", "1759");
        map.put("2017-10-27", "1760");
        map.put("2017-10-28", "1761");
        map.put("2017-10-29", "1762");
        map.put("2017-10-30", "1763");
        map.put("2017-10-31", "1764");
        // "2017-10-31" is "1764" and "2017-11-00" is "1763", so "1763" and "1764" appear twice.
        map.put("2017-11-00", "1763");
        map.put("2017-11-01", "1764");
        map.put("2017-11-02", "1765");
        map.put("2017-11-03", "1766");
        map.put("2017-11-04", "1767");
        map.put("2017-11-05", "1768");
        map.put("2017-11-06", "1769");
        map.put("2017-11-07", "1770");
        map.put("2017-11-08", "1771");
        map.put("2017-11-09", "1772");
        map.put("2017-11-10", "1773");
        map.put("2017-11-11", "1774");
        map.put("2017-11-12", "1775");
        map.put("2017-11-13", "1776");
        map.put("2017-11-14", "1777");
        map.put("2017-11-15", "1778");
        map.put("2017-11-16", "1779");
        map.put("2017-11-17", "1780");
        map.put("2017-11-18", "1781");
        map.put("2017-11-19", "1782");
        map.put("2017-11-20", "1783");
        map.put("2017-11-21", "1784");
        map.put("2017-11-22", "1785");
        map.put("2017-11-23", "1786");
        map.put("2017-11-24", "1787");
        map.put("2017-11-25", "1788");
        map.put("2017-11-26", "1789");
        map.put("2017-11-27", "1790");
        map.put("2017-11-28", "1791");
        map.put("2017-11-29", "1792");
        map.put("2017-11-30", "1793");
        // Year change with a plain step: "2017-11-30" is "1793" and "2018-00-00" is "1794".
        map.put("2018-00-00", "1794");
        map.put("2018-00-01", "1795");
        map.put("2018-00-02", "1796");
        map.put("2018-00-03", "1797");
        map.put("2018-00-04", "1798");
        map.put("2018-00-05", "1799");
        map.put("2018-00-06", "1800");
        map.put("2018-00-07", "1801");
        map.put("2018-00-08", "1802");
        map.put("2018-00-09", "1803");
        map.put("2018-00-10", "1804");
        map.put("2018-00-11", "1805");
        map.put("2018-00-12", "1806");
        map.put("2018-00-13", "1807");
        map.put("2018-00-14", "1808");
        map.put("2018-00-15", "1809");
        map.put("2018-00-16", "1810");
        map.put("2018-00-17", "1811");
        map.put("2018-00-18", "1812");
        map.put("2018-00-19", "1813");
        map.put("2018-00-20", "1814");
        map.put("2018-00-21", "1815");
        map.put("2018-00-22", "1816");
        map.put("2018-00-23", "1817");
        map.put("2018-00-24", "1818");
        map.put("2018-00-25", "1819");
        map.put("2018-00-26", "1820");
        map.put("2018-00-27", "1821");
        map.put("2018-00-28", "1822");
        map.put("2018-00-29", "1823");
        map.put("2018-00-30", "1824");
        map.put("2018-00-31", "1825");
        // "2018-00-31" and "2018-01-00" share "1825". Month "01" ends at "1856" for day "31".
        map.put("2018-01-00", "1825");
        map.put("2018-01-01", "1826");
        map.put("2018-01-02", "1827");
        map.put("2018-01-03", "1828");
        map.put("2018-01-04", "1829");
        map.put("2018-01-05", "1830");
        map.put("2018-01-06", "1831");
        map.put("2018-01-07", "1832");
        map.put("2018-01-08", "1833");
        map.put("2018-01-09", "1834");
        map.put("2018-01-10", "1835");
        map.put("2018-01-11", "1836");
        map.put("2018-01-12", "1837");
        map.put("2018-01-13", "1838");
        map.put("2018-01-14", "1839");
        map.put("2018-01-15", "1840");
        map.put("2018-01-16", "1841");
        map.put("2018-01-17", "1842");
        map.put("2018-01-18", "1843");
        map.put("2018-01-19", "1844");
        map.put("2018-01-20", "1845");
        map.put("2018-01-21", "1846");
        map.put("2018-01-22", "1847");
        map.put("2018-01-23", "1848");
        map.put("2018-01-24", "1849");
        map.put("2018-01-25", "1850");
        map.put("2018-01-26", "1851");
        map.put("2018-01-27", "1852");
        map.put("2018-01-28", "1853");
        map.put("2018-01-29", "1854");
        map.put("2018-01-30", "1855");
        map.put("2018-01-31", "1856");
        // The drop into month "02" is three: "2018-01-31" is "1856" and "2018-02-00" is "1853".
        // "2018-02-03" is "1856" again.
        map.put("2018-02-00", "1853");
        map.put("2018-02-01", "1854");
        map.put("2018-02-02", "1855");
        map.put("2018-02-03", "1856");
        map.put("2018-02-04", "1857");
        map.put("2018-02-05", "1858");
        map.put("2018-02-06", "1859");
        map.put("2018-02-07", "1860");
        map.put("2018-02-08", "1861");
        map.put("2018-02-09", "1862");
        map.put("2018-02-10", "1863");
        map.put("2018-02-11", "1864");
        map.put("2018-02-12", "1865");
        map.put("2018-02-13", "1866");
        map.put("2018-02-14", "1867");
        map.put("2018-02-15", "1868");
        map.put("2018-02-16", "1869");
        map.put("2018-02-17", "1870");
        map.put("2018-02-18", "1871");
        map.put("2018-02-19", "1872");
        map.put("2018-02-20", "1873");
        map.put("2018-02-21", "1874");
        map.put("2018-02-22", "1875");
        map.put("2018-02-23", "1876");
        map.put("2018-02-24", "1877");
        map.put("2018-02-25", "1878");
        map.put("2018-02-26", "1879");
        map.put("2018-02-27", "1880");
        map.put("2018-02-28", "1881");
        map.put("2018-02-29", "1882");
        map.put("2018-02-30", "1883");
        // "2018-02-30" is "1883" and "2018-03-00" is "1884". "2018-03-15" gives 1884 + 15 =
        // "1899".
        map.put("2018-03-00", "1884");
        map.put("2018-03-01", "1885");
        map.put("2018-03-02", "1886");
        map.put("2018-03-03", "1887");
        map.put("2018-03-04", "1888");
        map.put("2018-03-05", "1889");
        map.put("2018-03-06", "1890");
        map.put("2018-03-07", "1891");
        map.put("2018-03-08", "1892");
        map.put("2018-03-09", "1893");
        map.put("2018-03-10", "1894");
        map.put("2018-03-11", "1895");
        map.put("2018-03-12", "1896");
        map.put("2018-03-13", "1897");
        map.put("2018-03-14", "1898");
        map.put("2018-03-15", "1899");
        map.put("2018-03-16", "1900");
        map.put("2018-03-17", "1901");
        map.put("2018-03-18", "1902");
        map.put("2018-03-19", "1903");
        map.put("2018-03-20", "1904");
        map.put("2018-03-21", "1905");
        map.put("2018-03-22", "1906");
        map.put("2018-03-23", "1907");
        map.put("2018-03-24", "1908");
        map.put("2018-03-25", "1909");
        map.put("2018-03-26", "1910");
        map.put("2018-03-27", "1911");
        map.put("2018-03-28", "1912");
        map.put("2018-03-29", "1913");
        map.put("2018-03-30", "1914");
        map.put("2018-03-31", "1915");
        // "2018-03-31" is "1915" and "2018-04-00" is "1914".
        map.put("2018-04-00", "1914");
        map.put("2018-04-01", "1915");
        map.put("2018-04-02", "1916");
        map.put("2018-04-03", "1917");
        map.put("2018-04-04", "1918");
        map.put("2018-04-05", "1919");
        map.put("2018-04-06", "1920");
        map.put("2018-04-07", "1921");
        map.put("2018-04-08", "1922");
        map.put("2018-04-09", "1923");
        map.put("2018-04-10", "1924");
        map.put("2018-04-11", "1925");
        map.put("2018-04-12", "1926");
        map.put("2018-04-13", "1927");
        map.put("2018-04-14", "1928");
        map.put("2018-04-15", "1929");
        map.put("2018-04-16", "1930");
        map.put("2018-04-17", "1931");
        map.put("2018-04-18", "1932");
        map.put("2018-04-19", "1933");
        map.put("2018-04-20", "1934");
        map.put("2018-04-21", "1935");
        map.put("2018-04-22", "1936");
        map.put("2018-04-23", "1937");
        map.put("2018-04-24", "1938");
        map.put("2018-04-25", "1939");
        map.put("2018-04-26", "1940");
        map.put("2018-04-27", "1941");
        map.put("2018-04-28", "1942");
        map.put("2018-04-29", "1943");
        map.put("2018-04-30", "1944");
        // "2018-04-30" is "1944" and "2018-05-00" is "1945", with no overlap.
        map.put("2018-05-00", "1945");
        map.put("2018-05-01", "1946");
        map.put("2018-05-02", "1947");
        map.put("2018-05-03", "1948");
        map.put("2018-05-04", "1949");
        map.put("2018-05-05", "1950");
        map.put("2018-05-06", "1951");
        map.put("2018-05-07", "1952");
        map.put("2018-05-08", "1953");
        map.put("2018-05-09", "1954");
        map.put("2018-05-10", "1955");
        map.put("2018-05-11", "1956");
        map.put("2018-05-12", "1957");
        map.put("2018-05-13", "1958");
        map.put("2018-05-14", "1959");
        map.put("2018-05-15", "1960");
        map.put("2018-05-16", "1961");
        map.put("2018-05-17", "1962");
        map.put("2018-05-18", "1963");
        map.put("2018-05-19", "1964");
        map.put("2018-05-20", "1965");
        map.put("2018-05-21", "1966");
        map.put("2018-05-22", "1967");
        map.put("2018-05-23", "1968");
        map.put("2018-05-24", "1969");
        map.put("2018-05-25", "1970");
        map.put("2018-05-26", "1971");
        map.put("2018-05-27", "1972");
        map.put("2018-05-28", "1973");
        map.put("2018-05-29", "1974");
        map.put("2018-05-30", "1975");
        map.put("2018-05-31", "1976");
        // "2018-05-31" is "1976" and "2018-06-00" is "1975". "2018-06-25" traces to 1975 + 25 =
        // "2000".
        map.put("2018-06-00", "1975");
        map.put("2018-06-01", "1976");
        map.put("2018-06-02", "1977");
        map.put("2018-06-03", "1978");
        map.put("2018-06-04", "1979");
        map.put("2018-06-05", "1980");
        map.put("2018-06-06", "1981");
        map.put("2018-06-07", "1982");
        map.put("2018-06-08", "1983");
        map.put("2018-06-09", "1984");
        map.put("2018-06-10", "1985");
        map.put("2018-06-11", "1986");
        map.put("2018-06-12", "1987");
        map.put("2018-06-13", "1988");
        map.put("2018-06-14", "1989");
        map.put("2018-06-15", "1990");
        map.put("2018-06-16", "1991");
        map.put("2018-06-17", "1992");
        map.put("2018-06-18", "1993");
        map.put("2018-06-19", "1994");
        map.put("2018-06-20", "1995");
        map.put("2018-06-21", "1996");
        map.put("2018-06-22", "1997");
        map.put("2018-06-23", "1998");
        map.put("2018-06-24", "1999");
        map.put("2018-06-25", "2000");
        map.put("2018-06-26", "2001");
        map.put("2018-06-27", "2002");
        map.put("2018-06-28", "2003");
        map.put("2018-06-29", "2004");
        map.put("2018-06-30", "2005");
        // "2018-06-30" is "2005" and "2018-07-00" is "2006".
        map.put("2018-07-00", "2006");
        map.put("2018-07-01", "2007");
        map.put("2018-07-02", "2008");
        map.put("2018-07-03", "2009");
        map.put("2018-07-04", "2010");
        map.put("2018-07-05", "2011");
        map.put("2018-07-06", "2012");
        map.put("2018-07-07", "2013");
        map.put("2018-07-08", "2014");
        map.put("2018-07-09", "2015");
        map.put("2018-07-10", "2016");
        map.put("2018-07-11", "2017");
        map.put("2018-07-12", "2018");
        map.put("2018-07-13", "2019");
        map.put("2018-07-14", "2020");
        map.put("2018-07-15", "2021");
        map.put("2018-07-16", "2022");
        map.put("2018-07-17", "2023");
        map.put("2018-07-18", "2024");
        map.put("2018-07-19", "2025");
        map.put("2018-07-20", "2026");
        map.put("2018-07-21", "2027");
        map.put("2018-07-22", "2028");
        map.put("2018-07-23", "2029");
        map.put("2018-07-24", "2030");
        map.put("2018-07-25", "2031");
        map.put("2018-07-26", "2032");
        map.put("2018-07-27", "2033");
        map.put("2018-07-28", "2034");
        map.put("2018-07-29", "2035");
        map.put("2018-07-30", "2036");
        map.put("2018-07-31", "2037");
        // "2018-07-31" and "2018-08-00" are both "2037".
        map.put("2018-08-00", "2037");
        map.put("2018-08-01", "2038");
        map.put("2018-08-02", "2039");
        map.put("2018-08-03", "2040");
        map.put("2018-08-04", "2041");
        map.put("2018-08-05", "2042");
        map.put("2018-08-06", "2043");
        map.put("2018-08-07", "2044");
        map.put("2018-08-08", "2045");
        map.put("2018-08-09", "2046");
        map.put("2018-08-10", "2047");
        map.put("2018-08-11", "2048");
        map.put("2018-08-12", "2049");
        map.put("2018-08-13", "2050");
        map.put("2018-08-14", "2051");
        map.put("2018-08-15", "2052");
        map.put("2018-08-16", "2053");
        map.put("2018-08-17", "2054");
        map.put("2018-08-18", "2055");
        map.put("2018-08-19", "2056");
        map.put("2018-08-20", "2057");
        map.put("2018-08-21", "2058");
        map.put("2018-08-22", "2059");
        map.put("2018-08-23", "2060");
        map.put("2018-08-24", "2061");
        map.put("2018-08-25", "2062");
        map.put("2018-08-26", "2063");
        map.put("2018-08-27", "2064");
        map.put("2018-08-28", "2065");
        map.put("2018-08-29", "2066");
        map.put("2018-08-30", "2067");
        map.put("2018-08-31", "2068");
        // "2018-08-31" is "2068" and "2018-09-00" is "2067", one step back.
        map.put("2018-09-00", "2067");
        map.put("2018-09-01", "2068");
        map.put("2018-09-02", "2069");
        map.put("2018-09-03", "2070");
        map.put("2018-09-04", "2071");
        map.put("2018-09-05", "2072");
        map.put("2018-09-06", "2073");
        map.put("2018-09-07", "2074");
        map.put("2018-09-08", "2075");
        map.put("2018-09-09", "2076");
        map.put("2018-09-10", "2077");
        map.put("2018-09-11", "2078");
        map.put("2018-09-12", "2079");
        map.put("2018-09-13", "2080");
        map.put("2018-09-14", "2081");
        map.put("2018-09-15", "2082");
        map.put("2018-09-16", "2083");
        map.put("2018-09-17", "2084");
        map.put("2018-09-18", "2085");
        map.put("2018-09-19", "2086");
        map.put("2018-09-20", "2087");
        map.put("2018-09-21", "2088");
        map.put("2018-09-22", "2089");
        map.put("2018-09-23", "2090");
        map.put("2018-09-24", "2091");
        map.put("2018-09-25", "2092");
        map.put("2018-09-26", "2093");
        map.put("2018-09-27", "2094");
        map.put("2018-09-28", "2095");
        map.put("2018-09-29", "2096");
        map.put("2018-09-30", "2097");
        // "2018-09-30" is "2097" and "2018-10-00" is "2098". "2018-10-31" then gives 2098 + 31 =
        // "2129".
        map.put("2018-10-00", "2098");
        map.put("2018-10-01", "2099");
        map.put("2018-10-02", "2100");
        map.put("2018-10-03", "2101");
        map.put("2018-10-04", "2102");
        map.put("2018-10-05", "2103");
        map.put("2018-10-06", "2104");
        map.put("2018-10-07", "2105");
        map.put("2018-10-08", "2106");
        map.put("2018-10-09", "2107");
        map.put("2018-10-10", "2108");
        map.put("2018-10-11", "2109");
        map.put("2018-10-12", "2110");
        map.put("2018-10-13", "2111");
        map.put("2018-10-14", "2112");
        map.put("2018-10-15", "2113");
        map.put("2018-10-16", "2114");
        map.put("2018-10-17", "2115");
        map.put("2018-10-18", "2116");
        map.put("2018-10-19", "2117");
        map.put("2018-10-20", "2118");
        map.put("2018-10-21", "2119");
        map.put("2018-10-22", "2120");
        map.put("2018-10-23", "2121");
        map.put("2018-10-24", "2122");
        map.put("2018-10-25", "2123");
        map.put("2018-10-26", "2124");
        map.put("2018-10-27", "2125");
        map.put("2018-10-28", "2126");
        map.put("2018-10-29", "2127");
        map.put("2018-10-30", "2128");
        map.put("2018-10-31", "2129");
        // "2018-10-31" is "2129" and "2018-11-00" is "2128", so both values have two keys.
        map.put("2018-11-00", "2128");
        map.put("2018-11-01", "2129");
        map.put("2018-11-02", "2130");
        map.put("2018-11-03", "2131");
        map.put("2018-11-04", "2132");
        map.put("2018-11-05", "2133");
        map.put("2018-11-06", "2134");
        map.put("2018-11-07", "2135");
        map.put("2018-11-08", "2136");
        map.put("2018-11-09", "2137");
        map.put("2018-11-10", "2138");
        map.put("2018-11-11", "2139");
        map.put("2018-11-12", "2140");
        map.put("2018-11-13", "2141");
        map.put("2018-11-14", "2142");
        map.put("2018-11-15", "2143");
        map.put("2018-11-16", "2144");
        map.put("2018-11-17", "2145");
        map.put("2018-11-18", "2146");
        map.put("2018-11-19", "2147");
        map.put("2018-11-20", "2148");
        map.put("2018-11-21", "2149");
        map.put("2018-11-22", "2150");
        map.put("2018-11-23", "2151");
        map.put("2018-11-24", "2152");
        map.put("2018-11-25", "2153");
        map.put("2018-11-26", "2154");
        map.put("2018-11-27", "2155");
        map.put("2018-11-28", "2156");
        map.put("2018-11-29", "2157");
        map.put("2018-11-30", "2158");
        // The 2019 block holds only month "00", days "00" to "31", plus one month "01" key.
        // "2018-11-30" is "2158" and "2019-00-00" is "2159", so "2019-00-20" gives 2159 + 20 =
        // "2179".
        map.put("2019-00-00", "2159");
        map.put("2019-00-01", "2160");
        map.put("2019-00-02", "2161");
        map.put("2019-00-03", "2162");
        map.put("2019-00-04", "2163");
        map.put("2019-00-05", "2164");
        map.put("2019-00-06", "2165");
        map.put("2019-00-07", "2166");
        map.put("2019-00-08", "2167");
        map.put("2019-00-09", "2168");
        map.put("2019-00-10", "2169");
        map.put("2019-00-11", "2170");
        map.put("2019-00-12", "2171");
        map.put("2019-00-13", "2172");
        map.put("2019-00-14", "2173");
        map.put("2019-00-15", "2174");
        map.put("2019-00-16", "2175");
        map.put("2019-00-17", "2176");
        map.put("2019-00-18", "2177");
        map.put("2019-00-19", "2178");
        map.put("2019-00-20", "2179");
        map.put("2019-00-21", "2180");
        map.put("2019-00-22", "2181");
        map.put("2019-00-23", "2182");
        map.put("2019-00-24", "2183");
        map.put("2019-00-25", "2184");
        map.put("2019-00-26", "2185");
        map.put("2019-00-27", "2186");
        map.put("2019-00-28", "2187");
        map.put("2019-00-29", "2188");
        map.put("2019-00-30", "2189");
        map.put("2019-00-31", "2190");
        // This is the last entry and the highest value. It repeats the "2190" stored for
        // "2019-00-31", as at every month "01" start from 2014 on. Keys beyond it, such as
        // "2019-01-01", are absent and return null.
        map.put("2019-01-00", "2190");
        // The map is returned with every put already applied, so it is complete as soon as the
        // caller receives it, and no later call adds to it.
        return map;
    }
}
