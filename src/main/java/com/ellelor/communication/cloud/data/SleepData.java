/*
 * Pairs an integer grade with a time string as a mutable bean, storing and returning both
 * unchanged.
 */
package com.ellelor.communication.cloud.data;

public class SleepData {
	private int grade;
	private String time;
	public int getGrade() {
		return grade;
	}
	public String getTime() {
		return time;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
