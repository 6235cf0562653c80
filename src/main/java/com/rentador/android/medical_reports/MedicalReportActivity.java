/*
 * A user's medical reports (extras userId, authToken and baseUrl): the list from the medical reports
 * API; a tap downloads one; Upload picks a file, sends it to the media upload and adds
 * it as a report, which then joins the list.
 */
package com.rentador.android.medical_reports;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanridor.caretaker.CaretakerApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import client.media.MediaService;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity passes itself to uploadReport as the MedicalReporttUploadCallback, so both outcomes
 * of an upload end in onMedicalReportFileUploadComplete or onUploadError on this screen.
 */
public class MedicalReportActivity extends AppCompatActivity implements MedicalReporttUploadCallback {

    /**
     * onActivityResult matches this request code to recognise the result of the picker that
     * pickReport starts; results with any other code are ignored.
     */
    private static final int PICK_REPORT = 1001;

    /**
     * The adapter is given this same instance, so it must never be reassigned. loadReports
     * replaces its contents and onMedicalReportFileUploadComplete appends to it, and each change
     * is followed by a notify call so the rows follow.
     */
    private final List<MedicalReport> medicalReports = new ArrayList<>();
    private MedicalReportAdapter adapter;
    private MedicalReportService service;
    /**
     * Together with authToken, read once from the intent extras and sent with every reports API
     * call; the token travels in the X-Auth-Token header.
     */
    private String userId;
    private String authToken;
    private TextView txtNoReports;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_report);
        setTitle(R.string.medical_reports);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        userId = getIntent().getStringExtra("userId");
        authToken = getIntent().getStringExtra("authToken");
        // The base URL extra goes through CaretakerApplication.backendUrl before Retrofit uses it,
        // and Gson turns the JSON into MedicalReport objects. uploadReport builds the report's
        // file address from the same expression.
        service = new Retrofit.Builder()
                .baseUrl(CaretakerApplication.backendUrl(getIntent().getStringExtra("baseUrl")))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MedicalReportService.class);
        txtNoReports = findViewById(R.id.txt_no_medical_reports);
        progressBar = findViewById(R.id.pb_medical_reports);
        RecyclerView recyclerView = findViewById(R.id.rv_medical_reports);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MedicalReportAdapter(this, medicalReports);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_upload_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickReport();
            }
        });
        // Loading starts last because its callbacks use the service, progressBar, txtNoReports and
        // adapter set above.
        loadReports();
    }

    private void loadReports() {
        // Only the two callbacks below hide the loader again.
        progressBar.setVisibility(View.VISIBLE);
        service.getMedicalReports(authToken, userId).enqueue(new Callback<List<MedicalReport>>() {
            @Override
            public void onResponse(Call<List<MedicalReport>> call, Response<List<MedicalReport>> response) {
                progressBar.setVisibility(View.GONE);
                // On success the contents are replaced. The text becomes the empty message, so an
                // empty list shows "no reports" rather than an error.
                if (response.isSuccessful() && response.body() != null) {
                    medicalReports.clear();
                    medicalReports.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    txtNoReports.setText(R.string.no_medical_reports);
                } else {
                    // On an HTTP error the list keeps what it held, and the next line shows the
                    // error text only when the list is empty. For example, a first load that fails
                    // leaves zero reports, so the error is shown.
                    txtNoReports.setText(R.string.something_went_wromg);
                }
                txtNoReports.setVisibility(medicalReports.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<List<MedicalReport>> call, Throwable t) {
                // A network failure shows the error text even if earlier reports are still in the
                // list.
                progressBar.setVisibility(View.GONE);
                txtNoReports.setText(R.string.something_went_wromg);
                txtNoReports.setVisibility(View.VISIBLE);
            }
        });
    }

    private void pickReport() {
        MedicalReportPermissionHelper permissionHelper = new MedicalReportPermissionHelper();
        // Without the permission this only asks for it and returns. The picker opens only on a tap
        // made while the permission is held.
        if (!permissionHelper.checkPermission(this)) {
            permissionHelper.requestPermission(this);
            return;
        }
        // Any MIME type is accepted. CATEGORY_OPENABLE limits the choice to content that
        // openInputStream can read, which readAll needs.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_REPORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI is ignored without any message.
        if (requestCode == PICK_REPORT && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                // The whole file is read into memory here before the upload starts. An IOException
                // from readAll shows the same failure toast as a failed request.
                uploadReport(fileName(data.getData()), readAll(data.getData()), this);
            } catch (IOException e) {
                onUploadError();
            }
        }
    }

    /** Sends the file to the media upload, then adds the report that points at it. */
    private void uploadReport(final String fileName, byte[] content, final MedicalReporttUploadCallback callback) {
        // The loader stays visible across both chained requests and is hidden only by the two
        // callback methods.
        progressBar.setVisibility(View.VISIBLE);
        // The bytes are always sent as application/octet-stream, whatever the picked file's type.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), content);
        MediaService.Companion.getApi().uploadFile(fileName, body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onUploadError();
                    return;
                }
                // The report's url is the backend URL, then "v2/media/", then the upload response
                // body; with a body of "42" it ends in v2/media/42. The timestamp is the device
                // clock in milliseconds.
                MedicalReport report = new MedicalReport(userId, fileName,
                        CaretakerApplication.backendUrl(getIntent().getStringExtra("baseUrl")) + "v2/media/" + response.body(), System.currentTimeMillis());
                // The report is added only after the file upload succeeded, because this call is
                // nested in the upload's success path.
                service.addMedicalReport(authToken, report).enqueue(new Callback<MedicalReport>() {
                    @Override
                    public void onResponse(Call<MedicalReport> call, Response<MedicalReport> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // The list receives the report as the server returned it, not the one
                            // built locally.
                            callback.onMedicalReportFileUploadComplete(response.body());
                        } else {
                            callback.onUploadError();
                        }
                    }

                    @Override
                    public void onFailure(Call<MedicalReport> call, Throwable t) {
                        callback.onUploadError();
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onUploadError();
            }
        });
    }

    @Override
    public void onMedicalReportFileUploadComplete(MedicalReport medicalReport) {
        // The report is appended at the end, and notifyItemInserted gets its index: with 3 reports
        // already shown, the new one is at index 3. The empty text is hidden because the list now
        // holds at least one entry.
        progressBar.setVisibility(View.GONE);
        medicalReports.add(medicalReport);
        adapter.notifyItemInserted(medicalReports.size() - 1);
        txtNoReports.setVisibility(View.GONE);
        Toast.makeText(this, R.string.medical_report_uploaded, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadError() {
        // The list is left unchanged; only the loader is hidden and the toast shown.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.medical_report_upload_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * The provider's DISPLAY_NAME is used when the query yields a row. If the cursor is null or
     * empty, the URI's last path segment is used instead. The finally block closes the cursor even
     * on the early return.
     */
    private String fileName(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Column 0 is DISPLAY_NAME, the only column in the projection.
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1, so the returned array holds the
     * entire file.
     */
    private byte[] readAll(Uri uri) throws IOException {
        InputStream input = getContentResolver().openInputStream(uri);
        // openInputStream may return null; turning that into an IOException routes it to
        // onUploadError in onActivityResult.
        if (input == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        } finally {
            // The stream is closed on both success and failure.
            input.close();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow enabled in onCreate simply ends the activity.
        finish();
        return true;
    }
}
