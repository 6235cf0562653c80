/*
 * Full-screen dialog that shows a live temperature reading and lets the user save it as a vital.
 * Temperature events from the five-in-one device pass through the callback field into
 * onTempDataReceived. That method writes the value on the UI thread and colours a result circle by
 * range. Saving parses the shown text back into a float and passes it to DeviceInputGenerator
 * before dismissing. Here the gating flag is set in onCreate, before onCreateView binds the views,
 * so the isShowing check is what keeps early events away from unbound views.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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

public class TempFullScreenDialog extends DialogFragment implements VitalInputDialogFragment.SaveCallback {
    public static final String TAG = "TempFullScreenDialog";

    TextView textViewTempResult;
    RelativeLayout relativeLayoutResultImv;

    boolean isDataParserInitialized = false;
    /**
     * Gates temperature forwarding. It is set in onCreate and not cleared in this class.
     */
    boolean isReading = false;

    /**
     * Listeners for all data and wave receive
     */
    FiveInOneDataReceiveCallback fiveInOneDataReceiveCallback = new FiveInOneDataReceiveCallback() {
        @Override
        public void onTempReceived(Temp temp) {
            if (isDataParserInitialized && getDialog() != null) {
                onTempDataReceived(temp);
            }
        }

        @Override
        public void onECGWaveReceived(int data) {}

        @Override
        public void onECGReceived(ECG ecg) {}

        @Override
        public void onNIBPReceived(NIBP data) {}

        @Override
        public void onSpO2WaveReceived(int data) {}

        @Override
        public void onSpO2Received(SpO2 sp) {}

        @Override public void onFirmwareReceived(String firmware) {
        }
        @Override public void onHardwareReceived(String hardware) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the dialog is created, which is why it is here and not in onStart.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);

        isDataParserInitialized = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = FrameLayout.LayoutParams.MATCH_PARENT;
            int height = FrameLayout.LayoutParams.MATCH_PARENT;
            // Sizing is done once the dialog window exists, filling the screen in both directions.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The fragment manager attaches the view, so attachToRoot is false.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fullscreen_dialog_temp, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.temperature));

        textViewTempResult = (TextView) view.findViewById(R.id.txt_temp_result);
        relativeLayoutResultImv = (RelativeLayout) view.findViewById(R.id.ll_result_imv);

        // Set up the toolbar.
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // Get the ActionBar here to configure the way it behaves.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true); // show or hide the default home button
            ab.setHomeButtonEnabled(true);
            ab.setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel);
        }

        // Needed for this fragment's menu callbacks to be invoked.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dismisses a still-visible dialog when the fragment detaches.
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    public void dismissDialog() {
        Dialog dialog = getDialog();
        // No-op when there is no dialog or it is not showing.
        if (dialog != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            dismissDialog();
            return true;
        }

        if (item.getItemId() == R.id.action_save) {
            if (textViewTempResult.getText() != null) {
                String strTemp = textViewTempResult.getText().toString();

                // An empty text or "-" means no valid reading has arrived.
                if ((strTemp.length() <= 0 || strTemp.length() <= 0) || strTemp.contentEquals("-")) {
                    Toast.makeText((AppCompatActivity) getActivity(), R.string.no_reading, Toast.LENGTH_SHORT).show();
                } else {
                    // The text comes from onTempDataReceived, so "36.6" parses to 36.6f.
                    float temp = Float.parseFloat(strTemp);

                    String contextId = "TEMP";
                    String source = "FiveInOne";

                    DeviceInputGenerator deviceInputGen = new DeviceInputGenerator(getActivity());
                    // A patient id selects the context-id variant tagged "TEMP" and "FiveInOne".
                    // Otherwise the plain variant gets the null id. A non-positive value only
                    // shows the toast.
                    if (temp > 0 && RentadorDeviceManager.userInfo.getPatientId() != null) {
                        deviceInputGen.generateInputForTempWithContextId(temp, contextId, source, RentadorDeviceManager.userInfo.getPatientId(),this, ((AppCompatActivity) getActivity()).getSupportFragmentManager());
                        dismissDialog();
                    } else if (temp > 0) {
                        deviceInputGen.generateInputForTemp(temp, RentadorDeviceManager.userInfo.getPatientId(), this, ((AppCompatActivity) getActivity()).getSupportFragmentManager());
                        dismissDialog();
                    } else {
                        Toast.makeText((AppCompatActivity) getActivity(), R.string.no_reading, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Reached for non-home items, including after a save.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Empty: the fragment is the save callback for DeviceInputGenerator but ignores the result.
     */
    @Override
    public void onError(String message) {
    }

    @Override
    public void onSave(Vital vital) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the activity's items so only the dialog's save menu shows.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_dialog_save, menu);
    }

    /**
     * Set a listener to be used when a data is received - data or wav.
     *
     * @param callback
     */
    public void setFiveInOneDataReceiveCallback(FiveInOneDataReceiveCallback callback) {
        // Swaps out the default temperature-forwarding listener.
        this.fiveInOneDataReceiveCallback = callback;
    }

    public FiveInOneDataReceiveCallback getFiveInOneDataReceiveCallback() {
        return this.fiveInOneDataReceiveCallback;
    }

    /**
     * Event to be fired to the 5-in-1 data receive listener when a tempData is received from the devices
     *
     * @param temp
     */
    public void onTempDataReceived(Temp temp) {
        // Skips updates while no dialog is showing. View changes are posted to the UI thread.
        if (getDialog() != null && getDialog().isShowing()) {
            ((AppCompatActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    double t = temp.getTemperature();
                    // On an invalid reading the text shows "-" and the circle keeps its previous
                    // background.
                    if (t == temp.TEMP_INVALID) {
                        textViewTempResult.setText("-");
                    } else {
                        // "" + t gives, for example, "36.6", which the save path parses back.
                        textViewTempResult.setText("" + t);

                        // The lower bounds are inclusive. For example, 36.6 or 36.1 is green, 37.5 or
                        // exactly 37.2 is orange, and anything below 36.1 falls to red, like 35.0.
                        if (t >= 36.1 && t < 37.2) {
                            relativeLayoutResultImv.setBackground(getResources().getDrawable(R.drawable.green_circle));
                        } else if (t >= 37.2) {
                            relativeLayoutResultImv.setBackground(getResources().getDrawable(R.drawable.orange_circle));
                        } else {
                            relativeLayoutResultImv.setBackground(getResources().getDrawable(R.drawable.red_circle));
                        }
                    }
                }
            });
        }
    }
}
