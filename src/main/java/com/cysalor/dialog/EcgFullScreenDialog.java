/*
 * Shows a full-screen ECG screen that draws waveform samples on a SurfaceView through WaveForm and
 * displays heart rate and respiration as text. Data arrives through the
 * fiveInOneDataReceiveCallback field, which the owner must register with its data source. Its ECG
 * handlers forward to onECGWaveDataReceived and onECGDataReceived once onCreate has run and a
 * dialog exists. The save menu item parses the two displayed texts back into integers and passes
 * them to DeviceInputGenerator. btController is only stored here and is never written to by this
 * class.
 */
package com.cysalor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import client.vital.models.Vital;

import com.rentador.android.vitals.views.VitalInputDialogFragment;
import com.rentador.devices.RentadorDeviceManager;
import com.rentador.devices.R;
import com.rentador.devices.glucometer.DeviceInputGenerator;
import com.cysalor.FiveInOneDataReceiveCallback;
import com.cysalor.bluetooth.BTController;
import com.cysalor.data.ECG;
import com.cysalor.data.NIBP;
import com.cysalor.data.SpO2;
import com.cysalor.data.Temp;
import com.cysalor.waveform.WaveForm;
import com.cysalor.waveform.WaveFormParams;

public class EcgFullScreenDialog extends DialogFragment implements VitalInputDialogFragment.SaveCallback{
    public static final String TAG = EcgFullScreenDialog.class.getSimpleName();
    private SurfaceView surfaceViewEcg;
    private WaveForm waveFormEcg;
    TextView textViewHR, textViewRestRate;
    /**
     * Becomes true in onCreate. Until then the callback drops both waveform samples and ECG
     * values.
     */
    boolean isDataParserInitialized = false;
    BTController btController;

    public BTController getBtController() {
        return btController;
    }

    /**
     * Only stored. No command is sent to the device from this dialog.
     */
    public void setBtController(BTController btController) {
        this.btController = btController;
    }

