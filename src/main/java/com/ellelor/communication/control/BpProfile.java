/*
 * Holds public constant keys and two integer error ids for blood pressure devices, grouped by the
 * suffix of each name: BP, ABPM, BP5S, BPM1, CBP, and a last set of function flags. Constants
 * named ACTION_ hold names of actions, and the others hold names of result fields or error ids.
 * The class has no state and no methods, so values are matched as exact, case-sensitive strings.
 * Many keys share one value across groups, and a few share one within a group, so a value alone
 * does not always tell which constant produced it.
 */
package com.ellelor.communication.control;

/**
 * the class to get results. these strings show relevant property value
 */
public class BpProfile {

    /** return error number */
    public static final String ERROR_NUM_BP = "error";

    /** return error description */
    public static final String ERROR_DESCRIPTION_BP = "description";

    /** error id: illegal argument */
    public static final int ERROR_ID_ILLEGAL_ARGUMENT = 400;

    /** error id: illegal operation */
    public static final int ERROR_ID_ILLAGEL_OPERATE = 401;

    /** get blood pressure */
    public static final String BLOOD_PRESSURE_BP = "pressure";

    /** get battery */
    public static final String BATTERY_BP = "battery";

    /** get pulse wave */
    public static final String PULSEWAVE_BP = "wave";

    /**
     * Holds the same "heartbeat" value as FLAG_HEARTBEAT_BP5S, so either constant names the same
     * field.
     */
    public static final String FLAG_HEARTBEAT_BP = "heartbeat";

    /** get historical number of results */
    public static final String HISTORICAL_NUM_BP = "offlinenum";

    /** get historical data */
    public static final String HISTORICAL_DATA_BP = "data";

    /** value parameter */
    public static final String ANGLE_BP = "value";

    /** get the angle of measurement */
    public static final String MEASUREMENT_STRAT_ANGLE_BP = "startAngle";

    /** get angle change */
    public static final String MEASUREMENT_ANGLE_CHANGE_BP = "measureAngleChange";

    /**
     * Its value differs from WHICH_ARM below, so the two constants name separate fields and cannot
     * stand in for each other.
     */
    public static final String MEASUREMENT_HAND_BP = "chooseHand";

    /** which arm is measured */
    public static final String WHICH_ARM = "which_arm";

    /** remaining measurement times */
    public static final String REMAINING_TIMES_BP = "remaining_times";

    /** the total number of cycle measurement */
    public static final String CYCLE_MEASURE_TIMES_BP = "cycle_measure_times";

    /**
     * systolic pressure
     */
    public static final String HIGH_BLOOD_PRESSURE_BP = "sys";

    /**
     * diastolic pressure
     */
    public static final String LOW_BLOOD_PRESSURE_BP = "dia";

    /** time */
    public static final String MEASUREMENT_DATE_BP = "time";

    /** non-normal heart rate */
    public static final String MEASUREMENT_AHR_BP = "arrhythmia";

    /** heart rate */
    public static final String PULSE_BP = "heartRate";

    /**
     * hsd value
     * */
    public static final String MEASUREMENT_HSD_BP = "hsd";

    /**
     * get device voltage
     * */
    public static final String VOLTAGE_BP = "voltage";

    /** data id of a measurement */
    public static final String DATAID = "dataID";

    /**
     * Its value differs from ACTION_HISTORICAL_OVER_BP5S, so code that must react to the end of
     * history for both groups has to test both constants.
     */
    public static final String ACTION_HISTORICAL_OVER_BP = "get_historical_over_bp";

    /**
     * The action values from here down to ACTION_HISTORICAL_DATA_BP end in "_bp", which keeps them
     * apart from the ABPM and BP5S actions, such as ACTION_BATTERY_ABPM and ACTION_BATTERY_BP5S,
     * that hold other suffixes.
     */
    public static final String ACTION_ONLINE_PRESSURE_BP = "online_pressure_bp";

    public static final String ACTION_ONLINE_PULSEWAVE_BP = "online_pulsewave_bp";

    /**
     * Holds "battery_bp", while the result field BATTERY_BP holds plain "battery", so the action
     * name and the field name differ.
     */
    public static final String ACTION_BATTERY_BP = "battery_bp";

