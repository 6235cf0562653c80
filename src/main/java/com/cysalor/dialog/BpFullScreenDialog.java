/*
 * Shows a full-screen blood-pressure screen that starts and stops an NIBP measurement on a
 * BTController and displays the result. The Start button toggles isReading and writes the start or
 * stop command. Readings come back through the fiveInOneDataReceiveCallback field, which the owner
 * must register with its data source. That callback forwards to onNIBPDataReceived, which updates
 * systolic, diastolic and cuffPressure on the UI thread. The save menu item reads those same
 * fields to pass a blood-pressure vital to DeviceInputGenerator. setBtController must be called
 * before Start is pressed, because takeReading, stopReading and onDetach write to btController
 * without a null check.
 */
package com.cysalor.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.vital.models.Vital;

import com.rentador.android.vitals.views.VitalInputDialogFragment;
import com.rentador.devices.RentadorDeviceManager;
import com.rentador.devices.R;
import com.rentador.devices.glucometer.DeviceInputGenerator;
import com.cysalor.FiveInOneDataReceiveCallback;
import com.cysalor.bluetooth.BTController;
import com.cysalor.data.DataParser;
import com.cysalor.data.ECG;
import com.cysalor.data.NIBP;
import com.cysalor.data.SpO2;
import com.cysalor.data.Temp;

public class BpFullScreenDialog extends DialogFragment implements VitalInputDialogFragment.SaveCallback{
    public static final String TAG = BpFullScreenDialog.class.getSimpleName();
    /**
     * Becomes true in onCreate, and the NIBP callback ignores readings until then, so data
     * arriving before the fragment is created is dropped.
     */
    boolean isDataParserInitialized = false;
    TextView textViewSystolic, textViewDiastolic, textViewCuffPressure;
    Button buttonStart;
    /**
     * Last reading received. The save action treats a value of 0 as "no reading yet".
     */
    int diastolic = 0, systolic = 0, cuffPressure = 0;
    RelativeLayout relativeLayoutReadingProgress, relativeLayoutBpResult, relativeLayoutResultImv;
    BTController btController;
    /**
     * Set by takeReading and cleared by stopReading, onDetach or a valid result. It decides
     * whether the button sends start or stop.
     */
    boolean isReading = false;
    AnimationDrawable frameAnimation;
    ImageView imvProgress;

    public BTController getBtController() {
        return btController;
    }

    /**
     * Must be set before the dialog is used. The dialog never creates its own controller.
     */
    public void setBtController(BTController btController) {
        this.btController = btController;
    }

    public BpFullScreenDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // Marks the fragment ready so the callback starts forwarding NIBP data.
        isDataParserInitialized = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The style alone does not make the window fill the screen, so the layout is forced to
            // MATCH_PARENT once the dialog exists in onStart.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = getActivity().getLayoutInflater().inflate(R.layout.fullscreen_dialog_bp, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.blood_pressure);
        textViewSystolic = (TextView) view.findViewById(R.id.txt_result_sys);
        textViewDiastolic = (TextView) view.findViewById(R.id.txt_result_dia);
        textViewCuffPressure = (TextView) view.findViewById(R.id.txt_result_cuff);
        buttonStart = (Button) view.findViewById(R.id.btnStart);
        relativeLayoutResultImv = (RelativeLayout) view.findViewById(R.id.ll_result_imv);
        relativeLayoutBpResult = (RelativeLayout) view.findViewById(R.id.rl_bp_result);
        relativeLayoutReadingProgress = (RelativeLayout) view.findViewById(R.id.rl_reading_progress);
        imvProgress = (ImageView) view.findViewById(R.id.progress_image);

        // The progress image's background must be an AnimationDrawable in the layout, otherwise
        // this cast throws. takeReading and stopReading start and stop it.
        frameAnimation = (AnimationDrawable) imvProgress.getBackground();