    public EcgFullScreenDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // Marks the fragment ready so ECG data starts being forwarded.
        isDataParserInitialized = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Forces the window to fill the screen once the dialog exists, since onStart is the
            // first point where its window is available.
            dialog.getWindow().setLayout(width, height);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = getActivity().getLayoutInflater().inflate(R.layout.fullscreen_dialog_ecg, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ecg);
        textViewHR = (TextView) view.findViewById(R.id.txtHR);
        textViewRestRate = (TextView) view.findViewById(R.id.txtResp);
        surfaceViewEcg = (SurfaceView) view.findViewById(R.id.sv_Ecg);
        // The waveform is tied to this view's SurfaceView and is rebuilt each time the view is
        // created.
        waveFormEcg = new WaveForm(view.getContext(), surfaceViewEcg, new WaveFormParams(1, 5, new int[]{0, 250}));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The toolbar becomes the host activity's action bar, so the host must be an
        // AppCompatActivity. The close icon is handled as android.R.id.home below.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel);
        }
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes the window when the fragment leaves its activity, so it is not left showing
        // without a host.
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
            if (getDialog() != null && getDialog().isShowing()) {
                getDialog().dismiss();
            }
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            // The save action works from the displayed texts, not from stored fields. The
            // heart-rate text is read into heartRate and the respiration text into restRate.
            if(textViewHR.getText()!=null && textViewRestRate.getText()!=null) {
                String restRate = textViewRestRate.getText().toString();
                String heartRate = textViewHR.getText().toString();
                // Empty texts and the "-" placeholder written by onECGDataReceived are filtered
                // out before Integer.parseInt.
                if (heartRate.length() > 0 && restRate.length() > 0 && !heartRate.contentEquals("-") && !restRate.contentEquals("-")) {
                    int pulse = Integer.parseInt(heartRate);
                    int resp = Integer.parseInt(restRate);
                    String deviceName = "ECG";
                    String modeOfInput = "FiveInOne";
                    DeviceInputGenerator deviceInputGenerator = new DeviceInputGenerator(getContext());
                    // With a patient id, the context-id variant also gets the device name and
                    // mode. Example: HR "72" and resp "18" with an id take this branch, then the
                    // dialog closes.
                    if (pulse > 0 && resp > 0 && RentadorDeviceManager.userInfo.getPatientId() != null) {
                        deviceInputGenerator.generateInputForECGWithContextId(pulse, resp, deviceName, modeOfInput, RentadorDeviceManager.userInfo.getPatientId(), this, ((AppCompatActivity) getActivity()).getSupportFragmentManager());
                        dismissDialog();
                    } else if (pulse > 0 && resp > 0) {
                        deviceInputGenerator.generateInputForECG(pulse, resp, RentadorDeviceManager.userInfo.getPatientId(), this, ((AppCompatActivity) getActivity()).getSupportFragmentManager());
                        dismissDialog();
                    } else {
                        Toast.makeText((AppCompatActivity) getActivity(), R.string.no_reading, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText((AppCompatActivity) getActivity(), R.string.no_reading, Toast.LENGTH_SHORT).show();
                }
                return super.onOptionsItemSelected(item);
            }
        }
        // Other menu items, and a save with a null text, fall through here without a toast.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the host activity's items so only the save menu is offered.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_dialog_save, menu);
    }

    /**
     * Replacing the callback removes the default routing below, so the waveform and values would
     * stop updating.
     */
    public void setFiveInOneDataReceiveCallback(FiveInOneDataReceiveCallback fiveInOneDataReceiveCallback) {
        this.fiveInOneDataReceiveCallback = fiveInOneDataReceiveCallback;
    }

    public FiveInOneDataReceiveCallback getFiveInOneDataReceiveCallback() {
        return fiveInOneDataReceiveCallback;
    }

    /**
     * Default handler. Only the ECG waveform and ECG values are acted on, and the other streams
     * are ignored here.
     */
    FiveInOneDataReceiveCallback fiveInOneDataReceiveCallback = new FiveInOneDataReceiveCallback() {
        @Override
        public void onECGWaveReceived(final int dat) {
            // Samples are dropped before onCreate or when no dialog exists.
            if (isDataParserInitialized) {
                if (getDialog() != null) {
                    onECGWaveDataReceived(dat);
                }
            }

        }

        @Override
        public void onECGReceived(final ECG ecg) {
            // Same guard as for waveform samples.
            if (isDataParserInitialized) {
                if (getDialog() != null) {
                    onECGDataReceived(ecg);
                }

            }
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

        }

        @Override
        public void onFirmwareReceived(String firmware) {

        }

        @Override
        public void onHardwareReceived(String hardware) {

        }
    };

    /**
     * Each sample is passed straight to waveFormEcg without switching threads. Unlike
     * onECGDataReceived, there is no check that the dialog is showing.
     */
    public void onECGWaveDataReceived(final int dat) {
        waveFormEcg.add(dat);
    }

    public void onECGDataReceived(final ECG ecg) {
        // Values are ignored while the dialog is hidden. Text views may only be changed on the UI
        // thread, so the update is posted there.
        if (getDialog() != null && getDialog().isShowing()) {
            ((AppCompatActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An invalid heart rate is shown as "-", which also makes the save action
                    // refuse the reading.
                    if (ecg.getHeartRate() == ecg.HEART_RATE_INVALID) {
                        textViewHR.setText("-");
                    } else {
                        textViewHR.setText("" + ecg.getHeartRate());
                    }

                    // Respiration is handled the same way, independently of heart rate, so one
                    // value can show "-" while the other shows a number.
                    if (ecg.getRestRate() == ecg.RESP_RATE_INVALID) {
                        textViewRestRate.setText("-");
                    } else {
                        textViewRestRate.setText("" + ecg.getRestRate());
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