    public static final String ACTION_ONLINE_RESULT_BP = "online_result_bp";

    /**
     * ACTION_ERROR_BP5S further down holds this same "error_bp", so an error action matches both
     * constants and the value cannot tell the two groups apart.
     */
    public static final String ACTION_ERROR_BP = "error_bp";

    /**
     * Paired by name with ACTION_ZOREOVER_BP below; the two values differ, and each must be used
     * exactly as spelled here.
     */
    public static final String ACTION_ZOREING_BP = "zoreing_bp";

    public static final String ACTION_ZOREOVER_BP = "zoreover_bp";

    /**
     * Holds "historicaldata_bp", unlike the field key HISTORICAL_DATA_BP, which is plain "data".
     */
    public static final String ACTION_HISTORICAL_DATA_BP = "historicaldata_bp";

    /**
     * Unlike its neighbours this action value has no "_bp" suffix and equals HISTORICAL_NUM_BP and
     * HISTORICAL_NUM_BP5S, all "offlinenum", so here the action name and the field name are one
     * string.
     */
    public static final String ACTION_HISTORICAL_NUM_BP = "offlinenum";

    /**
     * Holds the bare value "stop" with no device suffix, so it does not carry the "_bp" ending of
     * the actions around it.
     */
    public static final String ACTION_STOP_BP = "stop";

    public static final String ACTION_INTERRUPTED_BP = "interrupted_bp";

    /**
     * "enable_offline_bp" sits inside "disenable_offline_bp" below, so only a whole-string
     * comparison tells the two actions apart; a substring or endsWith test would match both.
     */
    public static final String ACTION_ENABLE_OFFLINE_BP = "enable_offline_bp";

    public static final String ACTION_DISENABLE_OFFLINE_BP = "disenable_offline_bp";

    /**
     * The action and its result field IS_ENABLE_OFFLINE below both hold "offlinestatus", so one
     * string serves as both the action and the key of its value.
     */
    public static final String ACTION_IS_ENABLE_OFFLINE = "offlinestatus";

    /** Return parameters {@link com.ellelor.communication.control.BpProfile#ACTION_IS_ENABLE_OFFLINE} */
    public static final String IS_ENABLE_OFFLINE = "offlinestatus";

    /**
     * Holds "activity_amount"; no other constant here shares it.
     */
    public static final String ACTIVITY_AMOUNT_BP = "activity_amount";

    /**
     * ACTION_SET_ANGLE_SUCCESS_BP and ACTION_SET_UNIT_SUCCESS_BP carry no "_bp" suffix, unlike
     * most BP actions above.
     */
    public static final String ACTION_SET_ANGLE_SUCCESS_BP = "set_angle_success";

    public static final String ACTION_ANGLE_BP = "angle_bp";

    /**
     * Holds "function_info_bp", distinct from ACTION_FUNCTION_INFORMATION_ABPM and
     * ACTION_FUNCTION_INFORMATION_BP5S, so each group's function information arrives under its own
     * action.
     */
    public static final String ACTION_FUNCTION_INFORMATION_BP = "function_info_bp";

    /**
     * Differs from ACTION_SET_UNIT_SUCCESS_ABPM further down, which holds a longer value, so the
     * BP and ABPM unit actions never match each other.
     */
    public static final String ACTION_SET_UNIT_SUCCESS_BP = "set_unit_success";

    /**
     * Holds "historical_num", which differs both from HISTORICAL_NUM_BP ("offlinenum") and from
     * the action ACTION_HISTORICAL_NUM_ABPM.
     */
    public static final String HISTORICAL_NUM_ABPM = "historical_num";

    /**
     * if true is setting successfully
     * */
    public static final String ACTION_SET_CYCLE_MEASURE_SUCCESS_ABPM = "action_set_cycle_measure_success_abpm";

    /**
     * if true is setting successfully
     * */
    public static final String ACTION_SET_UNIT_SUCCESS_ABPM = "action_set_unit_success_abpm";

