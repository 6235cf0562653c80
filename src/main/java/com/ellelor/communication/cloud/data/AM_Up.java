/*
 * Reads the account's locally stored AM, workout and swim records out of SQLite tables into lists
 * of data objects, and runs a repeating timer task that receives this instance. The constructor
 * reads the account email, tokens and host from shared preferences once, so every load method
 * filters by the email captured at construction, and a later change to the stored account needs a
 * new instance. Each load method queries one table for rows matching that email, copies at most 51
 * rows into new data objects, closes the cursor and returns the list, or null when nothing
 * matched. Start_timer schedules the periodic SyncTask, and Stop_timer cancels the shared Timer
 * for good.
 */
package com.ellelor.communication.cloud.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.ellelor.communication.cloud.config.ServerConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AM data upload util
 * @ClassName: AM_Up 
 */
public class AM_Up {

	/**
	 * Account key used in the WHERE clause of every load query; read once in the constructor and
	 * left as an empty string when the preference is missing.
	 */
	String email;
	String accessToken;
	private String refreshToken;
	/**
	 * Falls back to ServerConfig.defaultHost when the stored value is empty, so it is never the
	 * empty string after construction.
	 */
	String host;

	/**
	 * Kept so that each load call can build its own DataBaseTools instance.
	 */
	public Context context;

	/**
	 * Every value comes from the same preferences file opened in mode 0 (private), and any missing
	 * key becomes an empty string.
	 */
	public AM_Up(Context context) {
		email = context.getSharedPreferences("jiuan.sdk.author", 0).getString(
				"email", "");
		accessToken = context.getSharedPreferences("jiuan.sdk.author", 0)
				.getString("accessToken", "");
		refreshToken = context.getSharedPreferences("jiuan.sdk.author", 0)
				.getString("refreshToken", "");
		host = context.getSharedPreferences("jiuan.sdk.author", 0).getString(
				"Host", "");
		if ("".equals(host)) host = ServerConfig.defaultHost;
		this.context = context;
	}

	/**
	 * Returns up to 51 Data_AM_Activity objects built from TB_AM_Activity rows whose iHealthID
	 * equals email, in cursor order, or null when no row matches, so callers must check for null
	 * before iterating.
	 */
	final ArrayList loadActivities() {

		ArrayList list = null;
		DataBaseTools db = new DataBaseTools(context);

		// sqlEscapeString wraps email in single quotes and doubles any embedded quote, so the
		// address is matched as a SQL string literal.
		Cursor c = db.selectData("TB_AM_Activity", null, "iHealthID="
				+ DatabaseUtils.sqlEscapeString(email));
		// Positions the cursor on row 0 before the count check; on an empty result this returns
		// false, and the else branch only closes the cursor.
		c.moveToFirst(); // ensure start at the first

		if (c.getCount() > 0) { // is it has data
			list = new ArrayList();

			// The bound is the full row count, but the size check below ends the loop early, so a
			// 200-row match yields 51 objects.
			for (int i = 0; i < c.getCount(); i++) {
				Data_AM_Activity data = new Data_AM_Activity();

				// getColumnIndex looks each column up by name and returns -1 for a name the table
				// lacks, so renaming a column breaks the matching read here.
				data.setChangeType(c.getInt(c.getColumnIndex("ChangeType")));
				data.setLastChangeTime(c.getLong(c
						.getColumnIndex("LastChangeTime")));
				data.setPhoneDataID(c.getString(c
						.getColumnIndex("PhoneDataID")));
				data.setPhoneCreateTime(c.getLong(c
						.getColumnIndex("PhoneCreateTime")));
				data.setLat(c.getFloat(c.getColumnIndex("Lat")));
				data.setLon(c.getFloat(c.getColumnIndex("Lon")));
				data.setTimeZone(c.getFloat(c.getColumnIndex("TimeZone")));
				data.setCalorie(c.getFloat(c.getColumnIndex("Calorie")));
				data.setStepLength(c.getInt(c.getColumnIndex("StepLength")));
				data.setSteps(c.getInt(c.getColumnIndex("Steps")));
				data.setSumCalorie(c.getInt(c.getColumnIndex("SumCalorie")));
				data.setSumSteps(c.getInt(c.getColumnIndex("SumSteps")));
				data.setMeasureTime(c.getLong(c.getColumnIndex("MeasureTime")));
				data.setMechineType(c.getString(c
						.getColumnIndex("MechineType")));
				data.setMechineDeviceID(c.getString(c
						.getColumnIndex("MechineDeviceID")));
				data.setiHealthID(c.getString(c.getColumnIndex("iHealthID")));

				list.add(data);
				c.moveToNext();
				// Runs after add and moveToNext, so the 51st object is added before the loop
				// breaks (sizes 1 to 50 continue, size 51 stops); the limit counts objects
				// produced.
				if (list.size() > 50) {// stop after 51 items
					break;
				}
			}
			// Closing here and in the else branch releases the cursor on both return paths.
			c.close();
			return list;
		} else {
			c.close();
			// list is still null on this path.
			return list;
		}
	}

