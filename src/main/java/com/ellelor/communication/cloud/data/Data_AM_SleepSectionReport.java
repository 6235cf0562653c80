/*
 * Holds one sleep section record as a plain mutable bean, reached only through matching getter and
 * setter pairs. No accessor checks, converts or copies its value, so a caller fills the object
 * through setters in any order and reads the same values back.
 */
package com.ellelor.communication.cloud.data;

/**
 * Until set, numeric fields read as zero and string fields as null, so a getter called before its
 * setter returns 0, 0.0 or null rather than failing.
 */
public class Data_AM_SleepSectionReport {

	public int getActivity() {
		return activity;
	}

	public int getAwake() {
		return awake;
	}

	public int getAwakenTimes() {
		return awakenTimes;
	}

	public int getChangeType() {
		return changeType;
	}

	public String getCity() {
		return city;
	}

	public String getComment() {
		return comment;
	}

	public int getDeepSleep() {
		return deepSleep;
	}

	public int getFallSleep() {
		return fallSleep;
	}

	public long getLastChangeTime() {
		return lastChangeTime;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public long getMeasureTime() {
		return measureTime;
	}

	public String getMechineDeviceID() {
		return mechineDeviceID;
	}

	public String getMechineType() {
		return mechineType;
	}

	public int getMood() {
		return mood;
	}

	public int getNap() {
		return nap;
	}

	public long getPhoneCreateTime() {
		return phoneCreateTime;
	}

	public String getPhoneDataID() {
		return phoneDataID;
	}

	public int getSleep() {
		return sleep;
	}

	public long getSleepEndTime() {
		return sleepEndTime;
	}

	public long getSleepStartTime() {
		return sleepStartTime;
	}

	public String getTimeSectionId() {
		return timeSectionId;
	}

	/**
	 * The value is a float, so a fraction such as 5.5 is returned exactly as it was stored, with
	 * no rounding to whole numbers.
	 */
	public float getTimeZone() {
		return timeZone;
	}

	public String getWeather() {
		return weather;
	}

	public String getiHealthID() {
		return iHealthID;
	}

	public void setActivity(int activity) {
		this.activity = activity;
	}

	public void setAwake(int awake) {
		this.awake = awake;
	}

	public void setAwakenTimes(int awakenTimes) {
		this.awakenTimes = awakenTimes;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDeepSleep(int deepSleep) {
		this.deepSleep = deepSleep;
	}

	public void setFallSleep(int fallSleep) {
		this.fallSleep = fallSleep;
	}

	public void setLastChangeTime(long lastChangeTime) {
		this.lastChangeTime = lastChangeTime;
	}

	/**
	 * No range check is made, so any double, NaN included, is kept as passed; the same holds for
	 * setLon.
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setMeasureTime(long measureTime) {
		this.measureTime = measureTime;
	}

	public void setMechineDeviceID(String mechineDeviceID) {
		this.mechineDeviceID = mechineDeviceID;
	}

	public void setMechineType(String mechineType) {
		this.mechineType = mechineType;
	}

	public void setMood(int mood) {
		this.mood = mood;
	}

	public void setNap(int nap) {
		this.nap = nap;
	}

	public void setPhoneCreateTime(long phoneCreateTime) {
		this.phoneCreateTime = phoneCreateTime;
	}

	public void setPhoneDataID(String phoneDataID) {
		this.phoneDataID = phoneDataID;
	}

	public void setSleep(int sleep) {
		this.sleep = sleep;
	}

	public void setSleepEndTime(long sleepEndTime) {
		this.sleepEndTime = sleepEndTime;
	}

	/**
	 * Start and end times are set independently; nothing here requires the start to come before
	 * the end.
	 */
	public void setSleepStartTime(long sleepStartTime) {
		this.sleepStartTime = sleepStartTime;
	}

	public void setTimeSectionId(String timeSectionId) {
		this.timeSectionId = timeSectionId;
	}

	public void setTimeZone(float timeZone) {
		this.timeZone = timeZone;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setiHealthID(String iHealthID) {
		this.iHealthID = iHealthID;
	}

	/**
	 * Fields are declared after the accessors; each one is private and has exactly one getter and
	 * one setter above.
	 */
	private String phoneDataID;
	private long phoneCreateTime;
	private double lat;
	private double lon;
	private float timeZone;
	private int awake;//醒着
	private int deepSleep;//深眠
	private int fallSleep;//睡着
	private int sleep;//睡着
	private int awakenTimes;//唤醒次数
	private long sleepStartTime;//小睡开始时间
	private long sleepEndTime;//小睡结束时间
	private String timeSectionId;//小睡时间段标记，多个记录如果属于同一条小睡，则有相同的标示
	/**
	 * Held as an int, not a boolean, so the setter accepts any number; nothing in this class
	 * limits it to two states.
	 */
	private int nap;//是否属于小睡
	private String city;
	private String weather;
	private String comment;//备注
	private int mood;//情绪
	private int activity;//精神状态
	private long measureTime;//测量时间
	private String mechineType;
	private String mechineDeviceID;
	private String iHealthID;
	/**
	 * Any int is accepted; this class defines no set of allowed change types.
	 */
	private int changeType;
	private long lastChangeTime;//数据更新时时间戳

}
