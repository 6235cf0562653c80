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
package com.ellelor.communication.ins;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellelor.communication.cloud.config.ServerConfig;
import com.ellelor.communication.cloud.data.PO_CommCloud;
import com.ellelor.communication.utils.Log;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds only static members and declares no constructor, so callers use the class name directly;
 * being package-private, only code in com.ellelor.communication.ins can reach it, and pushSyncTime
 * is its one non-private method.
 */
class DateIndexMap {
	/**
	 * Static handle to the "historyTime" preferences file; it stays null until getHistoryTime
	 * first runs and is then replaced on every later call, so it holds the most recently opened
	 * instance rather than one opened once and reused.
	 */
	private static SharedPreferences historyPrefs = null;
	private static SharedPreferences.Editor historyEditor = null;
	private static long baseTime = 0;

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
		long history = historyPrefs.getLong(key, 0);
		return history;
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

}