	/**
	 * Same scan as loadActivities over TB_AM_ActivityReport, producing Data_AM_ActivityDayReport
	 * objects, with the same 51-object cap and null result when nothing matches.
	 */
	final ArrayList loadActivityReports() {

		ArrayList list = null;
		DataBaseTools db = new DataBaseTools(context);

		Cursor c = db.selectData("TB_AM_ActivityReport", null,
				"iHealthID=" + DatabaseUtils.sqlEscapeString(email));
		c.moveToFirst(); // ensure start at the first

		if (c.getCount() > 0) { // is it has data
			list = new ArrayList();

			for (int i = 0; i < c.getCount(); i++) {
				Data_AM_ActivityDayReport data = new Data_AM_ActivityDayReport();

				data.setChangeType(c.getInt(c.getColumnIndex("ChangeType")));
				data.setLastChangeTime(c.getLong(c
						.getColumnIndex("LastChangeTime")));
				data.setPhoneDataID(c.getString(c
						.getColumnIndex("PhoneDataID")));
				data.setPhoneCreateTime(c.getLong(c
						.getColumnIndex("PhoneCreateTime")));
				data.setLat(c.getFloat(c.getColumnIndex("Lat")));
				data.setLon(c.getFloat(c.getColumnIndex("Lon")));
				data.setTimeZone(c.getFloat(c.getColumnIndex("TimeZone")));
				data.setCalorie(c.getFloat(c.getColumnIndex("Calorie")));
				data.setStepLength(c.getInt(c.getColumnIndex("StepLength")));
				data.setSteps(c.getInt(c.getColumnIndex("Steps")));

				// Report-only columns follow (plan targets, city, weather, comment); the fields
				// above match the ones loadActivities reads.
				data.setPlanSteps(c.getInt(c.getColumnIndex("PlanSteps")));
				data.setPlanCalorie(c.getFloat(c.getColumnIndex("PlanCalorie")));
				data.setCity(c.getString(c.getColumnIndex("City")));
				data.setWeather(c.getString(c.getColumnIndex("Weather")));
				data.setComment(c.getString(c.getColumnIndex("Comment")));
				data.setMeasureTime(c.getLong(c.getColumnIndex("MeasureTime")));
				data.setMechineType(c.getString(c
						.getColumnIndex("MechineType")));
				data.setMechineDeviceID(c.getString(c
						.getColumnIndex("MechineDeviceID")));
				data.setiHealthID(c.getString(c.getColumnIndex("iHealthID")));

				list.add(data);
				c.moveToNext();
				if (list.size() > 50) {// stop after 51 items
					break;
				}
			}
			c.close();
			return list;
		} else {
			c.close();
			return list;
		}
	}

