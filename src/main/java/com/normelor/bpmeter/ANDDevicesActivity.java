/*
 * Pairs with and reads from a Bluetooth LE weight scale, blood pressure meter or thermometer,
 * chosen by the DEVICE_TYPE intent extra. onCreate binds BleService, sets up the adapter, loads
 * the user and builds the pager, then pairOrRead picks a path. If the saved address is bonded, it
 * scans and reads; otherwise it scans and waits for a bond broadcast. A scan hit whose name
 * contains the type's prefix is connected through BleService. The service's broadcasts then step
 * through connected, services discovered, indication enabled and data available, each next step
 * posted on mHandler after a delay. Readings are parsed by characteristic UUID and shown in
 * ANDDeviceHelper dialogs, whose onSave puts the vital in the result intent and finishes;
 * isReading, isScanning, deviceId, height and user are shared across these callbacks.
 */
package com.normelor.bpmeter;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.rentador.com.database.users.Measurement;
import android.rentador.com.database.users.User;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import client.vital.models.Vital;

import com.VoiceGenerator;
import com.rentador.android.vitals.Actuations;
import com.rentador.android.vitals.VitalBlueprint;
import com.rentador.android.vitals.VitalsDatabase;
import com.rentador.android.vitals.dao.VitalBlueprintDao;
import com.rentador.android.vitals.views.VitalInputDialogFragment;
import com.rentador.devices.RentadorDeviceManager;
import com.rentador.devices.R;
import com.rentador.devices.common.DeviceScanViewPager;
import com.rentador.devices.utils.DeviceConstants;
import com.rentador.devices.vo.DeviceType;
import com.dorreria.DatabaseViewModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

import timber.log.Timber;

