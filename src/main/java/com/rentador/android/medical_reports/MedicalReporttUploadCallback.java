/*
 * Reports how a medical report upload ended: either with the resulting MedicalReport, or with an
 * error that carries no details.
 */
package com.rentador.android.medical_reports;

public interface MedicalReporttUploadCallback {
    void onMedicalReportFileUploadComplete(MedicalReport medicalReport);
    void onUploadError();
}
