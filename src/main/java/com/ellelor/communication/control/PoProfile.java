/*
 * Holds the string keys shared by the pulse-oximeter code. These are field names for measurement
 * values, action names that PoControl hands to the command cache to match replies and errors, and
 * cpo_ keys for status flags and reading values.
 */
package com.ellelor.communication.control;

public class PoProfile {

	/**
	 * Keys are compared as exact text, so changing a value means every writer and reader of that
	 * key must change with it.
	 */
	public final static String MEASURE_DATE_PO      = "measureDate";
	public final static String DATAID      			= "dataID";
	
	/**
	 * The value strings do not always follow the constant names: PULSE_RATE_PO is "heartrate",
	 * BLOOD_OXYGEN_PO is "bloodoxygen" and PULSE_STRENGTH_PO is "pulsestrength". When tracing data
	 * through the code, search by value, not by name.
	 */
	public final static String	PULSE_WAVE_PO			= "pulseWave";
	public final static String	BLOOD_OXYGEN_PO			= "bloodoxygen";
	public final static String	PULSE_STRENGTH_PO		= "pulsestrength";
	public final static String	PULSE_RATE_PO			= "heartrate";
	public final static String	PI_PO					= "pi";
	public final static String BATTERY_PO 				= "battery";
	
	/**
	 * PoControl hands ACTION_CONTINUOUS_CPO, ACTION_SPOT_CHECK_CPO, ACTION_OFFLINEDATA_PO,
	 * ACTION_NO_OFFLINEDATA_PO and ACTION_BATTERY_PO to the cache as reply actions, and appends
	 * ACTION_ERROR_PO to each of these requests.
	 */
	public final static String ACTION_CONTINUOUS_CPO 	= "continuous_cpo";
	public final static String ACTION_SPOT_CHECK_CPO 	= "spot_check_cpo";
	public final static String ACTION_LIVEDA_PO				= "liveData_po";
	public final static String ACTION_RESULTDATA_PO			= "resultData_po";
	public final static String ACTION_OFFLINEDATA_PO			= "offlineData_po";
	/**
	 * OFFLINEDATA_PO lacks the _po suffix that ACTION_OFFLINEDATA_PO carries, so the two values
	 * differ by only three characters; keep them apart.
	 */
	public final static String OFFLINEDATA_PO				= "offlineData";
	public final static String ACTION_NO_OFFLINEDATA_PO		= "noOfflineData_po";
	public final static String ACTION_ERROR_PO				= "error_po";
	public final static String ACTION_BATTERY_PO			= "battery_po";
	
	/**
	 * Constants ending in _FLAG and those ending in _DATA are separate keys. One value also
	 * departs from its name: CPO_SENSOR_MALFUNCTION_DATA is "cpo_sensor_malfunctioning_data".
	 */
	public final static String CPO_MEASUREMENT_STATUS_FLAG = "cpo_measurement_status_flag";
	public final static String CPO_SENSOR_INTERFACE_DETECTED_DATA = "cpo_sensor_interface_detected_data";
	public final static String CPO_DS_STATUS_FLAG = "cpo_ds_status_flag";
	public final static String CPO_MEASUREMENT_STORAGE_DATA = "cpo_measurement_storage_data";
	public final static String CPO_TIMESTAMP_FLAG = "cpo_timestamp_flag";
	public final static String CPO_SENSOR_MALFUNCTION_DATA = "cpo_sensor_malfunctioning_data";
	public final static String CPO_UNKNOWN_SENSOR_CONNECTED_DATA = "cpo_unknown_sensor_connected_data";
	public final static String CPO_SENSOR_DISPLACED_DATA = "cpo_sensor_displaced_data";
	public final static String CPO_SENSOR_UNCONNECTED_TO_USER_DATA = "cpo_sensor_unconnected_to_user_data";
	public final static String CPO_SENSOR_DISCONNECTED_DATA = "cpo_sensor_disconnected_data";
	public final static String CPO_SIGNAL_ANALYSIS_ONGOING_DATA = "cpo_signal_analysis_ongoing_data";
	public final static String CPO_FULLY_QUALIFIED_DATA = "cpo_fully_qualified_data";
	public final static String CPO_VALIDATED_DATA = "cpo_validated_data";
	public final static String CPO_EXTENDED_DISPLAY_UPDATE_ONGOING_DATA = "cpo_extended_display_update_ongoing_data";
	public final static String CPO_EARLY_ESTIMATED_DATA = "cpo_early_estimated_data";
	public final static String CPO_TESTING_DATA = "cpo_testing_data";
	public final static String CPO_DEMONSTRATION_DATA = "cpo_demonstration_data";
	public final static String CPO_CALIBRATION_ONGOING_DATA = "cpo_calibration_ongoing_data";
	public final static String CPO_MEASUREMENT_ONGOING_DATA = "cpo_measurement_ongoing_data";
	public final static String CPO_MEASUREMENT_UNAVAILABLE_DATA = "cpo_measurement_unavailable_data";
	public final static String CPO_QUESTIONABLE_DETECTED_DATA = "cpo_questionable_detected_data";
	public final static String CPO_INVALID_DETECTED_DATA = "cpo_invalid_detected_data";
	public final static String CPO_TIMESTAMP_DATA = "cpo_timestamp_data";
	public final static String CPO_SPO2_PR_SLOW_FLAG = "cpo_spo2_pr_slow_flag";
	public final static String CPO_SPO2_PR_FAST_FLAG = "cpo_spo2_pr_fast_flag";
	public final static String CPO_LOW_PERFUSION_DETECTED_DATA = "cpo_low_perfusion_detected_data";
	public final static String CPO_NONPULSATILE_SIGNAL_DETECTED_DATA = "cpo_nonpulsatile_signal_detected_data";
	public final static String CPO_POOR_SIGNAL_DETECTED_DATA = "cpo_poor_signal_detected_data";
	public final static String CPO_SIGNAL_PROCESSING_IRREGULARITY_DATA = "cpo_signal_processing_irregularity_data";
	public final static String CPO_QUESTIONABLE_PULSE_DETECTED_DATA = "cpo_questionable_pulse_detected_data";
	public final static String CPO_ERRATIC_SIGNAL_DETECTED_DATA = "cpo_erratic_signal_detected_data";
	public final static String CPO_INADEQUATE_SIGNAL_DETECTED_DATA = "cpo_inadequate_signal_detected_data";
	public final static String CPO_PA_INDEX_FLAG = "cpo_pa_index_flag";
	/**
	 * SpO2 and pulse rate each have a plain, a slow and a fast key, and the pulse amplitude index
	 * has one key.
	 */
	public final static String CPO_SPO2_DATA = "cpo_spo2_data";
	public final static String CPO_SPO2_SLOW_DATA = "cpo_spo2_slow_data";
	public final static String CPO_SPO2_FAST_DATA = "cpo_spo2_fast_data";
	public final static String CPO_PR_DATA = "cpo_pr_data";
	public final static String CPO_PR_SLOW_DATA = "cpo_pr_slow_data";
	public final static String CPO_PR_FAST_DATA = "cpo_pr_fast_data";
	public final static String CPO_PULSE_AMPLITUDE_INDEX_DATA = "cpo_pulse_amplitude_index_data";
	public final static String CPO_CLOCK_SET_FLAG = "cpo_clock_set_flag";
	public final static String CPO_EQUIPMENT_MALFUNCTION_DATA = "cpo_equipment_malfunction_data";
}