    /**
     * The measure_ values of this group keep an upper-case letter after each underscore, and
     * MEASUREMENT_ANGLE_CHANGE_ABPM differs from the BP key "measureAngleChange", so each must be
     * compared case-sensitively and exactly as written.
     */
    public static final String MEASUREMEAT_MODE_ABPM = "measure_Mode";

    /**
     * get state of measurement
     * */
    public static final String MEASUREMENT_STATUS_EXERCISE_ABPM = "measure_Status_Exercise";

    /**
     * get the amount of exercise during measurement
     * */
    public static final String MEASUREMENT_AMOUNT_EXERCISE_ABPM = "measure_Amount_Exercise";

    /**
     * get the angle of change
     * */
    public static final String MEASUREMENT_ANGLE_CHANGE_ABPM = "measure_Angle_Change";

    /**
     * get the body movement results
     * */
    public static final String MEASUREMENT_BODY_MOVEMENT_ABPM = "measure_Body_Movement";

    /** get the start angle of measurement */
    public static final String MEASUREMENT_STRAT_ANGLE_ABPM = "startAngle";

    /**
     * get time to wear the device
     * */
    public static final String MEASUREMENT_TIME_ABPM = "measurement_time";

    /** whether the measurement is complete */
    public static final String MEASURE_IS_COMPLETE_ABPM = "measure_is_complete";

    /** whether medicine was taken */
    public static final String MEASURE_IS_MEDICINE_ABPM = "measure_is_medicine";

    /**
     * Same "dataID" value as DATAID and DATAID_BP5S, so all three groups use one key for the data
     * id.
     */
    public static final String DATAID_ABPM = "dataID";

    /**
     * get the time during wearing the device
     * */
    public static final String GET_MEASURE_TIME_ABPM = "get_measure_time";

    /**
     * get the first measure
     * */
    public static final String GET_FIRST_TIME_ABPM = "get_first_time";

    /**
     * get the second measure
     * */
    public static final String GET_SECOND_TIME_ABPM = "get_second_time";

    /**
     * get the third measure
     * */
    public static final String GET_THIRD_TIME_ABPM = "get_third_time";

    /**
     * get the forth measure
     * */
    public static final String GET_FORTH_TIME_ABPM = "get_forth_time";

    /**
     * Same value as REMAINING_TIMES_BP; the sys, dia, heartRate, voltage, hsd and arrhythmia keys
     * that follow also equal their BP counterparts, so BP and ABPM results share these field
     * names.
     */
    public static final String REMAINING_TIMES_ABPM = "remaining_times";

    /**
     * systolic pressure
     * */
    public static final String HIGH_BLOOD_PRESSURE_ABPM = "sys";

    /**
     * diastolic pressure
     * */
    public static final String LOW_BLOOD_PRESSURE_ABPM = "dia";

    /**
     * pulse
     * */
    public static final String PULSE_ABPM = "heartRate";

    /**
     * device voltage
     * */
    public static final String VOLTAGE_ABPM = "voltage";

    /**
     * HSD value
     * */
    public static final String MEASUREMENT_HSD_ABPM = "hsd";

    /**
     * arrhythmia value
     * */
    public static final String MEASUREMENT_AHR_ABPM = "arrhythmia";

    /**
     * action of looking up alarm
     * */
    public static final String ACTION_GET_ALARM_SETTING_ABPM = "action_get_alarm_setting_abpm";

    /**
     * if true, there's alarm function
     * */
    public static final String FUNCTION_HAVE_ALARM_SETTING_ABPM = "function_have_alarm_setting";

    /**
     * Ends in "_abpm" while the alarm_type_ keys that follow do not, so all of them stay distinct
     * strings even though they share a prefix.
     */
    public static final String ALARM_TYPE_ABPM = "alarm_type_abpm";

    /**
     * alarm value of other type
     * */
    public static final String ALARM_TYPE_OTHER_ABPM = "alarm_type_other";

    /**
     * alarm value of max systolic pressure
     * */
    public static final String ALARM_TYPE_HIGH_ABPM = "alarm_type_high";

    /**
     * alarm value of min diastolic pressure
     * */
    public static final String ALARM_TYPE_LOW_ABPM = "alarm_type_low";