	/**
	 * Same pattern over TB_AM_Sleep into Data_AM_Sleep; each row adds a SleepLevel int and a
	 * TimeSectionId string to the common location and device fields.
	 */
	final ArrayList loadSleeps() {

		ArrayList list = null;
		DataBaseTools db = new DataBaseTools(context);

		Cursor c = db.selectData("TB_AM_Sleep", null, "iHealthID="
				+ DatabaseUtils.sqlEscapeString(email));
		c.moveToFirst(); // ensure start at the first

		if (c.getCount() > 0) { // is it has data
			list = new ArrayList();

			for (int i = 0; i < c.getCount(); i++) {
				Data_AM_Sleep data = new Data_AM_Sleep();

				data.setChangeType(c.getInt(c.getColumnIndex("ChangeType")));
				data.setLastChangeTime(c.getLong(c
						.getColumnIndex("LastChangeTime")));
				data.setPhoneDataID(c.getString(c
						.getColumnIndex("PhoneDataID")));
				data.setPhoneCreateTime(c.getLong(c
						.getColumnIndex("PhoneCreateTime")));
				data.setLat(c.getFloat(c.getColumnIndex("Lat")));
				data.setLon(c.getFloat(c.getColumnIndex("Lon")));
				data.setTimeZone(c.getFloat(c.getColumnIndex("TimeZone")));
				data.setSleepLevel(c.getInt(c.getColumnIndex("SleepLevel")));
				data.setTimeSectionId(c.getString(c
						.getColumnIndex("TimeSectionId")));

				data.setMeasureTime(c.getLong(c.getColumnIndex("MeasureTime")));
				data.setMechineType(c.getString(c
						.getColumnIndex("MechineType")));
				data.setMechineDeviceID(c.getString(c
						.getColumnIndex("MechineDeviceID")));
				data.setiHealthID(c.getString(c.getColumnIndex("iHealthID")));

				list.add(data);
				c.moveToNext();
				if (list.size() > 50) {// stop after 51 items
					break;
				}
			}
			c.close();
			return list;
		} else {
			c.close();
			return list;
		}
	}

	/**
	 * Reads TB_AM_SleepReport rows into Data_AM_SleepSectionReport objects, with sleep duration
	 * counters, awaken count, start and end times and TimeSectionId beside the common fields; same
	 * 51 cap and null result when empty.
	 */
	final ArrayList loadSleepReports() {

		ArrayList list = null;
		DataBaseTools db = new DataBaseTools(context);

		Cursor c = db.selectData("TB_AM_SleepReport", null, "iHealthID="
				+ DatabaseUtils.sqlEscapeString(email));
		c.moveToFirst(); // ensure start at the first

		if (c.getCount() > 0) { // is it has data
			list = new ArrayList();

			for (int i = 0; i < c.getCount(); i++) {
				Data_AM_SleepSectionReport data = new Data_AM_SleepSectionReport();

				data.setChangeType(c.getInt(c.getColumnIndex("ChangeType")));
				data.setLastChangeTime(c.getLong(c
						.getColumnIndex("LastChangeTime")));
				data.setPhoneDataID(c.getString(c
						.getColumnIndex("PhoneDataID")));
				data.setPhoneCreateTime(c.getLong(c
						.getColumnIndex("PhoneCreateTime")));
				data.setLat(c.getFloat(c.getColumnIndex("Lat")));
				data.setLon(c.getFloat(c.getColumnIndex("Lon")));
				data.setTimeZone(c.getFloat(c.getColumnIndex("TimeZone")));

				// Duration and count columns are read as ints, while SleepStartTime and
				// SleepEndTime below are read as longs.
				data.setAwake(c.getInt(c.getColumnIndex("Awake")));
				data.setDeepSleep(c.getInt(c.getColumnIndex("DeepSleep")));
				data.setFallSleep(c.getInt(c.getColumnIndex("FallSleep")));
				data.setSleep(c.getInt(c.getColumnIndex("Sleep")));
				data.setAwakenTimes(c.getInt(c.getColumnIndex("AwakenTimes")));
				data.setSleepStartTime(c.getLong(c
						.getColumnIndex("SleepStartTime")));
				data.setSleepEndTime(c.getLong(c
						.getColumnIndex("SleepEndTime")));

				data.setTimeSectionId(c.getString(c
						.getColumnIndex("TimeSectionId")));

				data.setCity(c.getString(c.getColumnIndex("City")));
				data.setWeather(c.getString(c.getColumnIndex("Weather")));
				data.setComment(c.getString(c.getColumnIndex("Comment")));
				data.setNap(c.getInt(c.getColumnIndex("Nap")));
				data.setMood(c.getInt(c.getColumnIndex("Mood")));
				data.setActivity(c.getInt(c.getColumnIndex("Activity")));

				data.setMeasureTime(c.getLong(c.getColumnIndex("MeasureTime")));
				data.setMechineType(c.getString(c
						.getColumnIndex("MechineType")));
				data.setMechineDeviceID(c.getString(c
						.getColumnIndex("MechineDeviceID")));
				data.setiHealthID(c.getString(c.getColumnIndex("iHealthID")));

				list.add(data);
				c.moveToNext();
				if (list.size() > 50) {// stop after 51 items
					break;
				}
			}
			c.close();
			return list;
		} else {
			c.close();
			return list;
		}
	}

