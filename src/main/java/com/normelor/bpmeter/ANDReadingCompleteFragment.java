/*
 * Shows the result of a blood-pressure reading and lets the user save it. A caller passes
 * systolic, diastolic, pulse and a range code through setValues, which fills the TextViews
 * inflated in onCreateView, stores the numbers in fields and picks the status style. The Continue
 * button then reads those fields. For a valid reading it hands them to DeviceInputGenerator with
 * the patient and context from RentadorDeviceManager.userInfo, and for code 6 it just closes the
 * activity. setValues touches the views through setBackground without null checks, so it has to
 * run after onCreateView.
 */
package com.normelor.bpmeter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentador.android.vitals.views.VitalInputDialogFragment;
import com.rentador.devices.RentadorDeviceManager;
import com.rentador.devices.R;
import com.rentador.devices.glucometer.DeviceInputGenerator;

public class ANDReadingCompleteFragment extends Fragment {
    View view;
    TextView txtDiaValue, txtSysValue, txtPulseValue, txtStatus;
    Button btnContinue;
    /**
     * Values last passed to setValues, which the Continue click reads, so they stay 0 until
     * setValues runs; bpRange is the status code 1 to 6 that setBackground understands.
     */
    int sysValue, diaValue, pulseValue, bpRange;

    RelativeLayout indiacatorlayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_and_reading_complete, container, false);
        txtDiaValue = (TextView) view.findViewById(R.id.txt_dia_value);
        txtSysValue = (TextView) view.findViewById(R.id.txt_sys_value);
        txtPulseValue = (TextView) view.findViewById(R.id.txt_pulse_value);
        txtStatus = (TextView) view.findViewById(R.id.txt_bp_status);
        indiacatorlayout = (RelativeLayout) view.findViewById(R.id.show_values_relative_layout);
        btnContinue = (Button) view.findViewById(R.id.button_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 6 marks a failed measurement, set by setValues when systolic equals
                // diastolic, so there is nothing to save and the host activity is finished
                // instead.
                if (bpRange != 6)
                    createInputGenerator();
                else
                    getActivity().finish();

            }
        });


        return view;
    }

    /**
     * Opens the save flow for the stored reading, and does nothing when no userInfo is set. The
     * hosting activity must implement VitalInputDialogFragment.SaveCallback; otherwise the cast
     * throws and the catch only prints the stack trace.
     */
    private void createInputGenerator() {
        try {
            if (RentadorDeviceManager.userInfo != null) {
                DeviceInputGenerator deviceInputGenerator = new DeviceInputGenerator(getActivity());

                // The context-aware variant is used only when context type, context id and patient
                // id are all present; if any is null the plain variant gets the patient id, which
                // may itself be null.
                if (RentadorDeviceManager.userInfo.getContextType() != null && RentadorDeviceManager.userInfo.getContextId() != null && RentadorDeviceManager.userInfo.getPatientId()!=null) {
                    deviceInputGenerator.generateInputForBloodPressureWithContextId(sysValue, diaValue, pulseValue, RentadorDeviceManager.userInfo.getContextId(), RentadorDeviceManager.userInfo.getContextType(), RentadorDeviceManager.userInfo.getPatientId(), (VitalInputDialogFragment.SaveCallback) getActivity(), getFragmentManager(), null, null);
                } else {
                    deviceInputGenerator.generateInputForBloodPressure(sysValue, diaValue, pulseValue, RentadorDeviceManager.userInfo.getPatientId(), (VitalInputDialogFragment.SaveCallback) getActivity(), getFragmentManager(), null, null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the reading and updates the display; for example setValues(120, 80, 72, 2) shows 80,
     * 120 and 72 and the normal style chosen in setBackground.
     */
    public void setValues(int strSysValue, int strDiaValue, int strPulseValue, int pBPRange) {
        sysValue = strSysValue;
        diaValue = strDiaValue;
        pulseValue = strPulseValue;
        bpRange = pBPRange;
        // Equal systolic and diastolic values are treated as a cuff failure: a 0/0 reading lands
        // in the else branch, shows the error string in all three fields and forces bpRange to 6.
        if (sysValue != diaValue) {
            // A value of 0 or less leaves that TextView with whatever text it already had.
            if (strDiaValue > 0 && txtDiaValue != null)
                txtDiaValue.setText(diaValue + "");
            if (strSysValue > 0 && txtSysValue != null)
                txtSysValue.setText(strSysValue + "");
            if (strPulseValue > 0 && txtPulseValue != null)
                txtPulseValue.setText(strPulseValue + "");
        } else {
            txtDiaValue.setText(getActivity().getResources().getString(R.string.error));
            txtPulseValue.setText(getActivity().getResources().getString(R.string.error));
            txtSysValue.setText(getActivity().getResources().getString(R.string.error));
            txtStatus.setText(getString(R.string.and_bp_cuff_error));
            bpRange = 6;

        }
        // Runs after any override to 6, so the error case also gets its indicator background.
        setBackground(bpRange);
    }

    /**
     * Maps the range code to status text, text colour and indicator drawable; codes 1 and 4 share
     * one colour and drawable, as do 3 and 5. Code 6 changes only the drawable because setValues
     * already wrote the cuff-error text, and any other code leaves the views as they are.
     */
    private void setBackground(int bpRange) {
        switch (bpRange) {
            case 1:
                txtStatus.setText(getString(R.string.low));
                txtStatus.setTextColor(Color.parseColor("#ed0600"));
                indiacatorlayout.setBackground(getResources().getDrawable(R.drawable.indicator_red_cirecle));
                break;
            case 2:
                txtStatus.setText(getString(R.string.normal));
                txtStatus.setTextColor(Color.parseColor("#73b139"));
                indiacatorlayout.setBackground(getResources().getDrawable(R.drawable.indicator_green_circle));
                break;
            case 3:
                txtStatus.setText(getString(R.string.high));
                txtStatus.setTextColor(Color.parseColor("#f79200"));
                indiacatorlayout.setBackground(getResources().getDrawable(R.drawable.indicator_orange_circle));
                break;
            case 4:
                txtStatus.setText(getString(R.string.low_high));
                txtStatus.setTextColor(Color.parseColor("#ed0600"));
                indiacatorlayout.setBackground(getResources().getDrawable(R.drawable.indicator_red_cirecle));
                break;
            case 5:
                txtStatus.setText(getString(R.string.high_low));
                txtStatus.setTextColor(Color.parseColor("#f79200"));
                indiacatorlayout.setBackground(getResources().getDrawable(R.drawable.indicator_orange_circle));
                break;
            case 6:
                indiacatorlayout.setBackground(getResources().getDrawable(R.drawable.indicator_red_cirecle));
                break;

        }


    }
}