    /**
     * alarm value of systolic pressure over normal
     * */
    public static final String ALARM_TYPE_EXCESS_ABPM = "alarm_type_excess";

    /**
     * alarm value of average systolic pressure over normal
     * */
    public static final String ALARM_TYPE_AVERAGE_ABPM = "alarm_type_average";

    /**
     * alarm value of heart rate
     * */
    public static final String ALARM_TYPE_HEART_RATE_ABPM = "alarm_type_heart_rate";

    /**
     * set the normal low limit
     * */
    public static final String ALARM_LOW_ABPM = "alarm_low";

    /**
     * set the normal high limit
     * */
    public static final String ALARM_HIGH_ABPM = "alarm_high";

    /**
     * Holds "alarm_setting_abpm", distinct from the action ACTION_SET_ALARM_ABPM and from
     * ACTION_GET_ALARM_SETTING_ABPM.
     */
    public static final String ALARM_SETTING_ABPM = "alarm_setting_abpm";

    /** whether the alarm sounds */
    public static final String IS_SOUND_ALARM_ABPM = "alarm_is_sound";

    /** whether the alarm vibrates */
    public static final String IS_VIBRATION_ALARM_ABPM = "alarm_is_vibration";

    /** whether the alarm is visual */
    public static final String IS_VISUAL_ALARM_ABPM = "alarm_is_visual";

    /**
     * if true, it can set measurement unit
     * */
    public static final String FUNCTION_HAVE_SHOW_UNIT_SETTING_ABPM = "function_have_show_unit_setting";

    /**
     * From here the function_ keys of the ABPM group equal their BP5S twins pair by pair, for
     * example "function_operating_state" in both, so one lookup by value serves both groups.
     */
    public static final String FUNCTION_OPERATING_STATE_ABPM = "function_operating_state";

    /**
     * if true, there's offline function
     * */
    public static final String FUNCTION_HAVE_OFFLINE_ABPM = "function_have_offline";

    /**
     * if true, there's multi-uploaded function
     * */
    public static final String FUNCTION_IS_MULTI_UPLOAD_ABPM = "function_is_multi_upload";

    /**
     * Same "function_memory_group" value as FUNCTION_MEMORY_GROUP_BP5S.
     */
    public static final String FUNCTION_MEMORY_GROUP_ABPM = "function_memory_group";

    /**
     * if true, the device has an angle sensor
     * */
    public static final String FUNCTION_HAVE_ANGLE_SENSOR_ABPM = "function_have_angle_sensor";

    /**
     * Same "function_is_upair_measure" value as FUNCTION_IS_UPAIR_MEASURE_BP5S, while
     * FUNCTION_IS_UPAIR_MEASURE at the end of the class holds a different, camelCase value.
     */
    public static final String FUNCTION_IS_UPAIR_MEASURE_ABPM = "function_is_upair_measure";

    /**
     * if true, there is HSD function for the device
     * */
    public static final String FUNCTION_HAVE_HSD_ABPM = "function_have_hsd";

    /**
     * Same value as FUNCTION_IS_ARM_MEASURE_BP5S.
     */
    public static final String FUNCTION_IS_ARM_MEASURE_ABPM = "function_is_arm_measure";

    /**
     * No BP5S constant shares this "function_is_autocycle_measure" value.
     */
    public static final String FUNCTION_IS_AUTOCYCLE_MEASURE_ABPM = "function_is_autocycle_measure";

    /**
     * the maximum capacity for the offline data that the device stored
     * */
    public static final String FUNCTION_MAX_MEMORY_CAPACITY_ABPM = "function_max_memory_capacity";

    /**
     * if true, there's auto power-off function for the device
     * */
    public static final String FUNCTION_HAVE_POWEROFF_ABPM = "function_have_poweroff";

    /**
     * if true, the offline data stored in the device are allowed to be deleted
     * */
    public static final String FUNCTION_ALLOW_DELETE_OFFLINEDATA_ABPM = "function_allow_delete_offlinedata";

    /** if true, the device has activity detection */
    public static final String FUNCTION_HAVE_ACTIVITY_DETECTION_ABPM = "function_have_activity_detection";