	/**
	 * Filters on workout_iHealthCloud rather than iHealthID, and every column here carries the
	 * workout_ prefix; same cap and null result when empty.
	 */
	final ArrayList loadWorkouts() {

		ArrayList list = null;
		DataBaseTools db = new DataBaseTools(context);

		Cursor c = db.selectData("TB_WorkOut", null,
				"workout_iHealthCloud=" + DatabaseUtils.sqlEscapeString(email));
		c.moveToFirst(); // ensure start at the first

		if (c.getCount() > 0) { // is it has data
			list = new ArrayList();

			for (int i = 0; i < c.getCount(); i++) {
				Data_TB_Workout data = new Data_TB_Workout();

				// Taken from the email field rather than the cursor; the WHERE clause guarantees
				// that the row's workout_iHealthCloud holds the same value.
				data.setWorkout_iHealthCloud(email);
				data.setWorkout_ChangeType(c.getInt(c
						.getColumnIndex("workout_ChangeType")));
				data.setWorkout_LastChangeTime(c.getLong(c
						.getColumnIndex("workout_LastChangeTime")));
				data.setWorkout_PhoneCreateTime(c.getLong(c
						.getColumnIndex("workout_PhoneCreateTime")));
				data.setWorkout_PhoneDataID(c.getString(c
						.getColumnIndex("workout_PhoneDataID")));
				// Lat and Lon are read as double here, while the TB_AM_* loaders read them as
				// float.
				data.setWorkout_Lat(c.getDouble(c
						.getColumnIndex("workout_Lat")));
				data.setWorkout_Lon(c.getDouble(c
						.getColumnIndex("workout_Lon")));
				data.setWorkout_TimeZone(c.getFloat(c
						.getColumnIndex("workout_TimeZone")));
				data.setWorkout_SpendMinutes(c.getInt(c
						.getColumnIndex("workout_SpendMinutes")));
				data.setWorkout_Steps(c.getInt(c.getColumnIndex("workout_Steps")));
				data.setWorkout_Distance(c.getInt(c
						.getColumnIndex("workout_Distance")));
				data.setWorkout_Calories(c.getFloat(c
						.getColumnIndex("workout_Calories")));
				data.setWorkout_City(c.getString(c
						.getColumnIndex("workout_City")));
				data.setWorkout_Temperature(c.getString(c
						.getColumnIndex("workout_Temperature")));
				data.setWorkout_Humidity(c.getString(c
						.getColumnIndex("workout_Humidity")));
				data.setWorkout_Atmosphere(c.getString(c
						.getColumnIndex("workout_Atmosphere")));
				data.setWorkout_WeatherCode(c.getString(c
						.getColumnIndex("workout_WeatherCode")));
				data.setWorkout_CommentNote(c.getString(c
						.getColumnIndex("workout_CommentNote")));
				data.setWorkout_CommentTS(c.getLong(c
						.getColumnIndex("workout_CommentTS")));
				data.setWorkout_CommentPic(c.getString(c
						.getColumnIndex("workout_CommentPic")));
				data.setWorkout_MechineType(c.getString(c
						.getColumnIndex("workout_MechineType")));
				data.setWorkout_MechineDeviceID(c.getString(c
						.getColumnIndex("workout_MechineDeviceID")));

				list.add(data);
				c.moveToNext();
				if (list.size() > 50) {// stop after 51 items
					break;
				}
			}
			c.close();
			return list;
		} else {
			c.close();
			return list;
		}
	}