/**
 * Implements SaveCallback so the input dialogs opened through ANDDeviceHelper report back to
 * onSave and onError. It is also the TextToSpeech.OnInitListener handed to VoiceGeneratorHelper
 * along with the context.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ANDDevicesActivity extends AppCompatActivity implements VitalInputDialogFragment.SaveCallback,TextToSpeech.OnInitListener {

    /**
     * Log tag shared by Log and Timber calls in this class.
     */
    private static final String TAG = "SN";

    /**
     * Pages are switched only from code. Page 0 is shown while pairing, 1 after a bond succeeds, 2
     * while reading, and 3 after a thermometer result.
     */
    ViewPager viewPager;
    /**
     * Pager adapter created in displayFirstPage only for the three known device types; for any
     * other type it stays null.
     */
    private DeviceScanViewPager deviceScanViewPager;
    Menu myMenu;
    User user;
    /**
     * Height as text, passed to calculateBmi for weight readings. It is filled from the stored
     * user height in takeWeightReading or from the height dialog, so one of those must run before
     * weight data arrives.
     */
    String height;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BleService bleService;
    /**
     * Names passed to the helper's input dialogs as the source device for weight and blood
     * pressure readings.
     */
    private String weightDeviceName = "UC-352BLE";
    private String bloodPressureDeviceName = "UA-651BLE";
    BroadcastReceiver mDevicePairingReceiver;
    /**
     * True once startReading runs and false after pair. On GATT connect, service discovery is
     * started only when this is true, so a connection made while pairing goes no further than the
     * bond.
     */
    private boolean isReading;
    private Handler mHandler;
    /**
     * Mirrors the last scanLeDevice call; onActivityResult restarts the scan when this is still
     * true.
     */
    private boolean isScanning;
    /**
     * Address of the device last passed to connectGatt, forwarded to the input dialogs with each
     * reading.
     */
    String deviceId;
    private DatabaseViewModel databaseViewModel;
    private ANDDeviceHelper andDeviceHelper;
    private VoiceGenerator voiceGenerator;
    private VitalBlueprintDao vitalBlueprintDao;
    /**
     * One of AND_WEIGHT, AND_BP_METER or AND_THERMOMETER, compared as plain strings in the scan
     * callback, the receiver and displayFirstPage.
     */
    String deviceType;
    private boolean isTodoItem;
    /**
     * Makes onResume register bleServiceReceiver only once; it stays registered until onDestroy
     * unregisters it.
     */
    private boolean isBleReceiverRegistered;
    /**
     * Speaks the paired message; posted 1000 ms after a blood pressure meter bonds with voice
     * enabled, and removed in onStop.
     */
    private Runnable pairRunnable = new Runnable() {
        @Override
        public void run() {
           voiceGenerator.generate(getPairMsg());
        }
    };
    /**
     * Speaks the measuring message 7000 ms after the cuff prompt in pairOrRead; removed in onStop.
     */
    private Runnable takeReadingRunnable = new Runnable() {
        @Override
        public void run() {
            voiceGenerator.generate(getReadMsg());
        }
    };

    /**
     * bleService is set only when this callback fires, some time after bindService returns. Until
     * then it is null, and connectGatt and disconnectGatt skip their work. If initialize fails,
     * the activity finishes.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bleService = ((BleService.LocalBinder) iBinder).getService();
            if (!bleService.initialize()) {
                Log.d("init", "failed");
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleService = null;
        }
    };

    /**
     * Scan results arrive off the main thread, so each one is moved to the UI thread before fields
     * are read. The device type picks the name prefix. The first matching device stops the scan
     * and starts a connection.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int i, byte[] bytes) {

            runOnUiThread(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void run() {
                    switch (deviceType) {
                        case "AND_WEIGHT":
                            searchByDeviceName("UC", device);
                            break;
                        case "AND_BP_METER":
                            searchByDeviceName("UA", device);
                            break;
                        case "AND_THERMOMETER":
                            searchByDeviceName("UT",device);
                            break;
                    }
                    Log.e("Ble Scan", "Bluetooth Scan Callback");
                }
            });
        }
    };

    /**
     * Each parsed blood pressure reading is pushed here along with its device timestamp fields.
     */
    private Stack<ANDBPModel> bpValueStack = new Stack<>();

    /**
     * Handles BleService broadcasts matched by makeGattUpdateIntentFilter. It is registered with
     * the package's DEVICE_DATA permission, so only senders holding that permission reach it. Any
     * exception from a branch is caught and printed, so a missing bundle or a bad limit value
     * drops that broadcast without closing the activity.
     */
    private BroadcastReceiver bleServiceReceiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            try {
            switch (action) {
                case "ACTION_GATT_CONNECTED":
                    Log.d("gat", "gatt connected");
                    // Scanning stops once a link is up, so later scan hits cannot start a second
                    // connection.
                    scanLeDevice(false);
                    // Service discovery starts 1000 ms after connecting, and only in reading mode.
                    if(isReading) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bleService.discoverService();
                            }
                        }, 1000);
                    }
                    break;
                case "ACTION_GATT_DISCONNECTED":
                    Log.d("gat", "gatt disconnected");
                    break;
                case "ACTION_GATT_SERVICES_DISCOVERED":
                    Log.d("gat", "gatt Discovered");
                    // Indications are enabled 500 ms after discovery, on the GATT the service
                    // holds at discovery time; the device pushes measurements through them.
                    if (bleService != null) {
                        final BluetoothGatt bluetoothGatt = bleService.getGatt();
                        if (bluetoothGatt != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bleService.setIndication(bluetoothGatt, true);
                                }
                            }, 500);
                        }
                    }
                    break;
                case "ACTION_DATA_AVAILABLE":
                    // Only posts the disconnect 500 ms ahead, so the bundle below is still parsed
                    // at once.
                    disconnectGatt();

                    Timber.tag("SN").e("timber ANDDevice onReceive DATA_AVAILABLE");
                    Log.e("SN","ANDDevice onReceive DATA_AVAILABLE");
                    Bundle bundle = intent.getBundleExtra("OUTPUT_DATA");
                    // The UUID picks the parser: blood pressure, one of the two weight
                    // characteristics, or temperature. Any other UUID is ignored.
                    String uuid = intent.getExtras().getString("UUID");
                    if (ADGattUUID.BloodPressureMeasurement.toString().equals(uuid)) {
                        // The BLOOD_PRESSURE blueprint holds the alert limits for each component
                        // of the reading.
                        VitalBlueprint bloodPressureVitalBlueprint = vitalBlueprintDao.getVitalBlueprintForType("BLOOD_PRESSURE");
                        Float systolic =0.0f;
                        Float diastolic =0.0f;
                        Float pulseRate =0.0f;
                        // Bundle.getFloat returns 0.0 for a missing key, which is why a bundle
                        // without values ends up in the equal-values branch below.
                        systolic = bundle.getFloat("systolic");
                        diastolic = bundle.getFloat("diastolic");
                        pulseRate = bundle.getFloat("pulseRate");
                        ANDBPModel model = new ANDBPModel(diastolic, systolic, pulseRate , bundle.getString("day"), bundle.getString("month"), bundle.getString("year"), bundle.getString("hours"), bundle.getString("minutes"),bundle.getString("seconds"));
                        bpValueStack.push(model);
                        Log.d("BP TIME", "d:" + bundle.getString("day") + "m:" + bundle.getString("month") + "y:" + bundle.getString("year"));
                        // Limits are looked up per component by name: Systolic, Diastolic and
                        // Heartrate. A null list leaves that component's defaults as they are.
                        List<Actuations> sys = ANDDeviceHelper.Companion.getVitalActuations("Systolic",bloodPressureVitalBlueprint);
                        List<Actuations> dia = ANDDeviceHelper.Companion.getVitalActuations("Diastolic",bloodPressureVitalBlueprint);
                        List<Actuations> pulse = ANDDeviceHelper.Companion.getVitalActuations("Heartrate",bloodPressureVitalBlueprint);

                        // A max counts only when it is above 0, so -1 means no upper limit. Each
                        // limit is parsed with Integer.parseInt, and a value that is not a plain
                        // integer throws into the outer catch, dropping the reading. For example,
                        // a MAX_LIMIT value of "140" sets sysMax to 140.
                        int sysMax=-1, sysMin=0, diaMax=-1, diaMin= -1, pulseMax=-1, pulseMin=-1;
                        if(sys != null) {
                            for (Actuations actuations : sys) {
                                if (actuations.getType().toString().equals("MAX_LIMIT")) {
                                    sysMax = Integer.parseInt(actuations.getParameters().getValue());
                                } else if (actuations.getType().toString().equals("MIN_LIMIT")) {
                                    sysMin = Integer.parseInt(actuations.getParameters().getValue());
                                }
                            }
                        }
                        if(dia != null) {
                            for (Actuations actuations : dia) {
                                if (actuations.getType().toString().equals("MAX_LIMIT")) {
                                    diaMax = Integer.parseInt(actuations.getParameters().getValue());
                                } else if (actuations.getType().toString().equals("MIN_LIMIT")) {
                                    diaMin = Integer.parseInt(actuations.getParameters().getValue());
                                }
                            }
                        }
                        if(pulse != null) {
                            for (Actuations actuations : pulse) {
                                if (actuations.getType().toString().equals("MAX_LIMIT")) {
                                    pulseMax = Integer.parseInt(actuations.getParameters().getValue());
                                } else if (actuations.getType().toString().equals("MIN_LIMIT")) {
                                    pulseMin = Integer.parseInt(actuations.getParameters().getValue());
                                }
                            }
                        }
                        // Equal systolic and diastolic values, such as both 0.0, are treated as a
                        // cuff error and shown in a dialog instead of being saved.
                        if(!systolic.equals(diastolic)) {
                            if (RentadorDeviceManager.isVoiceEnabled) {
                                voiceGenerator.generate("Now, your BP is displayed on the screen");
                                // Example: with sysMax 140 and systolic 150, both flags are true
                                // and the high message is spoken. With no positive max at all, the
                                // high branch is skipped.
                                boolean maxLimitExists = (sysMax > 0 || diaMax > 0 || pulseMax > 0);
                                boolean greaterThanLimit = ((sysMax > 0 && systolic>sysMax) || (diaMax > 0 && diastolic>diaMax) || (pulseMax > 0 && pulseRate>pulseMax));
                                if(maxLimitExists & greaterThanLimit) {
                                    voiceGenerator.generate("your blood pressure is higher than the normal range, you may want to get in touch with your clinician");
                                }else {
                                    // The low check runs only when the high message was not
                                    // spoken. It compares each reading against its min. A default
                                    // of -1 can only match a negative reading. Example: with
                                    // diaMin 60 and diastolic 55, the low message is spoken.
                                    boolean minLimitExists = (sysMin > 0 || diaMin > 0 || pulseMin > 0);
                                    boolean lessThanLimit = (systolic<sysMin || diastolic<diaMin || pulseRate<pulseMin);
                                    if(minLimitExists & lessThanLimit) {
                                        voiceGenerator.generate("your blood pressure is lower than the normal range,you may want to get in touch with your clinician");
                                    }
                                }
                                voiceGenerator.generate("Thank you for recording your blood pressure using the app");
                            }

                            // Effectively final copies so the anonymous Runnable can capture the
                            // readings.
                            Float finalSystolic = systolic;
                            Float finalDiastolic = diastolic;
                            Float finalPulseRate = pulseRate;
                            // The confirm dialog opens 7000 ms later, whether or not voice is on.
                            // Values are rounded to whole numbers; for example, 121.6 becomes 122.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    andDeviceHelper.createInputGeneratorForBloodPressure(Math.round(finalSystolic),
                                            Math.round(finalDiastolic), Math.round(finalPulseRate),
                                            deviceId, ANDDevicesActivity.this,
                                            ANDDevicesActivity.this
                                            , getSupportFragmentManager(), bloodPressureDeviceName);
                                }
                            },7000);
                        }
                        else
                        {
                            createErrorDialog(getString(R.string.and_bp_cuff_error));
                        }
                    }
                    else if (ADGattUUID.WeightScaleMeasurement.toString().equals(uuid) ||
                    ADGattUUID.AndCustomWeightScaleMeasurement.toString().equals(uuid)) {

                        String unit = bundle.getString("unit");
                        double weight = bundle.getDouble("weight");
                        // A bundle without a unit falls back to the locale: lbs for US, otherwise
                        // kg. The height unit falls back to FEET or CMS the same way when the user
                        // has none stored.
                        if(unit == null) {
                            if (Locale.US.equals(Locale.getDefault())) {
                                unit = "lbs";
                            } else {
                                unit = "kg";
                            }
                        }
                        String heightUnit = "";
                        if(user.getHeight() != null && user.getHeight().getUnit() != null) {
                             heightUnit = user.getHeight().getUnit();
                        }
                        else
                        {
                            if (Locale.US.equals(Locale.getDefault())) {
                                heightUnit = "FEET";
                            } else {
                                heightUnit = "CMS";
                            }
                        }
                        // This local helper shadows the field; BMI is computed with it, while the
                        // dialog is opened through the field, reached via ANDDevicesActivity.this.
                        ANDDeviceHelper andDeviceHelper = new ANDDeviceHelper();
                        double bmi = andDeviceHelper.calculateBmi(unit, weight, height,heightUnit);
                        //Display into dialog to check with user
                        //for storing into database
                        ANDDevicesActivity.this.andDeviceHelper.showInputDialogForWeight(weight, bmi, deviceId, ANDDevicesActivity.this, ANDDevicesActivity.this, getSupportFragmentManager(), weightDeviceName);

                    }
                    else if(ADGattUUID.TemperatureMeasurement.toString().equals(uuid))
                    {
                        // The temperature goes straight to the result fragment on page 3, with no
                        // confirm dialog here.
                        float thermometerReading = bundle.getFloat("TemperatureValue");
                        deviceScanViewPager.getAndThermometerReadingCompleterFragment().setValue(thermometerReading);
                        viewPager.setCurrentItem(3);
                    }
                    break;
                case "TAKE_READING":
                    Log.d("gat", "Action Take Reading");
                    // For blood pressure and thermometer, reading starts at once, with voice
                    // prompts for the cuff and again 7000 ms later. Weight needs a stored height
                    // first, or the height dialog is shown.
                    if (deviceType.equals(DeviceType.AND_BP_METER.toString()) || deviceType.equals(DeviceType.AND_THERMOMETER.toString())) {
                        startReading();
                        viewPager.setCurrentItem(2);
                        if(RentadorDeviceManager.isVoiceEnabled) {
                            voiceGenerator.generate(getString(R.string.wear_the_cuff_on_your_arm_press_start_on_the_bp_monitor));
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    voiceGenerator.generate("Wait for a few seconds while the device is measuring your BP");
                                }
                            }, 7000);
                        }
                    } else if (deviceType.equals(DeviceType.AND_WEIGHT.toString())) {
                        if (andDeviceHelper.isHeightNotNull(user)) {
                            takeWeightReading();
                        }
                        else {
                            createHeightDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs inside one try block; a failure shows a toast, but the activity stays open in
        // a partly built state.
        try {


            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_andblood_pressure);
            andDeviceHelper = new ANDDeviceHelper();
            vitalBlueprintDao = VitalsDatabase.Companion.getInstance(this).VitalBlueprintDao();
            // The activity is passed both as context and as the TextToSpeech init listener.
            voiceGenerator = VoiceGeneratorHelper.Companion.getVoiceGenerator(this,this);

            Toolbar toolbar =  findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            databaseViewModel  = ViewModelProviders.of(this).get(DatabaseViewModel.class);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            deviceType = this.getIntent().getStringExtra("DEVICE_TYPE");
            // Echoed back unchanged in the result intent built by onSave.
            isTodoItem = this.getIntent().getBooleanExtra(DeviceConstants.Companion.getIS_TODO_ITEM(), false);
            mHandler = new Handler();
            // Binding is asynchronous, so bleService may still be null when the first scan hit
            // arrives; connectGatt then does nothing.
            bindService();
            initializeBluetooth();
            // The stored user supplies the height that weight readings and BMI depend on.
            user = databaseViewModel.getUser(RentadorDeviceManager.userInfo.getPatientId());

            // Must run before setAdapter below, because it is what creates the adapter.
            if(deviceType != null) {
                displayFirstPage(deviceType);
            }
            viewPager = findViewById(R.id.help_view_pager);
            // Swiping is disabled; pages are switched from code only
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            // pair_again is hidden on pages 1 and 3, and help is visible only on page 2. myMenu is
            // null until onCreateOptionsMenu, so earlier page changes leave the menu as it is.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (myMenu != null) {
                        if (position == 1 || position == 3) {
                            myMenu.findItem(R.id.pair_again).setVisible(false);
                        } else {
                            myMenu.findItem(R.id.pair_again).setVisible(true);
                        }

                        if (position == 2) {
                            myMenu.findItem(R.id.help).setVisible(true);
                        } else {
                            myMenu.findItem(R.id.help).setVisible(false);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            viewPager.setAdapter(deviceScanViewPager);
            viewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // Called last, since it changes pages and needs viewPager and the adapter in place.
            pairOrRead();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each action here has a matching case in bleServiceReceiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        intentFilter.addAction("TAKE_READING");
        return intentFilter;
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the binding is released in onDestroy.
     */
    private void bindService() {
        Intent gattServiceIntent = new Intent(this, BleService.class);
        bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The bond state of the saved address decides between reading and pairing. A bonded scale
     * reads only once a height is stored. A bonded blood pressure meter starts reading at once,
     * with a voice prompt and a follow-up message 7000 ms later. A bonded thermometer starts
     * nothing here; its reading starts from the receiver's TAKE_READING case.
     */
    private void pairOrRead() {
        Log.d(TAG, "pairOrRead() called");
        if (isPairingDevice(andDeviceHelper.getDeviceAddress(deviceType, this))) {
            if(deviceType.equalsIgnoreCase(DeviceType.AND_WEIGHT.toString())) {
                if (andDeviceHelper.isHeightNotNull(user)) {
                    takeWeightReading();
                }else {
                    createHeightDialog();
                }
            }
            else if(deviceType.equalsIgnoreCase(DeviceType.AND_BP_METER.toString())) {
                if(RentadorDeviceManager.isVoiceEnabled) {
                    voiceGenerator.generate(getString(R.string.wear_the_cuff_on_your_arm_press_start_on_the_bp_monitor));
                    mHandler.postDelayed(takeReadingRunnable,7000);
                }
                startReading();
            }
        }
        else
        {
            pair();
        }
    }

    /**
     * Registers the bond receiver only when none is held, so repeated calls add no second
     * receiver. On BOND_BONDED it fetches UUIDs, unregisters itself, schedules a GATT disconnect,
     * saves the device for this type, queues the voice message for a blood pressure meter, and
     * moves to page 1.
     */
    private void registerDeviceBondStateChanged() {
        Log.e("called","register Device State Changed");
        try {
            if (mDevicePairingReceiver == null) {
                mDevicePairingReceiver = new BroadcastReceiver() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                            Bundle bundle = intent.getExtras();
                            if (bundle == null)
                                return;
                            int bondState = intent.getExtras().getInt(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                            if (bondState == BluetoothDevice.BOND_BONDED) {
                                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                device.fetchUuidsWithSdp();
                                unRegisterDeviceBondStateChanged();
                                disconnectGatt();
                                if (device != null) {
                                    andDeviceHelper.saveDevice(device, ANDDevicesActivity.this, deviceType);
                                }
                                if(deviceType.equalsIgnoreCase("AND_BP_METER") && RentadorDeviceManager.isVoiceEnabled)
                                {
                                    mHandler.postDelayed(pairRunnable, 1000);
                                }
                                viewPager.setCurrentItem(1);
                            }
                        }

                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                ANDDevicesActivity.this.registerReceiver(mDevicePairingReceiver, intentFilter);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Nulls the field after unregistering, so later calls do nothing; other errors are printed.
     */
    private void unRegisterDeviceBondStateChanged() {
        Log.d(TAG, "unRegisterDeviceBondStateChanged() called");
        try {
            if (mDevicePairingReceiver != null) {

                unregisterReceiver(mDevicePairingReceiver);
                mDevicePairingReceiver = null;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * The same callback object is passed to start and stop, since stopLeScan finds the scan by
     * that callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void scanLeDevice(final boolean enable) {

        if (enable) {
            isScanning = true;
            bluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            isScanning = false;
            bluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Matching uses contains, not startsWith, so for example "UA" matches anywhere in the
     * advertised name. Devices with no name are skipped.
     */
    private void searchByDeviceName(String deviceNamePrefix, BluetoothDevice device)
    {
        if(device.getName() != null && device.getName().contains(deviceNamePrefix)) {
            scanLeDevice(false);
            connectGatt(device);
        }
    }



    /**
     * Missing Bluetooth support only shows a toast. A disabled adapter triggers an enable request
     * with code 1000, answered in onActivityResult.
     */
    private void initializeBluetooth() {
        try {


            bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Toast.makeText(this, "BluetoothManager does not exist", Toast.LENGTH_LONG).show();
            } else {
                bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter == null) {
                    Toast.makeText(this, "BluetoothAdapter does not exist", Toast.LENGTH_LONG).show();
                } else {
                    if (!bluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1000);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs off the main thread. The saved record for this type is deleted before removeBond is
     * invoked through reflection, so the record is gone even if the invoke throws. Nothing happens
     * when no address is saved.
     */
    private void unPairDevice() {
        final String deviceAddress = andDeviceHelper.getDeviceAddress(deviceType, this);
        if(deviceAddress == null || deviceAddress.isEmpty())
        {
            return ;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice device = new ANDDeviceHelper().getPairedDevice(ANDDevicesActivity.this, deviceAddress, ANDDevicesActivity.this.bluetoothManager);
                if (device != null) {
                    try {
                        // removeBond is a hidden API, so it is called through reflection
                        Method m = device.getClass().getMethod("removeBond", (Class[]) null);
                        ANDDevicesActivity.this.andDeviceHelper.deleteDevice(deviceType, ANDDevicesActivity.this);
                        m.invoke(device, (Object[]) null);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * The disconnect runs 500 ms later; bleService is checked at run time because the service may
     * have disconnected by then.
     */
    private void disconnectGatt() {
        mHandler.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void run() {
                if (bleService != null) {
                    bleService.disconnect();
                }
            }
        }, 500);

    }

    /**
     * The connect runs 1200 ms after the scan hit, and deviceId is set only then. With no bound
     * service the hit is dropped.
     */
    private void connectGatt(final BluetoothDevice device) {
        if (bleService != null) {
            mHandler.postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void run() {
                    Log.e("Connecting to Device","device = " +device);
                    deviceId = device.getAddress();
                    bleService.connectDevice(device);
                }
            }, 1200);
        }

    }

    /**
     * isReading is set before scanning so that the coming connection goes on to service discovery.
     */
    private void startReading()
    {
        isReading = true;
        viewPager.setCurrentItem(2);
        scanLeDevice(true);
    }

    /**
     * Callers check isHeightNotNull first, because the stored height value is read here without a
     * null check.
     */
    private void takeWeightReading()
    {
        height = user.getHeight().getValue().toString();
        startReading();
    }

    /**
     * The positive button resets to pairing in the same way as the pair_again menu item: it
     * unpairs, stops the scan and calls pair.
     */
    private void showHelpDialog() {
            unRegisterDeviceBondStateChanged();
            AlertDialog.Builder builder = new AlertDialog.Builder(ANDDevicesActivity.this);
            builder.setTitle(getString(R.string.help));
            builder.setMessage(R.string.help_device);
            builder.setPositiveButton(R.string._delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isReading = false;
                    unPairDevice();
                    if (isScanning) {
                        scanLeDevice(false);
                    }
                    pair();

                }
            });
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();

    }

    /**
     * Reading mode is cleared so a connection only bonds; the page goes back to 0 and the bond
     * receiver is armed.
     */
    private void pair() {
        isReading = false;
        scanLeDevice(true);
        viewPager.setCurrentItem(0);
        registerDeviceBondStateChanged();
    }


    /**
     * An empty address returns false. Otherwise the remote device for the address is looked up in
     * the adapter's bonded set; BluetoothDevice equality compares addresses. Both SDK branches
     * perform the same lookup.
     */
    private boolean isPairingDevice(String deviceAddress) {
        boolean contains = false;
        if(!deviceAddress.isEmpty()) {
            Set<BluetoothDevice> pairingDevices = null;
            BluetoothDevice device = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                pairingDevices = bluetoothManager.getAdapter().getBondedDevices();
                device = bluetoothManager.getAdapter().getRemoteDevice(deviceAddress);

            } else {
                pairingDevices = bluetoothAdapter.getBondedDevices();
                device = bluetoothAdapter.getRemoteDevice(deviceAddress);
            }
            if (pairingDevices != null && device != null) {
                contains = pairingDevices.contains(device);
            }
        }
        return contains;
    }

    /**
     * The menu is kept so the page listener can show and hide items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_and_blood_weight_activity, menu);
        myMenu = menu;
        return true;
    }

    /**
     * Sets the title and builds the pager adapter for the type; only the blood pressure pager
     * receives the voice generator. Any other type leaves both unchanged.
     */
    private void displayFirstPage(String deviceType) {

        switch (deviceType) {
            case "AND_WEIGHT":
                setTitle(getString(R.string.and_weighing_scale));
                deviceScanViewPager = new DeviceScanViewPager(getSupportFragmentManager(), DeviceType.AND_WEIGHT,this);
                break;
            case "AND_BP_METER":
                setTitle(getString(R.string.and_bp_monitor));
                deviceScanViewPager = new DeviceScanViewPager(getSupportFragmentManager(), DeviceType.AND_BP_METER, this, voiceGenerator);
                break;
            case "AND_THERMOMETER":
                setTitle(getString(R.string.and_thermometer));
                deviceScanViewPager = new DeviceScanViewPager(getSupportFragmentManager(), DeviceType.AND_THERMOMETER, this);
                break;
        }
    }

    /**
     * Home finishes the activity. pair_again clears reading mode, unpairs, stops any scan and
     * pairs again. The superclass result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            finish();

        } else if (id == R.id.pair_again) {
            try {
                isReading = false;
                unPairDevice();
                if (isScanning) {
                    scanLeDevice(false);
                }
                pair();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (id == R.id.help) {
            showHelpDialog();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The locale picks the hint and unit: FEET for US, otherwise CMS. The dialog is not cancelable
     * and its OK button sits in the custom layout, so it stays open until the input is accepted.
     * Empty input, "0" and "." are rejected with a toast. Feet input is converted with
     * convertDecimalHeightToInch before it is saved under the locale's unit, and reading then
     * starts.
     */
    private void createHeightDialog() {
        AlertDialog alertDialog = null;
        String hint = "";
        String heightUnit = "";
        if(Locale.US.equals(Locale.getDefault())) {
            hint = getString(R.string.enter_height_feet);
            heightUnit = "FEET";
        } else {
            hint = getString(R.string.enter_height_in_centimeters);
            heightUnit = "CMS";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ANDDevicesActivity.this);
        View view = LayoutInflater.from(ANDDevicesActivity.this).inflate(R.layout.dialog_height,null);
        EditText editText = (EditText) view.findViewById(R.id.editTextHeight);
        editText.setHint(hint);
        Button buttonOk = (Button) view.findViewById(R.id.button_ok);
        builder.setMessage(R.string.please_enter_height);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.enter_height));
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        String finalHeightUnit = heightUnit;
        final AlertDialog finalAlertDialog = alertDialog;
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String value = editText.getText().toString().trim();
                if(!value.isEmpty() && !value.equals("0") && !value.equals(".")) {
                    height = value.trim();
                    if(finalHeightUnit.equalsIgnoreCase("FEET")) {
                        height = andDeviceHelper.convertDecimalHeightToInch(height);
                    }
                    saveHeight(height,finalHeightUnit);
                    finalAlertDialog.dismiss();
                    viewPager.setCurrentItem(2);
                    startReading();
                }
                else
                {
                    if(finalHeightUnit.equalsIgnoreCase("CMS"))
                    {
                        Toast.makeText(ANDDevicesActivity.this, getString(R.string.enter_height_in_centimeters), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(ANDDevicesActivity.this, getString(R.string.enter_height_feet), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    /**
     * Reloads the user and stores a new height Measurement through the view model. A height that
     * Float.valueOf cannot parse is caught and printed. The activity's user field is not updated;
     * weight readings use the height field instead.
     */
    private void saveHeight(String height, String heightUnit) {
        if(height != null) {
            try {
                User user = databaseViewModel.getUser(RentadorDeviceManager.userInfo.getPatientId());
                if(user != null) {
                    Measurement measurement = new Measurement();
                    measurement.setUnit(heightUnit);
                    measurement.setValue(Float.valueOf(height));
                    user.setHeight(measurement);
                    databaseViewModel.updateUser(user);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The permission string limits which senders can deliver these broadcasts to the receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isBleReceiverRegistered) {
            registerReceiver(bleServiceReceiver, makeGattUpdateIntentFilter(), getPackageName() + ".permission.DEVICE_DATA", null);
            isBleReceiverRegistered = true;
        }
    }

    /**
     * Stops scanning, unregisters both receivers and unbinds the service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy","called");
        scanLeDevice(false);
        if (bleServiceReceiver != null) {
            unregisterReceiver(bleServiceReceiver);
        }
        if(serviceConnection != null)
        {
            unbindService(serviceConnection);
        }
        unRegisterDeviceBondStateChanged();

    }

    /**
     * Speech stops, and pending voice runnables are removed. They are posted only when voice is
     * enabled, which is why the removal is behind the same check.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            Log.e("onStop", "called");
            if (voiceGenerator != null) {
                voiceGenerator.stop();
            }
            if (RentadorDeviceManager.isVoiceEnabled) {
                mHandler.removeCallbacks(takeReadingRunnable);
                mHandler.removeCallbacks(pairRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Code 1000 is the enable request from initializeBluetooth. A refusal finishes the activity.
     * Approval restarts the scan if one was requested.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1000) {
            if(resultCode != Activity.RESULT_OK) {
                Toast.makeText(this, getString(R.string.cant_scan_without_permission), Toast.LENGTH_SHORT).show();
                unRegisterDeviceBondStateChanged();
                finish();
            } else if (isScanning) {
                scanLeDevice(true);
            }
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSave(Vital vital) {
        Intent output = new Intent();
        output.putExtra("finish",1);
        output.putExtra("vital_id", vital.getId());
        output.putExtra("vital_save_status", true);
        output.putExtra("vital_type", vital.getVitalType());
        output.putExtra(DeviceConstants.Companion.getIS_TODO_ITEM(), isTodoItem);
        setResult(Activity.RESULT_OK,output);
        finish();

    }

    @Override
    public void onBackPressed() {
       super.onBackPressed();
       finish();
    }

    /**
     * The dialog is not cancelable, and its only button finishes the activity. It is skipped when
     * the activity is already finishing.
     */
    private void createErrorDialog(String message) {
        Timber.tag(TAG).e("create error dialog message ="+ message);
        AlertDialog.Builder builder = new AlertDialog.Builder(ANDDevicesActivity.this);
        builder.setTitle(getString(R.string.error));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        if(!ANDDevicesActivity.this.isFinishing())
        {
            builder.show();
        }
    }

    @Override
    public void onInit(int i) {

    }

    /**
     * Spoken by pairRunnable after a blood pressure meter bonds.
     */
    private String getPairMsg() {
        return getString(R.string.successfully_paired_voice);
    }

    /**
     * Spoken by takeReadingRunnable while a blood pressure reading is taken.
     */
    private String getReadMsg()
    {
        return getString(R.string.measuring_voice);
    }

}
