/*
 * What a tap on a report does: with storage access, the system DownloadManager saves the report's file
 * to Downloads under the report's name; without it, the permission is asked for.
 */
package com.rentador.android.medical_reports;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

public class MedicalReportItemViewModel {

    /**
     * The permission check comes first. Without the permission it is only requested and nothing is
     * downloaded, so the user taps again after granting it.
     */
    public void downloadReport(Context context, MedicalReport medicalReport) {
        MedicalReportPermissionHelper permissionHelper = new MedicalReportPermissionHelper();
        if (!permissionHelper.checkPermission(context)) {
            permissionHelper.requestPermission(context);
            return;
        }
        Uri uri = Uri.parse(medicalReport.getUrl());
        String extension = FileHelper.getExtensionForFilePath(uri.getPath());
        // The report's name is used as the file name, falling back to the URL's last path segment
        // when the name is null.
        String name = medicalReport.getName() != null ? medicalReport.getName() : uri.getLastPathSegment();
        // If the name's extension differs from the URL's, the URL's extension is appended. A name
        // that already has it stays as it is.
        if (!FileHelper.getExtensionForFilePath(name).equals(extension)) {
            name += extension;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(name);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        // An empty extension skips the MIME lookup. A null lookup result leaves the type for
        // DownloadManager to decide.
        if (extension.length() > 0) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
            if (mimeType != null) {
                request.setMimeType(mimeType);
            }
        }
        // The notification stays after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The system service carries out the download after this returns, and the returned id is
        // not kept. The toast only says the download has started.
        downloadManager.enqueue(request);
        Toast.makeText(context, context.getString(R.string.downloading), Toast.LENGTH_SHORT).show();
    }
}
