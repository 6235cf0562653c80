/*
 * Shows the result of a scale reading and lets the user save it. setValues formats weight and BMI
 * into the views inflated in onCreateView, keeps the numbers in fields and styles the status from
 * a code. The Continue button later passes those fields, along with the patient and context from
 * RentadorDeviceManager.userInfo, to DeviceInputGenerator. The views are used without null checks, so
 * setValues must come after onCreateView.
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

public class ANDWeightReadingCompleteFragment extends Fragment {
    View view;
    /**
     * Last weight, BMI and unit accepted by setValues while attached; the Continue click saves
     * these, not the text on screen.
     */
    double BMI;
    double weight;
    String unit;
    private TextView txtStatus;
    Button btnContinue;
    TextView txtWeightValue, txtBMIValue;
    RelativeLayout indicatorLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_and_weight_read_complete, container, false);
        txtWeightValue = (TextView) view.findViewById(R.id.textViewWeightValue);
        txtBMIValue = (TextView) view.findViewById(R.id.textViewBMIValue);
        txtStatus = (TextView) view.findViewById(R.id.textViewBMIStatus);

        indicatorLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutIndicator);
        btnContinue = (Button) view.findViewById(R.id.button_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createInputGenerator();
            }
        });


        return view;
    }

    /**
     * The fields are updated only while the fragment has an activity, but the TextViews are filled
     * from the parameters either way. A null Double argument throws when it is unboxed.
     */
    public void setValues(Double BMI, Double weight, int status,String unit) {
        if (getActivity() != null) {
            this.weight = weight;
            this.BMI = BMI;
            this.unit=unit;
            this.weight = weight;
        }
            // Two decimals in the default locale, then the unit; for example 72.456 with "kg"
            // displays as "72.46 kg".
            txtWeightValue.setText(String.format("%.2f",weight)+" "+unit);
        // A BMI of 0 or less is shown as "--" instead of a number.
        if (BMI > 0)
            txtBMIValue.setText(String.format("%.2f",BMI));
        else
            txtBMIValue.setText("--");
        setBackground(status);
    }


    /**
     * Nothing is saved when userInfo is null. The context-aware call is made only when context
     * type, context id and patient id are all set; otherwise the plain call gets the patient id.
     * The host must implement VitalInputDialogFragment.SaveCallback, or the cast throws and the
     * exception is only printed.
     */
    private void createInputGenerator() {
        try {
            if (RentadorDeviceManager.userInfo != null) {
                DeviceInputGenerator deviceInputGenerator = new DeviceInputGenerator(getContext());
                if (RentadorDeviceManager.userInfo.getContextType() != null && RentadorDeviceManager.userInfo.getContextId() != null && RentadorDeviceManager.userInfo.getPatientId()!=null) {
                    deviceInputGenerator.generateInputForANDWeightWithContextId( weight, BMI, RentadorDeviceManager.userInfo.getPatientId(),RentadorDeviceManager.userInfo.getContextId(), RentadorDeviceManager.userInfo.getContextType(), (VitalInputDialogFragment.SaveCallback) getContext(), getFragmentManager(), null, null);
                } else{
                    deviceInputGenerator.generateInputForANDWeight(weight, BMI, RentadorDeviceManager.userInfo.getPatientId(), (VitalInputDialogFragment.SaveCallback) getActivity(), getFragmentManager(), null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The parameter is the status code from setValues. Codes 1, 2 and 3 each set text, colour and
     * indicator drawable; any other value only swaps in the fallback status string and leaves
     * colour and background as they were.
     */
    private void setBackground(int status) {
        switch (status) {
            case 1:
                txtStatus.setText(R.string.low);
                txtStatus.setTextColor(Color.parseColor("#ed0600"));
                indicatorLayout.setBackground(getResources().getDrawable(R.drawable.indicator_red_cirecle));
                break;
            case 2:
                txtStatus.setText(R.string.normal);
                txtStatus.setTextColor(Color.parseColor("#73b139"));
                indicatorLayout.setBackground(getResources().getDrawable(R.drawable.indicator_green_circle));
                break;
            case 3:
                txtStatus.setText(R.string.high);
                txtStatus.setTextColor(Color.parseColor("#f79200"));
                indicatorLayout.setBackground(getResources().getDrawable(R.drawable.indicator_orange_circle));
                break;
            default:
                txtStatus.setText(getString(R.string.bmi_cud_nt_be_calculated));
                break;


        }
    }

}