    /**
     * Same "function_show_unit" value as FUNCTION_SHOW_UNIT_BP5S; compare
     * FUNCTION_HAVE_SHOW_UNIT_SETTING_ABPM, a separate key.
     */
    public static final String FUNCTION_SHOW_UNIT_ABPM = "function_show_unit";
    /**
     * if true, the device has been set for auto-update
     * */
    public static final String FUNCTION_IS_AUTO_UPDATE_ABPM = "function_is_auto_update";

    /**return parameters*/
    public static final String BATTERY_ABPM = "battery";

    /** get data that store when user wear the device*/
    public static final String HISTORICAL_DATA_ABPM = "data";

    /**action of get data when user wear the device*/
    public static final String ACTION_HISTORICAL_DATA_ABPM = "historical_data_abpm";

    /**action of get number of measurements*/
    public static final String ACTION_HISTORICAL_NUM_ABPM = "action_historical_num_abpm";

    /**
     * Holds "action_set_alarm_abpm", distinct from the lookup action
     * ACTION_GET_ALARM_SETTING_ABPM.
     */
    public static final String ACTION_SET_ALARM_ABPM = "action_set_alarm_abpm";

    /**action of getting the battery*/
    public static final String ACTION_BATTERY_ABPM = "action_battery_abpm";

    /**action of getting other alarm function*/
    public static final String ACTION_ALARM_TYPE_ABPM = "action_alarm_type_abpm";

    /** action of getting function information */
    public static final String ACTION_FUNCTION_INFORMATION_ABPM = "action_function_information_abpm";

    /**
     * Holds "body_movement", the same value as FEATURE_BODY_MOVEMENT_CBP but not
     * MEASUREMENT_BODY_MOVEMENT_ABPM ("measure_Body_Movement"), so BP5S and CBP share this field
     * name while ABPM does not.
     */
    public static final String MEASUREMENT_BODY_MOVEMENT_BP5S = "body_movement";
    /**
     *  flag of heart beat existence
     * */
    public static final String FLAG_HEARTBEAT_BP5S = "heartbeat";
    /**
     *  parameter
     * */
    public static final String MEASUREMENT_AHR_BP5S = "arrhythmia";
    /**
     *  parameter
     * */
    public static final String HIGH_BLOOD_PRESSURE_BP5S = "sys";
    /**
     *  parameter
     * */
    public static final String LOW_BLOOD_PRESSURE_BP5S = "dia";
    /**
     * parameter
     * */
    public static final String MEASUREMENT_DATE_BP5S = "time";
    /**
     *  parameter
     * */
    public static final String BATTERY_BP5S = "battery";
    /**
     * parameter
     * */
    public static final String ERROR_NUM_BP5S = "error";
    /**
     * parameter
     * */
    public static final String ERROR_DESCRIPTION_BP5S = "description";
    /**
     * error id: illegal argument
     * */
    public static final int ERROR_ID_ILLEGAL_ARGUMENT_BP5S = 400;
    /**
     * error id: illegal operation
     * */
    public static final int ERROR_ID_ILLAGEL_OPERATE_BP5S = 401;

    /**
     * Same "dataID" value as DATAID and DATAID_ABPM.
     */
    public static final String DATAID_BP5S = "dataID";

    /**
     * Holds "historical_data", not the "data" used by HISTORICAL_DATA_BP and HISTORICAL_DATA_ABPM,
     * so BP5S history sits under its own key.
     */
    public static final String HISTORICAL_DATA_BP5S = "historical_data";

    /**
     * Holds "offlinenum", the same value as HISTORICAL_NUM_BP and ACTION_HISTORICAL_NUM_BP.
     */
    public static final String HISTORICAL_NUM_BP5S = "offlinenum";

    /**
     * Holds "scheme_id"; no other constant shares it.
     */
    public static final String SCHEMEID_BP5S = "scheme_id";

    /**
     * Holds "action_online_result", which differs from ACTION_ONLINE_RESULT_BP
     * ("online_result_bp").
     */
    public static final String ACTION_ONLINE_RESULT_BP5S = "action_online_result";

