/*
 * A mutable record of one measurement: weight and body fat, step activity (distance, steps,
 * calories), heart rate, a note and timestamps. Values come in only through setters, and none of
 * the fields can be read back within this class. The hour field has no setter of its own and is
 * always derived whenever the measurement time is set.
 */
package com.calrovia.ble.bean;

import java.util.Calendar;

public class MeasurementData {
    /**type  <p>
     *  <b>说明</b> 类型
     */
    private int type;
    /**flag  <p>
     *  <b>说明</b> 标志位
     */
    private int flag;
    /**timeMillis  <p>
     *  <b>说明</b> 日期
     */
    private long timeMillis;
    /**hour  <p>
     *  <b>说明</b> 小时
     */
    private int hour;
    /**updateTime  <p>
     *  <b>说明</b> 更新时间
     */
    private long updateTime;
    /**weight  <p>
     *  <b>说明</b> 体重
     */
    private double weight;
    /**bodyFat  <p>
     *  <b>说明</b> 体脂
     */
    private double bodyFat;
    /**distance  <p>
     *  <b>说明</b> 跑步距离
     */
    private int distance;
    /**steps  <p>
     *  <b>说明</b> 跑步步数
     */
    private int steps;
    /**calories  <p>
     *  <b>说明</b> 跑步热量
     */
    private int calories;
    /**heartRate  <p>
     *  <b>说明</b> 心率
     */
    private int heartRate;
    /**note  <p>
     *  <b>说明</b> 备注
     */
    private String note;
    public void setType(int type)
    {
        this.type = type;
    }
    public void setFlag(int flag)
    {
        this.flag = flag;
    }
    public void setSteps(int steps)
    {
        this.steps = steps;
    }
    public void setDistance(int distance)
    {
        this.distance = distance;
    }
    public void setCalories(int calories)
    {
        this.calories = calories;
    }
    public void setBodyFat(double bodyFat)
    {
        this.bodyFat = bodyFat;
    }
    public void setHeartRate(int heartRate)
    {
        this.heartRate = heartRate;
    }
    /**
     * Sets the timestamp and also recomputes hour, so calling this is the only way hour changes.
     */
    public void setTimeMillis(long timeMillis)
    {
        this.timeMillis = timeMillis;
        // Calendar.getInstance uses the device's default time zone, so the derived hour depends on
        // it; for example, timeMillis 0 gives hour 0 under UTC but hour 8 under UTC+8.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
    }
    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }
    public void setNote(String note)
    {
        this.note = note;
    }
    public void setWeight(double weight)
    {
        this.weight = weight;
    }

}
