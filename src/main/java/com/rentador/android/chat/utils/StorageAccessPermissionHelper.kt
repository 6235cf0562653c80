/*
 * Every check is synchronous and looks at the current grant state only. The camera flow asks for
 * the camera and both storage permissions in a single request, and the file flow asks only for
 * storage. Each flow uses its own request code.
 */
package com.rentador.android.chat.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * Checks and asks for the permissions that picking and taking pictures and files needs. The answers
 * come back to the activity's onRequestPermissionsResult under these request codes.
 */
class StorageAccessPermissionHelper {

    fun checkCameraPermission(activity: Activity) = isGranted(activity, Manifest.permission.CAMERA)

    /**
     * Passes only when both read and write are granted; one denied permission is enough to make it
     * false.
     */
    fun checkStoragePermission(activity: Activity) =
            isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun requestCameraAndStoragePermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), CAMERA_AND_STORAGE_REQUEST_CODE)
    }

    fun requestStoragePermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_REQUEST_CODE)
    }

    /**
     * True only for PERMISSION_GRANTED, so any denied state gives false.
     */
    private fun isGranted(activity: Activity, permission: String) =
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        /**
         * The two codes differ, so onRequestPermissionsResult can tell which of the two requests
         * it is answering.
         */
        const val CAMERA_AND_STORAGE_REQUEST_CODE = 4321
        const val STORAGE_REQUEST_CODE = 1234
    }
}
