/*
 * Full-screen dialog that shows live pulse-oximeter readings and lets the user save them as a
 * vital. The callback field takes wave samples and readings from the five-in-one device once
 * onStart has set the flag and a dialog exists. Wave samples are drawn by a WaveForm on the
 * SurfaceView, and readings are written into two text views on the UI thread, with "-" for invalid
 * values. On save, those texts are parsed back into ints and passed to DeviceInputGenerator before
 * the dialog closes. Views are bound in onCreateView, so readings must not reach them before that
 * has run.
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
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.vital.models.Vital;

import com.rentador.android.vitals.views.VitalInputDialogFragment;
import com.rentador.devices.RentadorDeviceManager;
import com.rentador.devices.R;
import com.rentador.devices.glucometer.DeviceInputGenerator;
import com.cysalor.FiveInOneDataReceiveCallback;
import com.cysalor.data.ECG;
import com.cysalor.data.NIBP;
import com.cysalor.data.SpO2;
import com.cysalor.data.Temp;
import com.cysalor.waveform.WaveForm;
import com.cysalor.waveform.WaveFormParams;

public class SpO2FullScreenDialog extends DialogFragment implements VitalInputDialogFragment.SaveCallback {
    public static final String TAG = "SpO2FullScreenDialog";

    TextView textViewPulseRate;
    TextView textViewSpO2;

    private SurfaceView surfaceViewSpO2;
    private WaveForm waveFormSpO2;

    /**
     * Gates both callbacks. It is set in onStart and not cleared anywhere in this class.
     */
    boolean isDataParserInitialized = false;
    boolean isReading = false;

    /**
     * Listeners for all data and wave receive
     */
    FiveInOneDataReceiveCallback fiveInOneDataReceiveCallback = new FiveInOneDataReceiveCallback() {
        @Override
        public void onSpO2WaveReceived(int data) {
            if (isDataParserInitialized && getDialog() != null) {
                onSpO2WaveDataReceived(data);
            }
        }

        @Override
        public void onSpO2Received(SpO2 sp) {
            if (isDataParserInitialized && getDialog() != null) {
                onSpO2DataReceived(sp);
            }
        }

        @Override public void onECGWaveReceived(int data) {
        }
        @Override public void onECGReceived(ECG ecg) {
        }
        @Override public void onTempReceived(Temp temp) {
        }
        @Override public void onNIBPReceived(NIBP data) {
        }
        @Override public void onFirmwareReceived(String firmware) {
        }
        @Override public void onHardwareReceived(String hardware) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle must run before the dialog is created, which is why it sits in onCreate and not
        // in onStart.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = FrameLayout.LayoutParams.MATCH_PARENT;
            int height = FrameLayout.LayoutParams.MATCH_PARENT;
            // The window exists only once the dialog is started, so it is sized here to
            // MATCH_PARENT both ways to fill the screen.
            dialog.getWindow().setLayout(width, height);
        }
        isDataParserInitialized = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fullscreen_dialog_spo2, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.spo2));

        textViewSpO2 = (TextView) view.findViewById(R.id.txtSPO2info);
        textViewPulseRate = (TextView) view.findViewById(R.id.txtPulseRate);
        surfaceViewSpO2 = (SurfaceView) view.findViewById(R.id.sv_SpO2);
        waveFormSpO2 = new WaveForm(view.getContext(), surfaceViewSpO2,
                new WaveFormParams(3, 2, new int[] {0, 100}));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // Get the ActionBar here to configure the way it behaves.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true); // show or hide the default home button
            ab.setHomeButtonEnabled(true);
            // The up indicator is replaced by a close icon, so home means "close" here.
            ab.setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel);
        }

        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Closes a dialog that is still showing when the fragment leaves its activity.
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    public void dismissDialog() {
        Dialog dialog = getDialog();
        // Does nothing when there is no dialog or it is already hidden, so repeated calls are
        // harmless.
        if (dialog != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon dismisses the dialog and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            dismissDialog();
            return true;
        }

        if (item.getItemId() == R.id.action_save) {
            if (textViewPulseRate.getText() != null && textViewSpO2.getText() != null) {
                String strSPo2 = textViewSpO2.getText().toString();
                String strPulseRate = textViewPulseRate.getText().toString();

                // An empty text or the "-" placeholder means no valid reading yet. For example,
                // SpO2 "98" with pulse "-" only shows the toast.
                if ((strPulseRate.length() <= 0 || strSPo2.length() <= 0) || strPulseRate.contentEquals("-") || strSPo2.contentEquals("-")) {
                    Toast.makeText((AppCompatActivity) getActivity(), R.string.no_reading, Toast.LENGTH_SHORT).show();
                } else {
                    // Past the check above, both texts hold the numbers written by
                    // onSpO2DataReceived.
                    int pRate = Integer.parseInt(strPulseRate);
                    int spo2 = Integer.parseInt(strSPo2);

                    String contextId = "Spo2";
                    String source = "FiveInOne";
                    String recColor = null;

                    DeviceInputGenerator deviceInputGen = new DeviceInputGenerator(getActivity());
                    // With a patient id, the context-id variant is used, tagged "Spo2" and
                    // "FiveInOne". Without one, the plain variant gets the null id and a null
                    // colour. A zero reading such as "0" passes the "-" check but fails here and
                    // shows the toast.
                    if (pRate > 0 && spo2>0 && RentadorDeviceManager.userInfo.getPatientId() != null) {
                        deviceInputGen.generateInputForSpo2WithContextId(spo2,pRate, contextId, source, RentadorDeviceManager.userInfo.getPatientId(),this, ((AppCompatActivity) getActivity()).getSupportFragmentManager());
                        dismissDialog();
                    } else if (pRate > 0 && spo2>0) {
                        deviceInputGen.generateInputForSpo2(spo2, pRate, RentadorDeviceManager.userInfo.getPatientId(), this, ((AppCompatActivity) getActivity()).getSupportFragmentManager(), recColor);
                        dismissDialog();
                    } else {
                        Toast.makeText((AppCompatActivity) getActivity(), R.string.no_reading, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Reached for other menu items and after a save is handled.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Empty on purpose here: this fragment is passed to DeviceInputGenerator as the save callback,
     * but it ignores the outcome.
     */
    @Override
    public void onError(String message) {
    }

    @Override
    public void onSave(Vital vital) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the activity's items so the dialog's toolbar shows only the save menu.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_dialog_save, menu);
    }

    /**
     * Set a listener to be used when a data is received - data or wav.
     *
     * @param callback
     */
    public void setFiveInOneDataReceiveCallback(FiveInOneDataReceiveCallback callback) {
        // Replaces the default forwarding listener.
        this.fiveInOneDataReceiveCallback = callback;
    }

    public FiveInOneDataReceiveCallback getFiveInOneDataReceiveCallback() {
        return this.fiveInOneDataReceiveCallback;
    }

    /**
     * Event to be fired to the 5-in-1 data receive listener when a WaveData is received from the devices
     *
     * @param data WaveData received
     */
    public void onSpO2WaveDataReceived(int data) {
        // Feeds one wave sample to the waveform drawn on the SurfaceView.
        waveFormSpO2.add(data);
    }


    /**
     * Event to be fired to the 5-in-1 data receive listener when a spO2 data is received from the devices
     *
     * @param spo2
     */
    public void onSpO2DataReceived(SpO2 spo2) {
        // Skips the update when the dialog is gone or hidden. Text views may only be changed on
        // the UI thread, so the update is posted there.
        if (getDialog() != null && getDialog().isShowing()) {
            ((AppCompatActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An invalid sentinel shows "-", which the save path treats as no reading.
                    if (spo2.getPulseRate() == spo2.PULSE_RATE_INVALID) {
                        textViewPulseRate.setText("-");
                    } else {
                        textViewPulseRate.setText("" + spo2.getPulseRate());
                    }

                    if (spo2.getSpO2() == spo2.SPO2_INVALID) {
                        textViewSpO2.setText("-");
                    } else {
                        textViewSpO2.setText("" + spo2.getSpO2());
                    }
                }
            });
        }
    }
}
