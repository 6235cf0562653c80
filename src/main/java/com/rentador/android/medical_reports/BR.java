/*
 * Assigns fixed integer ids from 0 to 7 to a set of names.
 */
package com.rentador.android.medical_reports;

public class BR {
    /**
     * _all is 0, and the remaining names follow in alphabetical order with one id each.
     */
    public static final int _all = 0;
    public static final int bodyAnalyzerDeviceViewModel = 1;
    public static final int bpDeviceInputViewModel = 2;
    public static final int bpDeviceViewModel = 3;
    public static final int careplanDescription = 4;
    public static final int careplanHeader = 5;
    public static final int careplanListViewModel = 6;
    public static final int deviceHelpViewModel = 7;
}