	/**
	 * Same pattern over TB_Swim, filtered on swim_iHealthCloud; same 51 cap and null result when
	 * nothing matches.
	 */
	final ArrayList loadSwims() {

		ArrayList list = null;
		DataBaseTools db = new DataBaseTools(context);
		Cursor c = db.selectData("TB_Swim", null, "swim_iHealthCloud="
				+ DatabaseUtils.sqlEscapeString(email));
		c.moveToFirst(); // ensure start at the first

		if (c.getCount() > 0) { // is it has data
			list = new ArrayList();

			for (int i = 0; i < c.getCount(); i++) {
				Data_TB_Swim data = new Data_TB_Swim();

				// Set from email for the same reason as in loadWorkouts.
				data.setSwim_iHealthCloud(email);
				data.setSwim_ChangeType(c.getInt(c
						.getColumnIndex("swim_ChangeType")));
				data.setSwim_LastChangeTime(c.getLong(c
						.getColumnIndex("swim_LastChangeTime")));
				data.setSwim_PhoneCreateTime(c.getLong(c
						.getColumnIndex("swim_PhoneCreateTime")));
				data.setSwim_PhoneDataID(c.getString(c
						.getColumnIndex("swim_PhoneDataID")));
				data.setSwim_Lat(c.getDouble(c.getColumnIndex("swim_Lat")));
				data.setSwim_Lon(c.getDouble(c.getColumnIndex("swim_Lon")));
				data.setSwim_TimeZone(c.getFloat(c
						.getColumnIndex("swim_TimeZone")));
				data.setSwim_SpendMinutes(c.getInt(c
						.getColumnIndex("swim_SpendMinutes")));
				data.setSwim_PullTimes(c.getInt(c
						.getColumnIndex("swim_PullTimes")));
				// The setter name and column name differ here: setSwim_Storke reads swim_Stroke,
				// so a rename has to keep the pair in step.
				data.setSwim_Storke(c.getInt(c.getColumnIndex("swim_Stroke")));
				data.setSwim_Cycles(c.getInt(c.getColumnIndex("swim_Cycles")));
				data.setSwim_Distance(c.getInt(c
						.getColumnIndex("swim_Distance")));
				data.setSwim_Calories(c.getFloat(c
						.getColumnIndex("swim_Calories")));
				data.setSwim_City(c.getString(c.getColumnIndex("swim_City")));
				data.setSwim_Temperature(c.getString(c
						.getColumnIndex("swim_Temperature")));
				data.setSwim_WeatherCode(c.getString(c
						.getColumnIndex("swim_WeatherCode")));
				data.setSwim_Humidity(c.getString(c
						.getColumnIndex("swim_Humidity")));
				data.setSwim_Atmosphere(c.getString(c
						.getColumnIndex("swim_Atmosphere")));
				data.setSwim_CommentPic(c.getString(c
						.getColumnIndex("swim_CommentPic")));
				data.setSwim_CommentTS(c.getLong(c
						.getColumnIndex("swim_CommentTS")));
				data.setSwim_endtime(c.getLong(c
						.getColumnIndex("swim_Endtime")));
				data.setSwim_MechineType(c.getString(c
						.getColumnIndex("swim_MechineType")));
				data.setSwim_MechineDeviceID(c.getString(c
						.getColumnIndex("swim_MechineDeviceID")));
				data.setSwim_CommentNote(c.getString(c
						.getColumnIndex("swim_CommentNote")));
				// The cut-in and cut-out setters read columns named swim_CutInDif and
				// swim_CutOutDif, not the names the setters suggest.
				data.setSwim_CutInTimeDif(c.getInt(c
						.getColumnIndex("swim_CutInDif")));
				data.setSwim_CutOutTimeDif(c.getInt(c
						.getColumnIndex("swim_CutOutDif")));
				data.setSwim_ProcessFlag(c.getInt(c
						.getColumnIndex("swim_ProcessFlag")));
				// The start timestamp comes from the swim_StartTime column.
				data.setSwim_StartTimeStamp(c.getLong(c
						.getColumnIndex("swim_StartTime")));
				list.add(data);
				c.moveToNext();
				if (list.size() > 50) {// stop after 51 items
					break;
				}
			}
			c.close();
			return list;
		} else {
			c.close();
			return list;
		}
	}

