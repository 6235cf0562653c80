/*
 * Maps an action string to the operator object that carries out that device command. createOperate
 * builds a new operator for most actions. It reuses one cached BPOperater and one cached
 * DeviceFunctionOperater per factory, so state kept inside those two survives between calls. Every
 * returned operator gets the factory's current context, so setContext should run before the first
 * createOperate.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.operate.AlarmOperater;
import com.evmero.protocol.operate.BPModelOprate;
import com.evmero.protocol.operate.BPOperater;
import com.evmero.protocol.operate.BatteryOperater;
import com.evmero.protocol.operate.CameraOperater;
import com.evmero.protocol.operate.CheckWearOprate;
import com.evmero.protocol.operate.CountDownOprate;
import com.evmero.protocol.operate.CustomOprate;
import com.evmero.protocol.operate.DeviceFunctionOperater;
import com.evmero.protocol.operate.DrinkOperate;
import com.evmero.protocol.operate.FatigueOperate;
import com.evmero.protocol.operate.FindDeviceOperater;
import com.evmero.protocol.operate.HeartOperater;
import com.evmero.protocol.operate.HeartWarningOperate;
import com.evmero.protocol.operate.LanguageOperate;
import com.evmero.protocol.operate.LongSeatOperater;
import com.evmero.protocol.operate.NightTurnWristOperate;
import com.evmero.protocol.operate.PersonInfoOperater;
import com.evmero.protocol.operate.PwdComfirmOperater;
import com.evmero.protocol.operate.PwdModifyOperater;
import com.evmero.protocol.operate.ScreenLightOperater;
import com.evmero.protocol.operate.ScreenStyleOperate;
import com.evmero.protocol.operate.SocialMsgOperater;
import com.evmero.protocol.operate.Spo2hDetectOperate;
import com.evmero.protocol.operate.SportModelSportOperater;
import com.evmero.protocol.operate.SportModelStepOperater;
import com.evmero.protocol.operate.SportOperater;
import com.evmero.protocol.operate.WomenOperater;

public class VPOperateFactory {

    /**
     * Cached by getBPOperaterInstance; createOperate also stores the result here.
     */
    private BPOperater mBPOperater = null;
    private DeviceFunctionOperater deviceFunctionOperater = null;
    /**
     * Null until setContext is called; passed to each operator on every createOperate call.
     */
    private Context mContext = null;

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * action must not be null, because action.equals would throw. Matching is exact and
     * case-sensitive, and an unmatched string such as "xyz" gets a new AlarmOperater rather than
     * an error. Calling with "bp_oprate" twice returns the same BPOperater, while "alarm_oprate"
     * twice returns two distinct AlarmOperaters.
     */
    VPOperateAbstarct createOperate(String action) {
        VPOperateAbstarct mOper = null;
        if (action.equals("pwd_comfirm_oprate")) {
            mOper = new PwdComfirmOperater();
        } else if (action.equals("pwd_modify_oprate")) {
            mOper = new PwdModifyOperater();
        } else if (action.equals("device_msg_oprate")) {
            mOper = new SocialMsgOperater();
        } else if (action.equals("device_function")) {
            // Assigning the field its own cached value changes nothing, because the getter returns
            // the existing instance once one is set.
            deviceFunctionOperater = getDeviceFunctionOperater();
            mOper = deviceFunctionOperater;
        } else if (action.equals("alarm_oprate")) {
            mOper = new AlarmOperater();
        } else if (action.equals("heart_read_oprate")) {
            mOper = new HeartOperater();
        } else if (action.equals("change_watch_language_oprate")) {
            mOper = new LanguageOperate();
        } else if (action.equals("bp_oprate")) {
            mBPOperater = getBPOperaterInstance();
            mOper = mBPOperater;
        } else if (action.equals("bp_model_setting_oprate")) {
            mOper = new BPModelOprate();
        } else if (action.equals("take_photo_oprate")) {
            mOper = new CameraOperater();
        } else if (action.equals("read_current_sport_oprate")) {
            mOper = new SportOperater();
        } else if (action.equals("read_current_sport_sportmodel_oprate")) {
            mOper = new SportModelStepOperater();
        } else if (action.equals("person_info_oprate")) {
            mOper = new PersonInfoOperater();
        } else if (action.equals("long_seat_oprate")) {
            mOper = new LongSeatOperater();
        } else if (action.equals("read_battery_oprate")) {
            mOper = new BatteryOperater();
        } else if (action.equals("night_turn_opeate")) {
            mOper = new NightTurnWristOperate();
        } else if (action.equals("custom_setting_oprate")) {
            mOper = new CustomOprate();
        } else if (action.equals("find_watch_by_phon_oprate")) {
            mOper = new FindDeviceOperater();
        } else if (action.equals("heart_waring_oprate")) {
            mOper = new HeartWarningOperate();
        } else if (action.equals("spo2h_read_oprate")) {
            mOper = new Spo2hDetectOperate();
        } else if (action.equals("fatigue_read_oprate")) {
            mOper = new FatigueOperate();
        } else if (action.equals("drink_oprate")) {
            mOper = new DrinkOperate();
        } else if (action.equals("women_mense_setting_oprate")) {
            mOper = new WomenOperater();
        } else if (action.equals("count_down_oprate")) {
            mOper = new CountDownOprate();
        } else if (action.equals("screen_style_oprate")) {
            mOper = new ScreenStyleOperate();
        } else if (action.equals("screen_ligth_oprate")) {
            mOper = new ScreenLightOperater();
        } else if (action.equals("sport_model_openclose_oprate")) {
            mOper = new SportModelSportOperater();
        } else if (action.equals("check_wear_oprate")) {
            mOper = new CheckWearOprate();
        } else {
            // The fallback for any unknown action; the caller gets the same operator type as for a
            // real alarm_oprate request.
            mOper = new AlarmOperater();
        }
        // Also runs for cached operators, so a context changed with setContext reaches them on
        // their next lookup.
        mOper.setContext(mContext);
        return mOper;
    }

    /**
     * Creates the BPOperater lazily with double-checked locking. The lock is the class object,
     * shared by all factories, while the cached field belongs to this instance, so each factory
     * ends up with its own BPOperater.
     */
    public BPOperater getBPOperaterInstance() {
        if (mBPOperater == null) {
            synchronized (VPOperateFactory.class) {
                if (mBPOperater == null) {
                    mBPOperater = new BPOperater();
                }
            }
        }
        return mBPOperater;
    }

    /**
     * Follows the same lazy pattern for the DeviceFunctionOperater. An instance obtained only
     * through this public getter has not yet been given this factory's context;
     * createOperate("device_function") sets it.
     */
    public DeviceFunctionOperater getDeviceFunctionOperater() {
        if (deviceFunctionOperater == null) {
            synchronized (VPOperateFactory.class) {
                if (deviceFunctionOperater == null) {
                    deviceFunctionOperater = new DeviceFunctionOperater();
                }
            }
        }
        return deviceFunctionOperater;
    }


}
