/*
 * Scans for a Bluetooth vital-signs monitor, connects to the first device named "BerryMed", and
 * passes the bytes it receives to a DataParser. Parsed SpO2, ECG, temperature and NIBP results are
 * then forwarded to four full-screen dialogs. initView must run before initData, because initData
 * hands the controller to dialogs that initView creates. Both initData and searchDevice wait until
 * location permission is granted. A Handler task resends the NIBP start command at the interval
 * picked in the spinner. A disconnect stops that task and the parser and dismisses all four
 * dialogs.
 */
package com.cysalor;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import client.vital.models.Vital;

import com.rentador.android.vitals.views.VitalInputDialogFragment;
import com.rentador.devices.RentadorDeviceManager;
import com.rentador.devices.R;
import com.cysalor.bluetooth.BTController;
import com.cysalor.data.DataParser;
import com.cysalor.data.ECG;
import com.cysalor.data.NIBP;
import com.cysalor.data.SpO2;
import com.cysalor.data.Temp;
import com.cysalor.dialog.BpFullScreenDialog;
import com.cysalor.dialog.EcgFullScreenDialog;
import com.cysalor.dialog.SpO2FullScreenDialog;
import com.cysalor.dialog.TempFullScreenDialog;

import java.util.ArrayList;

public class BerryMonitorActivity extends AppCompatActivity implements BTController.Listener, DataParser.onPackageReceivedListener, VitalInputDialogFragment.SaveCallback {
    private static final String TAG = "BerryMonitorActivity";
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /*spo2 full screen dialog*/
    public static SpO2FullScreenDialog spo2FullScreenDialog;
    /*BP full screen dialog*/
    public static BpFullScreenDialog bpFullScreenDialog;
    /*Temperature full screen dialog*/
    public static TempFullScreenDialog tempFullScreenDialog;
    /*ECG full screen dialog*/
    public static EcgFullScreenDialog ecgFullScreenDialog;
    /*check full screen dialog status*/
    public static boolean isDialogOpen = false;
    /*timer*/
    public static Integer[] timer = {0, 1, 3, 5, 10, 15};
    private static String[] timeArray = {"0 Minutes", "1 Minutes", "3 Minutes", "5 Minutes",
            "10 Minutes", "15 Minutes"
    };
    /*Timer time in Milli second*/

    public static int INTERVAL = 1 * 60 * 1000;  //In milli seconds
    /**
     * Static, so it stays null until initData runs; onDestroy checks for that case.
     */
    private static BTController mBtController;
    RelativeLayout progressBarRelativeLayout;
    RelativeLayout selectDeviceRelativeLayout;
    TextView textViewStatus;
    DataParser mDataParser;
    LinearLayout spo2LinearLayout;
    LinearLayout bpLinearLayout;
    LinearLayout ecgLinearLayout;
    LinearLayout tempLinearLayout;
    Spinner spinnerTimer;
    /**
     * Devices reported during the current scan, without duplicates; onStartScan empties it.
     */
    ArrayList<BluetoothDevice> mBluetoothDevices;
    BluetoothDeviceAdapter mBluetoothDeviceAdapter;
    ProgressDialog mConnectingDialog;
    ImageView img;
    AnimationDrawable frameAnimation;

