/*
 * The medical reports API: a user's reports, and adding one whose file has been uploaded.
 */
package com.rentador.android.medical_reports;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MedicalReportService {

    @GET("v2/medicalreports/users/{userId}")
    Call<List<MedicalReport>> getMedicalReports(@Header("X-Auth-Token") String token, @Path("userId") String userId);

    @POST("v2/medicalreports")
    Call<MedicalReport> addMedicalReport(@Header("X-Auth-Token") String token, @Body MedicalReport medicalReport);
}
