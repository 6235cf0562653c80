/*
 * Converts pulse-oximeter data for the device layer: raw online bytes become an int[8] with
 * clamped vital signs, and that array becomes a JSONObject. Record timestamps are checked by
 * formatting six bytes as "yyyy-MM-dd HH:mm:ss", then range-checking each field. Per-address
 * history times are kept in the "historyTime" SharedPreferences. updateSyncTime caches latestTime
 * and baseTime in static fields, so the values are shared by every caller in the process.
 */
package com.ellelor.communication.ins;

import android.content.Context;
import android.content.SharedPreferences;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DateIndexMap {

	private static SharedPreferences historyPrefs;
	private static SharedPreferences.Editor historyEditor;
	private static long baseTime = 0L;
	private static long latestTime = 0L;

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

	/** 判断记录时间是否非法；解析出错时返回 false */
	private static boolean isIllegalRecordTime(Context context, byte[] dates,
			String dataType, String address) {
		boolean isIllegal = false;
		try {
			int illegal = 0;
			long date2LongNow = System.currentTimeMillis() / 1000L;
			// The adjusted string must keep the fixed "yyyy-MM-dd HH:mm:ss" layout, or the
			// substring offsets below read the wrong fields.
			String dateString = adjustMeasureDate(context, dataType, address,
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
					// The bounds include 24 for hours and 60 for minutes and seconds, so those
					// values pass.
					if (hour < 0 || hour > 24) {
						illegal = 1;
					} else if (min < 0 || min > 60) {
						illegal = 1;
					} else if (sec < 0 || sec > 60) {
						illegal = 1;
					}
				}
			} else {
				illegal = 1;
			}
			isIllegal = illegal == 1;
		} catch (Exception e) {
			Log.p("POMethod", Log.Level.WARN, "Exception", e.getMessage());
			isIllegal = false;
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

}
