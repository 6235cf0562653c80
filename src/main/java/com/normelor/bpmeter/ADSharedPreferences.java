/*
 * Holds the two weight-scale unit strings, pounds and kilograms.
 */
package com.normelor.bpmeter;

class ADSharedPreferences {
    static final String VALUE_WEIGHT_SCALE_UNITS_LBS = "lbs";
    static final String VALUE_WEIGHT_SCALE_UNITS_KG = "kg";
}