    /**
     * Same "action_history_data" value as ACTION_HISTORY_DATA_CBP, so this action matches both the
     * BP5S and CBP constants.
     */
    public static final String ACTION_HISTORICAL_DATA_BP5S = "action_history_data";

    /**
     * "action_historical_num" is the start of ACTION_HISTORICAL_NUM_ABPM's value, so only a
     * whole-string comparison keeps the two apart.
     */
    public static final String ACTION_HISTORICAL_NUM_BP5S = "action_historical_num";

    /**
     * Holds "action_historical_over", which differs from ACTION_HISTORICAL_OVER_BP.
     */
    public static final String ACTION_HISTORICAL_OVER_BP5S = "action_historical_over";
    /**
     *  found error
     * */
    public static final String ACTION_ERROR_BP5S = "error_bp";

    /**
     * These last three BP5S actions end in "_bp5s", unlike the BP5S actions just above, which
     * carry no suffix.
     */
    public static final String ACTION_MEASURE_STATUS_BP5S = "action_measure_status_bp5s";

    public static final String ACTION_BATTERY_BP5S = "action_battery_bp5s";

    public static final String ACTION_FUNCTION_INFORMATION_BP5S = "action_function_information_bp5s";
    /**
     * return parameters {@link #ACTION_MEASURE_STATUS_BP5S}
     * what type of measure
     * */
    public static final String REPEATEDLY_MEASURE_STATUS_BP5S = "repeatedly_measure_status";
    /**
     * return parameters for {@link #ACTION_MEASURE_STATUS_BP5S}
     * the time that left for measurement
     * */
    public static final String REMAINING_MEASURE_TIME_BP5S = "remaining_measure_time";
    /**
     * return parameters for {@link #ACTION_MEASURE_STATUS_BP5S}
     * the total time for measurement
     * */
    public static final String TOTAL_MEASURE_TIME_BP5S = "total_measure_time";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_IS_MULTI_UPLOAD_BP5S = "function_is_multi_upload";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_MEMORY_GROUP_BP5S = "function_memory_group";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_HAVE_ANGLE_SENSOR_BP5S = "function_have_angle_sensor";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_IS_UPAIR_MEASURE_BP5S = "function_is_upair_measure";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_HAVE_HSD_BP5S = "function_have_hsd";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_IS_ARM_MEASURE_BP5S = "function_is_arm_measure";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_HAVE_OFFLINE_BP5S = "function_have_offline";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_SHOW_UNIT_BP5S = "function_show_unit";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_MAX_MEMORY_CAPACITY_BP5S = "function_max_memory_capacity";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_HAVE_SHOW_UNIT_SETTING_BP5S = "function_have_show_unit_setting";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_IS_SUPPORT_UPDATE_BP5S = "function_is_support_update";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_HAVE_REPEATEDLY_MEASURE_BP5S = "function_have_repeatedly_measure";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_HAVE_ANGLE_SETTING_BP5S = "function_have_angle_setting";
    /**
     * return parameters {@link #ACTION_FUNCTION_INFORMATION_BP5S}
     * */
    public static final String FUNCTION_OPERATING_STATE_BP5S = "function_operating_state";

    /**
     * Keys from here to ROUTER_URL_BPM1 all end in "_bpm1", except FUNCTION_IS_ABI_DEVICE, and
     * none shares a value with another group.
     */
    public static final String ACTION_IDPS_BPM1 = "action_idps_bpm1";

    /**
     * Holds "is_abi_device", with neither the "function_" prefix nor the "_bpm1" suffix of its
     * neighbours.
     */
    public static final String FUNCTION_IS_ABI_DEVICE = "is_abi_device";

    public static final String MANUFACTURER_BPM1 = "manufacturer_bpm1";

    /**
     * MODEL_NUMBER_BPM1 and SERIAL_NUMBER_BPM1 keep a camelCase part before "_bpm1", so they must
     * be matched with that case.
     */
    public static final String MODEL_NUMBER_BPM1 = "modelNumber_bpm1";

    public static final String SERIAL_NUMBER_BPM1 = "serialNumber_bpm1";

    public static final String HARDWARE_BPM1 = "hardware_bpm1";

    public static final String FIRMWARE_BPM1 = "firmware_bpm1";

