/*
 * Mutable record for one activity day report that groups who and what produced it, its time
 * fields, place and weather, and the day's activity and plan figures. Every setter stores its
 * argument as given with no checks or conversion, and a field never set keeps the Java default of
 * null, 0 or 0.0.
 */
package com.ellelor.communication.cloud.data;

public class Data_AM_ActivityDayReport {
	private String phoneDataID;// 本条记录与手机数据库记录对应ID(手机生成的唯一ID)
	private String iHealthID;// 用户ID
	private String mechineType;// 设备类型
	private String mechineDeviceID;// 设备标识ID

	public String getPhoneDataID() {
		return phoneDataID;
	}

	public String getiHealthID() {
		return iHealthID;
	}

	public String getMechineType() {
		return mechineType;
	}

	public String getMechineDeviceID() {
		return mechineDeviceID;
	}

	public void setPhoneDataID(String phoneDataID) {
		this.phoneDataID = phoneDataID;
	}

	public void setiHealthID(String iHealthID) {
		this.iHealthID = iHealthID;
	}

	public void setMechineType(String mechineType) {
		this.mechineType = mechineType;
	}

	public void setMechineDeviceID(String mechineDeviceID) {
		this.mechineDeviceID = mechineDeviceID;
	}

	/**
	 * These time values are kept as raw longs, and nothing here converts units or checks that one
	 * comes before another.
	 */
	private long measureTime;
	private long phoneCreateTime;
	private long lastChangeTime;
	/**
	 * Being a float, the time zone can hold a non-whole value as well as a whole offset.
	 */
	private float timeZone;

	public long getMeasureTime() {
		return measureTime;
	}

	public long getPhoneCreateTime() {
		return phoneCreateTime;
	}

	public long getLastChangeTime() {
		return lastChangeTime;
	}

	public float getTimeZone() {
		return timeZone;
	}

	public void setMeasureTime(long measureTime) {
		this.measureTime = measureTime;
	}

	public void setPhoneCreateTime(long phoneCreateTime) {
		this.phoneCreateTime = phoneCreateTime;
	}

	public void setLastChangeTime(long lastChangeTime) {
		this.lastChangeTime = lastChangeTime;
	}

	public void setTimeZone(float timeZone) {
		this.timeZone = timeZone;
	}

	private String city;
	/**
	 * Coordinates default to 0.0, so an unset position cannot be told apart from a real point at
	 * 0, 0.
	 */
	private double lat;
	private double lon;
	private String weather;

	public String getCity() {
		return city;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getWeather() {
		return weather;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	/**
	 * Nothing here links steps, step length and calorie, so each figure must be set on its own.
	 */
	private float calorie;
	private int stepLength;
	private int steps;
	/**
	 * Kept as a plain int code whose values are not defined in this class.
	 */
	private int changeType;
	private String comment;
	/**
	 * Plan targets sit beside the actual figures but are never compared with them here.
	 */
	private int planSteps;
	private float planCalorie;
	
	public float getPlanCalorie() {
		return planCalorie;
	}

	public int getPlanSteps() {
		return planSteps;
	}

	public void setPlanCalorie(float planCalorie) {
		this.planCalorie = planCalorie;
	}

	public void setPlanSteps(int planSteps) {
		this.planSteps = planSteps;
	}

	public float getCalorie() {
		return calorie;
	}

	public int getStepLength() {
		return stepLength;
	}

	public int getSteps() {
		return steps;
	}

	public int getChangeType() {
		return changeType;
	}

	public String getComment() {
		return comment;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	public void setStepLength(int stepLength) {
		this.stepLength = stepLength;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