	/**
	 * Reads TB_SwimSection rows filtered on swimSection_iHealthCloud into Data_TB_SwimSection;
	 * unlike the other loaders it reads no change-type column, only LastChangeTime, and takes its
	 * ID from swimSection_DataID.
	 */
	final ArrayList loadSwimSections() {

		ArrayList list = null;
		DataBaseTools db = new DataBaseTools(context);
		Cursor c = db.selectData("TB_SwimSection", null,
				"swimSection_iHealthCloud=" + DatabaseUtils.sqlEscapeString(email));
		c.moveToFirst(); // ensure start at the first

		if (c.getCount() > 0) { // is it has data
			list = new ArrayList();

			for (int i = 0; i < c.getCount(); i++) {
				Data_TB_SwimSection data = new Data_TB_SwimSection();

				// Set from email for the same reason as in loadWorkouts.
				data.setSwimSection_iHealthCloud(email);
				data.setSwimSection_City(c.getString(c
						.getColumnIndex("swimSection_City")));
				data.setSwimSection_DeviceID(c.getString(c
						.getColumnIndex("swimSection_DeviceID")));
				data.setSwimSection_DeviceSource(c.getString(c
						.getColumnIndex("swimSection_DeviceSource")));
				data.setSwimSection_Lat(c.getDouble(c
						.getColumnIndex("swimSection_Lat")));
				data.setSwimSection_Lon(c.getDouble(c
						.getColumnIndex("swimSection_Lon")));
				data.setSwimSection_LastChangeTime(c.getLong(c
						.getColumnIndex("swimSection_LastChangeTime")));
				data.setSwimSection_Note(c.getString(c
						.getColumnIndex("swimSection_Note")));
				data.setSwimSection_NoteTS(c.getLong(c
						.getColumnIndex("swimSection_NoteTS")));
				data.setSwimSection_SwimCoastTime(c.getInt(c
						.getColumnIndex("swimSection_SwimCoastTime")));
				data.setSwimSection_Endtime(c.getLong(c
						.getColumnIndex("swimSection_Endtime")));
				data.setSwimSection_StartTime(c.getLong(c
						.getColumnIndex("swimSection_StartTime")));
				data.setSwimSection_PoolLength(c.getInt(c
						.getColumnIndex("swimSection_PoolLength")));
				data.setSwimSection_DataID(c.getString(c
						.getColumnIndex("swimSection_DataID")));
				data.setSwimSection_SpendTimeBackStroke(c.getInt(c
						.getColumnIndex("swimSection_SpendTimeBackStroke")));
				data.setSwimSection_SpendTimeBreastStroke(c.getInt(c
						.getColumnIndex("swimSection_SpendTimeBreastStroke")));
				data.setSwimSection_SpendTimeFreeStroke(c.getInt(c
						.getColumnIndex("swimSection_SpendTimeFreeStroke")));
				data.setSwimSection_SpendTimeUnrecognized(c.getInt(c
						.getColumnIndex("swimSection_SpendTimeUnrecognized")));
				data.setSwimSection_SumCalories(c.getFloat(c
						.getColumnIndex("swimSection_SumCalories")));
				data.setSwimSection_SumThrashTimes(c.getInt(c
						.getColumnIndex("swimSection_SumThrashTimes")));
				data.setSwimSection_SumTripCount(c.getInt(c
						.getColumnIndex("swimSection_SumTripCount")));
				data.setSwimSection_TimeZone(c.getFloat(c
						.getColumnIndex("swimSection_TimeZone")));
				data.setSwimSection_Weather(c.getString(c
						.getColumnIndex("swimSection_Weather")));

				list.add(data);
				c.moveToNext();
				if (list.size() > 50) {// stop after 51 items
					break;
				}
			}
			c.close();
			return list;
		} else {
			c.close();
			return list;
		}
	}

	// task 调度 定时 30s
	public final Timer timer = new Timer();
	/**
	 * Holds only the most recent SyncTask; each Start_timer call replaces it, while earlier tasks
	 * stay scheduled on the timer.
	 */
	public TimerTask task;

	/**
	 * Schedules a new SyncTask built with this instance to run first after 1 s and then every 30
	 * s, on the timer's single background thread.
	 */
	public void Start_timer() {
		task = new SyncTask(this);
		try {
			timer.schedule(task, 1000l, 30 * 1000l);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public void Stop_timer() {
		// Timer.cancel discards every scheduled task and the timer cannot accept new ones; since
		// the field is final, this instance cannot restart syncing.
		timer.cancel();
	}
}
