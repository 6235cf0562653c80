/*
 * Stands in for the iHealth SDK's activity, sleep, workout and swim records (no registry serves the
 * SDK): plain holders that AM_Up fills from the local tables, with the setters it calls.
 */
package com.ellelor.communication.cloud.data

/** What the AM records share: the change, the phone's id and time, the place and the device. */
open class AmRecord {
    var changeType = 0
    var lastChangeTime = 0L
    var phoneDataID: String? = null
    var phoneCreateTime = 0L
    var lat = 0f
    var lon = 0f
    var timeZone = 0f
    var measureTime = 0L
    var mechineType: String? = null
    var mechineDeviceID: String? = null
    private var iHealthID: String? = null
    fun getiHealthID() = iHealthID
    fun setiHealthID(id: String?) { iHealthID = id }
}

class Data_AM_Activity : AmRecord() {
    var calorie = 0f
    var stepLength = 0
    var steps = 0
    var sumCalorie = 0
    var sumSteps = 0
}

class Data_AM_Sleep : AmRecord() {
    var sleepLevel = 0
    var timeSectionId: String? = null
}

class Data_TB_Workout {
    var workout_iHealthCloud: String? = null
    var workout_ChangeType = 0
    var workout_LastChangeTime = 0L
    var workout_PhoneCreateTime = 0L
    var workout_PhoneDataID: String? = null
    var workout_Lat = 0.0
    var workout_Lon = 0.0
    var workout_TimeZone = 0f
    var workout_SpendMinutes = 0
    var workout_Steps = 0
    var workout_Distance = 0
    var workout_Calories = 0f
    var workout_City: String? = null
    var workout_Temperature: String? = null
    var workout_Humidity: String? = null
    var workout_Atmosphere: String? = null
    var workout_WeatherCode: String? = null
    var workout_CommentNote: String? = null
    var workout_CommentTS = 0L
    var workout_CommentPic: String? = null
    var workout_MechineType: String? = null
    var workout_MechineDeviceID: String? = null
}

class Data_TB_Swim {
    var swim_iHealthCloud: String? = null
    var swim_ChangeType = 0
    var swim_LastChangeTime = 0L
    var swim_PhoneCreateTime = 0L
    var swim_PhoneDataID: String? = null
    var swim_Lat = 0.0
    var swim_Lon = 0.0
    var swim_TimeZone = 0f
    var swim_SpendMinutes = 0
    var swim_PullTimes = 0
    var swim_Storke = 0
    var swim_Cycles = 0
    var swim_Distance = 0
    var swim_Calories = 0f
    var swim_City: String? = null
    var swim_Temperature: String? = null
    var swim_WeatherCode: String? = null
    var swim_Humidity: String? = null
    var swim_Atmosphere: String? = null
    var swim_CommentPic: String? = null
    var swim_CommentTS = 0L
    var swim_endtime = 0L
    var swim_MechineType: String? = null
    var swim_MechineDeviceID: String? = null
    var swim_CommentNote: String? = null
    var swim_CutInTimeDif = 0
    var swim_CutOutTimeDif = 0
    var swim_ProcessFlag = 0
    var swim_StartTimeStamp = 0L
}

class Data_TB_SwimSection {
    var swimSection_iHealthCloud: String? = null
    var swimSection_City: String? = null
    var swimSection_DeviceID: String? = null
    var swimSection_DeviceSource: String? = null
    var swimSection_Lat = 0.0
    var swimSection_Lon = 0.0
    var swimSection_LastChangeTime = 0L
    var swimSection_Note: String? = null
    var swimSection_NoteTS = 0L
    var swimSection_SwimCoastTime = 0
    var swimSection_Endtime = 0L
    var swimSection_StartTime = 0L
    var swimSection_PoolLength = 0
    var swimSection_DataID: String? = null
    var swimSection_SpendTimeBackStroke = 0
    var swimSection_SpendTimeBreastStroke = 0
    var swimSection_SpendTimeFreeStroke = 0
    var swimSection_SpendTimeUnrecognized = 0
    var swimSection_SumCalories = 0f
    var swimSection_SumThrashTimes = 0
    var swimSection_SumTripCount = 0
    var swimSection_TimeZone = 0f
    var swimSection_Weather: String? = null
}