    public static final String PROTOCOL_VERSION_BPM1 = "protocol_version_bpm1";

    /**
     * Paired by name with the ROUTER_ field keys below.
     */
    public static final String ACTION_ROUTERS_BPM1 = "action_routers_bpm1";

    public static final String ROUTER_SSID_BPM1 = "router_ssid_bpm1";

    public static final String ROUTER_CHANNEL_BPM1 = "router_channel_bpm1";

    public static final String ROUTER_SECURITY_BPM1 = "router_security_bpm1";

    public static final String ROUTER_RSSI_BPM1 = "router_rssi_bpm1";

    public static final String ROUTER_PID_BPM1 = "router_pid_bpm1";

    /**
     * Paired by name with STATE_NUMBER_BPM1 and STATE_DESCRIPTION_BPM1, in the same way
     * ERROR_NUM_BP and ERROR_DESCRIPTION_BP pair up.
     */
    public static final String ACTION_STATE_BPM1 = "action_state_bpm1";

    public static final String STATE_NUMBER_BPM1 = "state_number_bpm1";

    public static final String STATE_DESCRIPTION_BPM1 = "state_description_bpm1";

    /**
     * ACCESSORY_NAME_BPM1 and MAC_BPM1 hold plain key names ending in "_bpm1".
     */
    public static final String ACCESSORY_NAME_BPM1 = "accessory_name_bpm1";

    public static final String MAC_BPM1 = "mac_bpm1";

    /**
     * ROUTER_PWD_BPM1 and ROUTER_URL_BPM1 are key names only; they hold no value of their own
     * beyond the key string.
     */
    public static final String ROUTER_PWD_BPM1 = "router_pwd_bpm1";

    public static final String ROUTER_URL_BPM1 = "router_url_bpm1";



    /**
     * online result parameter
     * */
    public static final String CBPINFO_SYS = "bp_sys";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_DIA = "bp_dia";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_MAP = "bp_map";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_UNIT = "bp_unit";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_TIMESTAMP_FLAG = "bp_timestamp_flag";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_TIMESTAMP = "bp_timestamp";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_PULSE_RATE_FLAG = "bp_pulse_rate_flag";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_PULSE_RATE = "bp_pulse_rate";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_PULSE_RATE_RANGE = "bp_pulse_rate_range";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_USER_ID_FLAG = "bp_user_id_flag";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_USER_ID = "bp_user_id";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_MEASURE_STATUS_FLAG = "bp_measure_status_flag";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_HSD_FLAG = "bp_hsd_flag";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_HSD = "bp_hsd";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_IRREGULAR = "bp_irregular";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_CUF_FIT = "bp_cuf_fit";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_POSITION = "bp_position";

    /**
     * online result parameter
     * */
    public static final String CBPINFO_BODY_MOVEMENT = "bp_body_movement";

    /**
     * history data parameter
     * */
    public static final String HISTORY_DATA_CBP = "history_data";

    /**
     * action of history data
     * */
    public static final String ACTION_HISTORY_DATA_CBP = "action_history_data";

    /**
     * Its value keeps two underscores before "choose", and CHOOSE_USER_CBP's "choose_user" sits
     * inside it, so the two must be compared as whole strings exactly as written.
     */
    public static final String ACTION_CONFORM_CHOOSE_USER_CBP = "action_conform__choose_user";

    /**
     * Holds "choose_user", a field key distinct from the action above.
     */
    public static final String CHOOSE_USER_CBP = "choose_user";

    /**
     * Holds "action_set_time"; no other constant shares it.
     */
    public static final String ACTION_SET_TIME_CBP = "action_set_time";

    /**
     * action of battery
     * */
    public static final String ACTION_BATTERY_CBP = "action_battery";

    /**
     * battery parameter
     * */
    public static final String BATTERY_CBP = "battery";

    /**
     * action of feature
     * */
    public static final String ACTION_FEATURE_CBP = "action_feature";

    /**
     * feature parameter
     * */
    public static final String FEATURE_MULTIPLE_BOND_CBP = "multiple_bond";

    /**
     * feature parameter
     * */
    public static final String FEATURE_MEASUREMENT_POSITION_DETECTION_CBP = "measurement_position_detection";

