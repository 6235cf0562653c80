/*
 * Checks for and requests the READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE permissions.
 * checkPermission reports true only when both are granted on API 23 or later. requestPermission
 * asks for both at once, and the answer arrives asynchronously in the activity's permission result
 * callback under request code 1111.
 */
package com.rentador.android.medical_reports;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class MedicalReportPermissionHelper {


    public boolean checkPermission(Context context) {
        boolean isAccessAllowed = true;
        // Below API 23, permissions are granted at install time, so the check is skipped and
        // access is reported as allowed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isAccessAllowed = false;
            }

        }
        return isAccessAllowed;
    }


    public void requestPermission(Context context) {

        String[] PERMISSIONS_INITIAL = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Ask the user for permission
        ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_INITIAL, 1111);

    }
}
