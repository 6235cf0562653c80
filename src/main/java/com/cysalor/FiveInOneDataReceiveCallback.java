/*
 * Callback through which parsed monitor data is delivered: firmware and hardware strings, SpO2,
 * temperature, NIBP and ECG results, plus single ECG and SpO2 wave samples.
 */
package com.cysalor;

import com.cysalor.data.ECG;
import com.cysalor.data.NIBP;
import com.cysalor.data.SpO2;
import com.cysalor.data.Temp;

public interface FiveInOneDataReceiveCallback {
    void onFirmwareReceived(String firmware);
    void onHardwareReceived(String hardware);
    void onSpO2Received(SpO2 spo2);
    void onTempReceived(Temp temp);
    void onNIBPReceived(NIBP nibp);
    void onECGReceived(ECG ecg);
    void onECGWaveReceived(int ecgWave);
    void onSpO2WaveReceived(int spo2Wave);
}