    /**
     * feature parameter
     * */
    public static final String FEATURE_BODY_MOVEMENT_CBP = "body_movement";

    /**
     * feature parameter
     * */
    public static final String FEATURE_FIT_DETECTION_CBP = "fit_detection";

    /**
     * feature parameter
     * */
    public static final String FEATURE_IRREGULAR_PULSE_DETECTION_CBP = "irregular_pulse_detection";

    /**
     * feature parameter
     * */
    public static final String FEATURE_PULSE_RATE_RANGE_DETECTION_CBP = "pulse_rate_range_detection";

    /**
     * The only constant with the BP3M suffix.
     */
    public static final String ACTION_RESET_BP3M="action_reset_bp3m";

    /**
     * FUNCTION_LEFT_RIGHT_LIMB and FUNCTION_UP_LOW_LIMB hold snake_case values with no device
     * suffix.
     */
    public static final String FUNCTION_LEFT_RIGHT_LIMB = "left_right_limb";


    public static final String FUNCTION_UP_LOW_LIMB = "up_low_limb";

    /**
     * FUNCTION_AUTO_BACKCONNECT_SWITCH and FUNCTION_HAVE_AUTO_BACKCONNECT are separate keys that
     * differ by their prefix.
     */
    public static final String FUNCTION_AUTO_BACKCONNECT_SWITCH = "auto_backconnect_switch";
    public static final String FUNCTION_HAVE_AUTO_BACKCONNECT = "have_auto_backconnect";
    /**
     * Holds "haveAngleSet", which differs from FUNCTION_HAVE_ANGLE_SETTING_BP5S
     * ("function_have_angle_setting"), so the two cannot be swapped.
     */
    public static final String FUNCTION_HAVE_ANGLE_SETTING = "haveAngleSet";

    /**
     * The camelCase values from here through FUNCTION_HAVE_OFFLINE differ from the snake_case
     * function_ keys of the ABPM and BP5S groups, for example "haveHSD" against
     * "function_have_hsd" and "mutableUpload" against "function_is_multi_upload".
     */
    public static final String FUNCTION_HAVE_ANGLE_SENSOR = "haveAngleSensor";
    public static final String FUNCTION_HAVE_HSD = "haveHSD";
    public static final String FUNCTION_IS_ARM_MEASURE = "armMeasureFlg";
    public static final String FUNCTION_IS_MULTI_UPLOAD = "mutableUpload";
    public static final String FUNCTION_IS_UPAIR_MEASURE = "upAirMeasureFlg";
    public static final String FUNCTION_HAVE_SELF_UPDATE = "selfUpdate";
    public static final String FUNCTION_HAVE_OFFLINE = "haveOffline";
    /**
     * FUNCTION_HAVE_OFFLINE_SETTING and FUNCTION_OFFLINE_SWITCH return to snake_case and differ
     * from "haveOffline" above.
     */
    public static final String FUNCTION_HAVE_OFFLINE_SETTING = "have_offline_set";
    public static final String FUNCTION_OFFLINE_SWITCH = "offline_set_switch";
    /**
     * Holds "is_simultaneous_measure"; no other constant shares it.
     */
    public static final String FUNCTION_IS_SIMULTANEOUS_MEASURE= "is_simultaneous_measure";
    /**
     * These two ABPM actions end in "_abpm", like the other ABPM actions.
     */
    public static final String ACTION_DELETE_ALL_MEMORY_SUCCESS_ABPM = "action_delete_all_memory_success_abpm";
    public static final String ACTION_GET_CYCLE_MEASURE_ABPM = "action_get_cycle_measure_abpm";

    /**
     * These two BP5S success actions carry no "_bp5s" suffix, and differ from each other only in
     * "delete" against "set".
     */
    public static final String ACTION_DELETE_REPEATEDLY_MEASURE_SETTING_SUCCESS_BP5S ="action_delete_repeatedly_measure_setting_success";

    public static final String ACTION_SET_REPEATEDLY_MEASURE_SETTING_SUCCESS_BP5S ="action_set_repeatedly_measure_setting_success";
}
