/*
 * Value holder pairing a time string with integer calorie and step counts, read and written only
 * through its plain getters and setters.
 */
package com.ellelor.communication.cloud.data;

public class ActivityData {
	private String time;
	private int calorie;
	private int steps;

	public int getCalorie() {
		return calorie;
	}

	public int getSteps() {
		return steps;
	}

	public String getTime() {
		return time;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