        // Reset so a recreated view does not offer an earlier reading for saving.
        systolic = 0;
        diastolic = 0;

        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isReading){
                    stopReading();
                }else {
                    takeReading();
                }
            }
        });
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The toolbar is installed as the host activity's action bar, so the host must be an
        // AppCompatActivity. The close icon replaces the up arrow and routes to android.R.id.home
        // in onOptionsItemSelected.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Without this the fragment's save menu from onCreateOptionsMenu would not be shown.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Switches the button label to stop, sends the start command to the device, and starts the
     * progress animation.
     */
    private void takeReading(){
        isReading = true;
        buttonStart.setText(getString(R.string.menu_stop));
        btController.write(DataParser.CMD_START_NIBP);
        frameAnimation.start();
    }

    /**
     * Mirror of takeReading: sends the stop command and halts the animation.
     */
    private void stopReading(){
        isReading = false;
        buttonStart.setText(getString(R.string.start));
        btController.write(DataParser.CMD_STOP_NIBP);
        frameAnimation.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops an in-progress measurement so the device is not left measuring after the fragment
        // leaves its activity.
        if(isReading){
            isReading = false;
            btController.write(DataParser.CMD_STOP_NIBP);
        }
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }

    }

    public void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar menu items
        if (item.getItemId() == android.R.id.home) {
            dismissDialog();
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            // Fixed device name and input mode that are sent with the saved vital.
            String deviceName = "ABPM";
            String modeOfInput = "FiveInOne";
            DeviceInputGenerator deviceInputGenerator = new DeviceInputGenerator(getActivity());
            // With a patient id, the context-id variant is used and gets the device name and mode.
            // Example: 118/76 with an id takes this branch, then the dialog closes.
            if (systolic > 0 && diastolic > 0 && RentadorDeviceManager.userInfo.getPatientId() != null) {
                deviceInputGenerator.generateInputForBloodPressureWithContextId(systolic, diastolic, 0, deviceName, modeOfInput, RentadorDeviceManager.userInfo.getPatientId(), this, ((AppCompatActivity) getActivity()).getSupportFragmentManager(), null, null);
                dismissDialog();
            } else if (systolic > 0 && diastolic > 0) {
                deviceInputGenerator.generateInputForBloodPressure(systolic, diastolic, 0, RentadorDeviceManager.userInfo.getPatientId(), this, ((AppCompatActivity) getActivity()).getSupportFragmentManager(), null, null);
                dismissDialog();
            } else {
                Toast.makeText((AppCompatActivity) getActivity(), getString(R.string.no_reading), Toast.LENGTH_SHORT).show();
            }
            return super.onOptionsItemSelected(item);
        } else {
            // Any other menu item also shows the no-reading toast before deferring to the
            // superclass.
            Toast.makeText((AppCompatActivity) getActivity(), getString(R.string.no_reading), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the host activity's items so only the dialog's save menu shows.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_dialog_save, menu);
    }


    /**
     * Replacing the callback discards the default handler below, so NIBP data would no longer
     * reach onNIBPDataReceived.
     */
    public void setFiveInOneDataReceiveCallback(FiveInOneDataReceiveCallback fiveInOneDataReceiveCallback) {
        this.fiveInOneDataReceiveCallback = fiveInOneDataReceiveCallback;
    }

    public FiveInOneDataReceiveCallback getFiveInOneDataReceiveCallback() {
        return fiveInOneDataReceiveCallback;
    }

    /**
     * Default handler. Only NIBP data is acted on, and every other stream is ignored by this
     * dialog.
     */
    FiveInOneDataReceiveCallback fiveInOneDataReceiveCallback = new FiveInOneDataReceiveCallback() {
        @Override
        public void onECGWaveReceived(final int dat) {

        }

        @Override
        public void onECGReceived(final ECG ecg) {

        }

        @Override
        public void onSpO2WaveReceived(final int dat) {

        }

        @Override
        public void onSpO2Received(final SpO2 spo2) {

        }

        @Override
        public void onTempReceived(final Temp temp) {

        }

        @Override
        public void onNIBPReceived(final NIBP nibp) {
            // Drops readings that arrive before onCreate or when no dialog exists.
            if (isDataParserInitialized) {
                if (getDialog() != null) {
                    onNIBPDataReceived(nibp);
                }

            }

        }

        @Override
        public void onFirmwareReceived(String firmware) {

        }

        @Override
        public void onHardwareReceived(String hardware) {

        }
    };

    public void onNIBPDataReceived(final NIBP nibp) {
        // Readings are ignored while the dialog is hidden. Views may only be changed on the UI
        // thread, so the update is posted there.
        if (getDialog() != null && getDialog().isShowing()) {
            ((AppCompatActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fields are stored even when invalid, so a later save sees whatever was last
                    // received.
                    cuffPressure = nibp.getCuffPressure();
                    systolic = nibp.getHighPressure();
                    diastolic = nibp.getLowPressure();

                    // Cuff pressure is shown only when positive, so the previous value stays on
                    // screen otherwise.
                    if (cuffPressure > 0) {
                        textViewCuffPressure.setText("" + cuffPressure);
                    }

                    // If either pressure equals its invalid marker, the measurement is treated as
                    // still running: dashes are shown and the progress panel stays visible.
                    if (nibp.getHighPressure() == nibp.HIGH_PRESSURE_INVALID || nibp.getLowPressure() == nibp.LOW_PRESSURE_INVALID) {
                        textViewSystolic.setText("-");
                        textViewDiastolic.setText("-");
                        relativeLayoutReadingProgress.setVisibility(View.VISIBLE);
                        relativeLayoutBpResult.setVisibility(View.GONE);
                    } else {
                        textViewSystolic.setText(""+systolic);
                        textViewDiastolic.setText(""+diastolic);
                        relativeLayoutBpResult.setVisibility(View.VISIBLE);
                        relativeLayoutReadingProgress.setVisibility(View.GONE);
                        isReading = false;
                        buttonStart.setText(getString(R.string.start));
                    }
                    // Bounds are exclusive. Example: 110/70 gives green, 130/85 gives red, and
                    // 120/80 or 125/75 fall through to orange.
                    if (systolic > 90 && systolic < 120 && (diastolic > 60 & diastolic < 80)) {
                        relativeLayoutResultImv.setBackground(getResources().getDrawable(R.drawable.green_circle));
                    } else if (systolic > 120 && diastolic > 80) {
                        relativeLayoutResultImv.setBackground(getResources().getDrawable(R.drawable.red_circle));
                    } else {
                        relativeLayoutResultImv.setBackground(getResources().getDrawable(R.drawable.orange_circle));
                    }
                }
            });
        }
    }

    /**
     * The save callback is required by VitalInputDialogFragment.SaveCallback. Nothing is done here
     * after a vital is saved.
     */
    @Override
    public void onSave(Vital vital) {

    }

    @Override
    public void onError(String message) {

    }
}