    /* onClick listener opening the full screen dialog of the tapped vital */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Picks the dialog by the tapped layout's id. The dialog fields are filled in
            // initView, which runs before any listener is attached.
            if (v.getId() == R.id.ll_spo2) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                spo2FullScreenDialog.show(ft, "SpO2FullScreenDialog");
            } else if (v.getId() == R.id.ll_bp) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                bpFullScreenDialog.show(ft, "BpFullScreenDialog");
            } else if (v.getId() == R.id.ll_ecg) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ecgFullScreenDialog.show(ft, "EcgFullScreenDialog");
            } else if (v.getId() == R.id.ll_temp) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                tempFullScreenDialog.show(ft, "TempFullScreenDialog");
            }
        }
    };
    /**
     * handler for start repeating task
     */
    Handler timerHandler = new Handler();
    /**
     * Sends the NIBP start command and then reposts itself, so each run schedules the next one
     * until stopRepeatingTask removes it.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            isDialogOpen = false;
            mBtController.write(DataParser.CMD_START_NIBP);
            // Example: spinner position 2 gives INTERVAL = 3 * 60 * 1000 = 180000 ms, so a new
            // blood-pressure measurement starts every three minutes.
            timerHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berry);
        initView();
        // When permission is missing, a request is made instead, and onRequestPermissionsResult
        // runs initData and searchDevice once the user grants it.
        if (checkLocationPermission()){
            initData();
            searchDevice();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results for any request this activity did not make with this code.
        if (requestCode != MY_PERMISSIONS_REQUEST_LOCATION) {
            return;
        }
        // Only one permission is requested, so only the first result is checked; an empty array
        // counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData();
            searchDevice();
        } else {
            Toast.makeText(this, R.string.cant_scan_without_permission, Toast.LENGTH_SHORT).show();
            // Scanning cannot work without the permission, so the activity closes.
            finish();
        }
    }

    /*Initialize data*/
    private void initData() {
        RentadorDeviceManager.getInstance();
        mBtController = BTController.getDefaultBTController(this, true);
        mDataParser = new DataParser(this);
        // The parser is started before the scan begins, so it is already running when
        // onReceiveData passes it bytes.
        mDataParser.start();
        mBtController.registerBroadcastReceiver(getApplicationContext());
        mBtController.enableBtAdpter();
        // Only the BP and ECG dialogs get the controller; this needs the dialog instances that
        // initView already created.
        bpFullScreenDialog.setBtController(mBtController);
        ecgFullScreenDialog.setBtController(mBtController);
    }

    /*Initialize view*/
    public void initView() {
        img = (ImageView) findViewById(R.id.progress_image);
        progressBarRelativeLayout = (RelativeLayout) findViewById(R.id.rl_scan_progress);
        selectDeviceRelativeLayout = (RelativeLayout) findViewById(R.id.rl_select_mode);
        textViewStatus = (TextView) findViewById(R.id.txt_scan_read);
        spo2LinearLayout = (LinearLayout) findViewById(R.id.ll_spo2);
        bpLinearLayout = (LinearLayout) findViewById(R.id.ll_bp);
        ecgLinearLayout = (LinearLayout) findViewById(R.id.ll_ecg);
        tempLinearLayout = (LinearLayout) findViewById(R.id.ll_temp);
        spinnerTimer = (Spinner) findViewById(R.id.spinner_timer);
        mBluetoothDevices = new ArrayList<>();
        mBluetoothDeviceAdapter = new BluetoothDeviceAdapter(this, mBluetoothDevices);
        mConnectingDialog = new ProgressDialog(this);
        mConnectingDialog.setMessage(getString(R.string.connecting));
        spo2FullScreenDialog = new SpO2FullScreenDialog();
        bpFullScreenDialog = new BpFullScreenDialog();
        tempFullScreenDialog = new TempFullScreenDialog();
        ecgFullScreenDialog = new EcgFullScreenDialog();
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.custom_timer_spinner_item, timeArray);
        adapter.setDropDownViewResource(R.layout.custom_timer_spinner_dropdown_item);
        spinnerTimer.setAdapter(adapter);
        spinnerTimer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 means zero minutes: the repeating task is stopped and no automatic
                // NIBP command is sent.
                if (position == 0) {
                    INTERVAL = timer[position] * 60 * 1000;
                    stopRepeatingTask();
                } else {
                    INTERVAL = timer[position] * 60 * 1000;
                    // Stopping before starting keeps a single pending chain of the task.
                    // startRepeatingTask runs once right away, so the first command goes out at
                    // once.
                    stopRepeatingTask();
                    startRepeatingTask();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spo2LinearLayout.setOnClickListener(onClickListener);
        bpLinearLayout.setOnClickListener(onClickListener);
        tempLinearLayout.setOnClickListener(onClickListener);
        ecgLinearLayout.setOnClickListener(onClickListener);
        // The progress image's background must be an AnimationDrawable, or this cast fails;
        // searchDevice and the scan callbacks start and stop it.
        frameAnimation = (AnimationDrawable) img.getBackground();
    }

    public void searchDevice() {
        // Scans only when no device is connected; otherwise the vital selection view is shown
        // directly.
        if (!mBtController.isBTConnected()) {
            progressBarRelativeLayout.setVisibility(View.VISIBLE);
            selectDeviceRelativeLayout.setVisibility(View.GONE);
            textViewStatus.setText(R.string.searching);
            frameAnimation.start();
            mBtController.startScan(true);
        } else {
            selectDeviceRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if permission was never granted, because initData then never ran.
        if (mBtController != null) {
            try {
                mBtController.unregisterBroadcastReceiver(getApplicationContext());
                mBtController.disconnect();
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void closeAll() {
        stopRepeatingTask();
        mDataParser.stop();
        spo2FullScreenDialog.dismissDialog();
        bpFullScreenDialog.dismissDialog();
        ecgFullScreenDialog.dismissDialog();
        tempFullScreenDialog.dismissDialog();
    }

    @Override
    public void onFoundDevice(BluetoothDevice device) {
        // Devices without a name report null, so that case is checked first. An exact name match
        // stops the scan before connecting and shows the connecting dialog.
        if (device.getName() != null && device.getName().contentEquals("BerryMed")) {
            mBtController.startScan(false);
            mBtController.connect(getApplicationContext(), device);
            mConnectingDialog.show();
            textViewStatus.setText(R.string.found_device);
            frameAnimation.stop();
        }
        // Every found device, matching or not, is added to the list once.
        if (!mBluetoothDevices.contains(device)) {
            mBluetoothDevices.add(device);
            mBluetoothDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStopScan() {
        // With no connection in progress, a finished scan starts a new one, so scanning repeats
        // until a BerryMed device is found.
        if (!mConnectingDialog.isShowing()) {
            searchDevice();
        } else {
            frameAnimation.stop();
        }
    }

    @Override
    public void onStartScan() {
        mBluetoothDevices.clear();
        mBluetoothDeviceAdapter.notifyDataSetChanged();
        progressBarRelativeLayout.setVisibility(View.VISIBLE);
        selectDeviceRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onConnected() {
        textViewStatus.setText(R.string.connected);
        // The message is updated, but the dialog is dismissed right after.
        mConnectingDialog.setMessage(getString(R.string.connected) + " " + getString(R.string.lambda));
        mConnectingDialog.dismiss();
        progressBarRelativeLayout.setVisibility(View.GONE);
        selectDeviceRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDisconnected() {
        progressBarRelativeLayout.setVisibility(View.VISIBLE);
        selectDeviceRelativeLayout.setVisibility(View.GONE);
        textViewStatus.setText(R.string.disconnected);
        Log.d(TAG, "onDisconnected:");
        // Stops periodic NIBP commands and the parser, and dismisses any open vital dialog.
        closeAll();
    }

    @Override
    public void onReceiveData(byte[] dat) {
        // Raw bytes are queued in the parser, which reports complete packets back through the
        // onXxxReceived callbacks below.
        mDataParser.add(dat);
    }

    /**
     * Verifies that the user has granted location permission
     *
     * @return true if permission is granted, false otherwise
     */
    public boolean checkLocationPermission() {
        boolean permissionGranted = false;
        // Fine location must be granted before Bluetooth scanning on the platform versions this
        // check targets.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request missing location permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            // Location permission has been granted, continue as usual.
            permissionGranted = true;
        }

        return permissionGranted;
    }

    /*start rpeating task*/
    public void startRepeatingTask() {
        // Calls run on the current thread rather than posting it, so the command is written at
        // once and the next run is scheduled after INTERVAL.
        mHandlerTask.run();
    }

    /*stop rpeating task*/
    public void stopRepeatingTask() {
        // Removes only pending runs; a command that was already written still runs to completion.
        timerHandler.removeCallbacks(mHandlerTask);
    }

    @Override
    public void onSpO2WaveReceived(int dat) {
        // Each parsed-data callback passes its value unchanged to the matching dialog's receiver;
        // SpO2 wave and value go to the SpO2 dialog.
        spo2FullScreenDialog.getFiveInOneDataReceiveCallback().onSpO2WaveReceived(dat);
    }

    @Override
    public void onSpO2Received(SpO2 spo2) {
        spo2FullScreenDialog.getFiveInOneDataReceiveCallback().onSpO2Received(spo2);
    }

    @Override
    public void onECGWaveReceived(int dat) {
        ecgFullScreenDialog.getFiveInOneDataReceiveCallback().onECGWaveReceived(dat);
    }

    @Override
    public void onECGReceived(ECG ecg) {
        ecgFullScreenDialog.getFiveInOneDataReceiveCallback().onECGReceived(ecg);
    }

    @Override
    public void onTempReceived(Temp temp) {
        tempFullScreenDialog.getFiveInOneDataReceiveCallback().onTempReceived(temp);
    }

    @Override
    public void onNIBPReceived(NIBP nibp) {
        // NIBP results go to the BP dialog, the same dialog that received the controller in
        // initData.
        bpFullScreenDialog.getFiveInOneDataReceiveCallback().onNIBPReceived(nibp);
    }

    /**
     * Firmware, hardware and error reports are received but ignored.
     */
    @Override
    public void onFirmwareReceived(String firmware) {

    }

    @Override
    public void onHardwareReceived(String hardware) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSave(Vital vital) {
        // Returns the saved vital's id and type to the calling activity with RESULT_OK. It does
        // not finish the activity, so the result is delivered only when the activity closes.
        Intent intent = new Intent();
        intent.putExtra("vital_id", vital.getId());
        intent.putExtra("vital_save_status", true);
        intent.putExtra("vital_type", vital.getVitalType());
        setResult(RESULT_OK, intent);
    }
}
