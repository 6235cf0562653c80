/*
 * Downloads a URL off the UI thread and writes the response body into a target file. The
 * constructor builds a cancelable dialog, and onPreExecute takes a partial wake lock and shows
 * that dialog. doInBackground streams the data and returns null on success or an error message on
 * failure. onPostExecute then releases the lock, hides the dialog, and either shows the error or
 * launches the stored intent for a result. Cancelling the dialog cancels the task, and the read
 * loop checks for that between chunks.
 */
package com.lanridor.caretaker.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanridor.caretaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file from a URL, stores it in a target file and publishes the download
 * progress while running.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * Must be an Activity, because onPostExecute casts it to start the result activity.
     */
    private Context mContext;
    /**
     * Acquired in onPreExecute and released in onPostExecute or onCancelled.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Started with startActivityForResult only after a successful download.
     */
    private Intent mIntent;
    private File mTargetFile;
    private ProgressDialog mPDialog;

    /**
     * Prepares the download and its progress dialog.
     *
     * @param context used for the progress dialog, messages and starting the result activity.
     */
    public DownloadTask(Context context, Intent intent, File targetFile, String dialogMessage) {

        mContext = context;
        mIntent = intent;
        mTargetFile = targetFile;

        // The number and percent labels are turned off and the dialog is indeterminate, so it
        // shows no figures while the file downloads.
        mPDialog = new ProgressDialog(context);

        mPDialog.setTitle("Form");
        mPDialog.setMessage(dialogMessage);
        mPDialog.setIndeterminate(true);
        mPDialog.setProgressNumberFormat(null);
        mPDialog.setProgressPercentFormat(null);
        mPDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mPDialog.setCancelable(true);

        // Cancel task if progress dialog gets cancel.
        final DownloadTask task = this;
        // Back-key cancellation calls cancel(true), which interrupts the worker thread and makes
        // isCancelled() true for the read loop.
        mPDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                task.cancel(true);
            }
        });

        Log.i("DownloadTask", "Constructor done");
    }

    /**
     * Only sUrl[0] is used, and any extra URLs are ignored. Returns null on success or a readable
     * message on any failure, which onPostExecute appends to the download_error text.
     */
    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return mContext.getString(R.string.server_returned_http)
                        + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            Log.i("DownloadTask", "Response " + connection.getResponseCode());
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            // With append set to false, any earlier contents of the target file are replaced
            // rather than added to.
            output = new FileOutputStream(mTargetFile, false);

            byte data[] = new byte[4096];
            // total is a long, so total * 100 cannot overflow. For a 10000-byte file, progress
            // after the first 4096-byte chunk is 4096*100/10000 = 40.
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // allow canceling with back button
                if (isCancelled()) {
                    // A cancelled task returns null, but AsyncTask then calls onCancelled instead
                    // of onPostExecute, so no toast or activity follows.
                    Log.i("DownloadTask", "Cancelled");
                    input.close();
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) {// only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Catches malformed URLs and I/O errors alike; the exception text becomes the result
            // message.
            return e.toString();
        } finally {
            // Close failures are swallowed, so the connection is still disconnected below.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        mWakeLock.acquire();
        mPDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onCancelled(String result) {
        super.onCancelled(result);
        mWakeLock.release();
    }

    /**
     * Runs on the UI thread only for a finished task that was not cancelled. A non-null result is
     * error text shown in a long toast. Null means success, after which the stored intent starts
     * with the FORM_RESULT request code.
     */
    @Override
    protected void onPostExecute(String result) {
        Log.i("DownloadTask", "Work Done! PostExecute");
        mWakeLock.release();
        mPDialog.dismiss();


        if (result != null) {
            Toast.makeText(mContext, mContext.getString(R.string.download_error) + result, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, R.string.file_downloaded, Toast.LENGTH_SHORT).show();

            ((Activity) mContext).startActivityForResult(mIntent, CaretakerConstants.Companion.getFORM_RESULT());
        }
    }
}
