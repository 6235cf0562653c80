/*
 * Screen shown once a device has paired. getInstance stores an image resource id, a reading flag
 * and a device type in the fragment arguments, and onCreate reads them back into fields.
 * onViewCreated then either shows the take-reading button with pairing text, or, for three device
 * types, shows a reading instruction and starts the background frame animation. onStop stops that
 * animation, and the button sends a "TAKE_READING" broadcast.
 */
package com.normelor.bpmeter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentador.devices.RentadorDeviceManager;
import com.rentador.devices.R;

public class ANDPairCompleteFragment extends Fragment {

    int image;
    /**
     * Set only when a reading animation was started, so it stays null in the pairing state and for
     * unknown device types.
     */
    AnimationDrawable frameAnimation;
    boolean isReading;
    String deviceType;

    /**
     * Values travel in the arguments bundle rather than the constructor, because the bundle is
     * restored when the fragment is recreated.
     */
    public static ANDPairCompleteFragment getInstance(int image, boolean isReading, String deviceType) {
        ANDPairCompleteFragment frag = new ANDPairCompleteFragment();
        Bundle b = new Bundle();
        b.putBoolean("isReading", isReading);
        b.putInt("image", image);
        b.putString("deviceType", deviceType);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: image 0, isReading false and
        // deviceType null.
        if (bundle != null) {
            isReading = bundle.getBoolean("isReading");
            image = bundle.getInt("image");
            deviceType = bundle.getString("deviceType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_and_pair_complete, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers screens that never started an animation.
        if(frameAnimation!=null) {
            if (frameAnimation.isRunning()) {
                frameAnimation.stop();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Button btnTakeReading = view.findViewById(R.id.take_reading_button);
        TextView txtPairInstruction = view.findViewById(R.id.txt_instruction);
        ImageView imgBackground = view.findViewById(R.id.img_pair_bg);
        TextView txtReading = view.findViewById(R.id.txt_taking_reading);
        TextView txtReadInstruction = view.findViewById(R.id.txt_read_instruction);
        // Pairing text is set only when a portal config exists. The configured device name is used
        // when the whole chain down to it is non-null; otherwise the generic device string fills
        // the same placeholder.
        if (RentadorDeviceManager.internalPortalConfig != null) {
            if(RentadorDeviceManager.internalPortalConfig.getFeatureNomenclature()!=null
                    &&  RentadorDeviceManager.internalPortalConfig.getFeatureNomenclature().getDevices()!=null
                    &&  RentadorDeviceManager.internalPortalConfig.getFeatureNomenclature().getDevices().getName()!=null) {
                txtPairInstruction.setText(getString(R.string.device_pairing_complete,
                        RentadorDeviceManager.internalPortalConfig.getFeatureNomenclature().getDevices().getName()));
            }else{
                txtPairInstruction.setText(getString(R.string.device_pairing_complete,
                        getString(R.string.device)));
            }
        }
        // Any exception thrown here, such as getDrawable rejecting image 0 or switching on a null
        // deviceType, is only printed. The steps after it, including attaching the click listener,
        // are then skipped.
        try{
            imgBackground.setBackground(getResources().getDrawable(image));
            // When not reading, the screen shows the button and pairing text, and no animation
            // starts.
            if (!isReading) {
                btnTakeReading.setVisibility(View.VISIBLE);
                txtPairInstruction.setVisibility(View.VISIBLE);

            } else {
                // Each known type sets its own instruction, shows the reading label, and casts the
                // background to AnimationDrawable. That cast only works when the image resource is
                // an animation list. Any other type leaves these views unchanged.
                switch (deviceType) {
                    case "AND_WEIGHT":
                        txtReadInstruction.setText(getString(R.string.please_stand_on_the_weighing_scale));
                        txtReadInstruction.setVisibility(View.VISIBLE);
                        txtReading.setVisibility(View.VISIBLE);
                        frameAnimation = (AnimationDrawable) imgBackground.getBackground();
                        frameAnimation.start();
                        break;
                    case "AND_BP":
                        txtReadInstruction.setText(getString(R.string.wear_the_cuff_on_your_arm_press_start_on_the_bp_monitor));
                        txtReadInstruction.setVisibility(View.VISIBLE);
                        txtReading.setVisibility(View.VISIBLE);
                        frameAnimation = (AnimationDrawable) imgBackground.getBackground();
                        frameAnimation.start();
                        break;
                    case "AND_THERMOMETER":
                        txtReadInstruction.setText(getString(R.string.and_thermo_reading_instruction));
                        txtReadInstruction.setVisibility(View.VISIBLE);
                        txtReading.setVisibility(View.VISIBLE);
                        frameAnimation = (AnimationDrawable) imgBackground.getBackground();
                        frameAnimation.start();
                        break;
                    default:
                        break;

                }
            }
            // The listener is attached in both branches, but the button is only made visible in
            // the pairing branch.
            btnTakeReading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("TAKE_READING");
                    getActivity().sendBroadcast(intent);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the reading flag at error level on every resume.
        Log.e("onResume", "called " + isReading);
    }
}
