/*
 * Collects the inputs for an ambulatory blood pressure report and hands its download to the system
 * DownloadManager. The patient, caretaker, careplan, date range and server base URL come from the
 * launching intent. Sleep and wake times are picked through a time-only SublimePickerFragment, and
 * the two clinical pressures are typed in. The download button checks the inputs, builds a query
 * URL from all of these fields and queues it. Without storage permission, a Snackbar is shown
 * instead, with an action that asks for it.
 */
package com.rentador.android.medical_reports.abpm;

import android.app.DownloadManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.lanridor.caretaker.CaretakerApplication;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.rentador.android.medical_reports.FileHelper;
import com.rentador.android.medical_reports.MedicalReportPermissionHelper;
import com.rentador.android.medical_reports.R;
import com.rentador.android.medical_reports.fragment.SublimePickerFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ABPMReportActivity extends AppCompatActivity {

    private static final String TAG = "ABPMReportActivity";
    EditText editTextCliDBP;
    EditText editTextCliSDP;
    RelativeLayout rlSleepTime;
    RelativeLayout rlWakeTime;
    RelativeLayout rlDownloadReport;
    RelativeLayout rlClinical;
    TextView textViewStartDate;
    TextView textViewEndDate;
    TextView textViewSleepTime;
    TextView textViewWakeTime;
    /**
     * Two flags: index 0 means the open picker sets sleep time, index 1 means it sets wake time.
     * The array is created fresh on each row click, so the callback must only run after a click
     * has set it.
     */
    Boolean[] isSelected;
    /**
     * Filled only from the text fields when the download button passes its checks; they stay 0
     * until then.
     */
    int dbp = 0;
    int sdp = 0;
    /**
     * Epoch millis sent as sleepTime and wakeUpTime in the query. They are 0 until picked, and
     * reset to 0 each time their picker is opened, so a cancelled pick sends 0.
     */
    long sleepTime;
    long wakeTime;
    String patientId = "", caretakerId = "", careplanId = "";
    /**
     * Report window in epoch millis from the intent, defaulting to 0 when absent; a 0 on either
     * end blocks the download.
     */
    long startTime = 0, endTime = 0;
    String baseUrl = "";
    DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy hh:mm aaa");
    DateFormat tf = new SimpleDateFormat("hh:mm aaa");
    SublimePickerFragment.Callback mFragmentCallback = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {

        }

        @Override
        public void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
            if (isSelected[0]) {
                Calendar cal = new GregorianCalendar();
                cal.setTimeInMillis(startTime);
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                sleepTime = cal.getTimeInMillis();
                textViewSleepTime.setText("Sleep Time    " + tf.format(new Date(sleepTime)));
            } else if (isSelected[1]) {
                Calendar cal = new GregorianCalendar();
                cal.setTimeInMillis(startTime);
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                wakeTime = cal.getTimeInMillis();
                textViewWakeTime.setText("Wake Time    " + tf.format(new Date(wakeTime)));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_abpm_medical_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Intent extras absent from the launch leave these strings null, and they are then
        // concatenated into the URL as the text "null".
        patientId = getIntent().getStringExtra("userId");
        caretakerId = getIntent().getStringExtra("caretakerId");
        careplanId = getIntent().getStringExtra("careplanId");
        startTime = getIntent().getLongExtra("start_time", 0);
        endTime = getIntent().getLongExtra("end_time", 0);
        baseUrl = getIntent().getStringExtra("base_url");
        if (baseUrl != null) baseUrl = CaretakerApplication.backendUrl(baseUrl);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();

    }

    private void initView() {
        rlSleepTime = findViewById(R.id.rl_sleep_time);
        rlWakeTime = findViewById(R.id.rl_wake_time);
        rlDownloadReport = findViewById(R.id.rl_download_report);
        rlClinical = findViewById(R.id.rl_clinical);
        textViewStartDate = findViewById(R.id.text_start_time);
        textViewEndDate = findViewById(R.id.text_end_time);
        textViewSleepTime = findViewById(R.id.text_sleep_time);
        textViewWakeTime = findViewById(R.id.text_wake_time);
        editTextCliDBP = findViewById(R.id.edit_text_cli_dbp);
        editTextCliSDP = findViewById(R.id.edit_text_cli_sdp);
        rlSleepTime.setOnClickListener(onClickListener);
        rlWakeTime.setOnClickListener(onClickListener);
        rlDownloadReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dbpString = editTextCliDBP.getText().toString();
                String sdpString = editTextCliSDP.getText().toString();
                // Both pressure fields must be non-empty and both ends of the range positive;
                // otherwise only the toast is shown and nothing is stored.
                if (dbpString.length() > 0 && sdpString.length() > 0 && startTime > 0 && endTime > 0) {
                    dbp = Integer.parseInt(dbpString);
                    sdp = Integer.parseInt(sdpString);
                    downloadReport();
                } else {
                    Toast.makeText(ABPMReportActivity.this, "Please enter Clinical Diastolic BP \nand Clinical Systolic BP", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A missing start or end time shows as the Unix epoch, since the value defaults to 0.
        textViewStartDate.setText("Start Date    " + df.format(new Date(startTime)));
        textViewEndDate.setText("End Date    " + df.format(new Date(endTime)));
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Show a SublimePickerFragment with only the time picker.
            SublimePickerFragment pickerFrag = new SublimePickerFragment();
            pickerFrag.setCallback(mFragmentCallback);

            // Options
            Pair<Boolean, SublimeOptions> optionsPair;

            SublimeOptions options = new SublimeOptions();
            int displayOptions = 0;

            // Both flags are cleared before one is set, so an earlier row choice cannot leak into
            // this pick.
            isSelected = new Boolean[]{false, false};
            int id = v.getId();
            // Opening either row first clears its stored time, so only a completed pick sets it
            // again.
            if (id == R.id.rl_sleep_time) {
                sleepTime = 0;
                isSelected[0] = true;
                displayOptions |= SublimeOptions.ACTIVATE_TIME_PICKER;
                options.setPickerToShow(SublimeOptions.Picker.TIME_PICKER);
            } else if (id == R.id.rl_wake_time) {
                wakeTime = 0;
                isSelected[1] = true;
                displayOptions |= SublimeOptions.ACTIVATE_TIME_PICKER;
                options.setPickerToShow(SublimeOptions.Picker.TIME_PICKER);
            }
            options.setDisplayOptions(displayOptions);
            // The first element records whether any picker was activated. Only the options in the
            // second element are passed to the fragment.
            optionsPair = new Pair<>(displayOptions != 0, options);
            Bundle bundle = new Bundle();
            bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
            pickerFrag.setArguments(bundle);
            pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
            pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");

        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // The activity is finished through the back path first; the super result is then returned
        // as the handled flag.
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the report URL from the base URL, the patient path and nine query values, then queues
     * it with the system download service. The dates are sent as raw millis, and sleepTime and
     * wakeTime may be 0 if never picked. The request runs only if the permission helper reports
     * access; otherwise the user is offered a permission request instead.
     */
    public void downloadReport() {
        final MedicalReportPermissionHelper medicalReportPermissionHelper = new MedicalReportPermissionHelper();
        if (medicalReportPermissionHelper.checkPermission(this)) {
            String url = baseUrl + "v2/analytics/report/health/patients/" + patientId;
            url += "?startDate=" + startTime;
            url += "&endDate=" + endTime;
            url += "&caretakerId=" + caretakerId;
            url += "&careplanId=" + careplanId;
            url += "&sleepTime=" + sleepTime;
            url += "&wakeUpTime=" + wakeTime;
            url += "&clinicSDP=" + sdp;
            url += "&clinicDBP=" + dbp;
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The extension comes from the URL path, which ends in the patient id, so the stored
            // file is named "ABPM" plus whatever extension that path yields.
            String extension = FileHelper.getExtensionForFilePath(uri.getPath());
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ABPM" + extension);
            // An empty extension is treated as PDF. Other extensions not listed here get no MIME
            // type set.
            if (extension.contentEquals(".pdf") || extension.length() == 0)
                request.setMimeType("application/pdf");
            if (extension.contentEquals(".jpg") || extension.contentEquals(".jpeg"))
                request.setMimeType("image/jpeg");
            if (extension.contentEquals(".bmp"))
                request.setMimeType("image/bmp");
            if (extension.contentEquals(".png"))
                request.setMimeType("image/png");
            // The file is made visible to the media scanner, and a notification stays up after the
            // download completes.
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);
            Toast.makeText(this, getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        } else {
            final Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), getString(R.string.permission_to_access_storage), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.YELLOW);
            // The action only starts a permission request; the report is queued only by a later
            // tap on the download button.
            snackbar.setAction(getString(R.string.allow), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    medicalReportPermissionHelper.requestPermission(ABPMReportActivity.this);
                }
            });
            View mView = snackbar.getView();
            // The Snackbar's message view is looked up by the design library id so its text can be
            // drawn white.
            TextView mTextView = mView.findViewById(android.support.design.R.id.snackbar_text);
            mTextView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }
}
