/*
 * Base class for the device operators that VPOperateFactory creates. It holds the Android context
 * the factory injects, supplies a default send, and gives every device command an empty
 * implementation. Each command takes the BluetoothClient, the device MAC address and a write
 * callback. A subclass overrides the commands it supports, and a call to any other command does
 * nothing. The two handler methods are empty hooks that take a byte array.
 */
package com.evmero.protocol;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.base.IOperate;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.profile.VPProfileUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.List;

public abstract class VPOperateAbstarct implements IOperate {
    private static final String TAG = VPOperateAbstarct.class.getSimpleName();
    /**
     * Set by VPOperateFactory.createOperate on every operator it returns; null until then.
     */
    protected Context mContext;


    /**
     * Replaces the context on each call; the factory calls this again even on its cached
     * operators.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Always writes to the battery service's config characteristic, whatever the command bytes
     * are, and always returns 0. The write outcome arrives only through bleWriteResponse. The
     * action name is derived from the battery read UUID and the value only for the log line.
     */
    @Override
    public int send(byte[] value, BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        String action = VPProfileUtil.getAction(VPProfile.BATTERY_READ_UUID, value);

        BluetoothLog.i("onWrite," + "action=" + action + ",value=" + VpBleByteUtil.byte2HexForShow(value));
        mClient.write(mac, VPProfile.BATTERY_SERVICE_UUID,
                VPProfile.BATTERY_CONFIG_UUID, value, bleWriteResponse);

        return 0;
    }

    /**
     * Empty default, so incoming bytes are dropped unless a subclass overrides this.
     */
    @Override
    public void handler(byte[] datas) {

    }

    /**
     * Empty defaults from here on: each leaves the device untouched and never calls
     * bleWriteResponse. A caller waiting on that callback gets nothing unless the operator
     * overrides the method.
     */
    public void confirmDevicePwd(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, String newpwd, boolean isOpen24Hour, DeviceTimeSetting deviceTimeSetting) {
    }


    public void settingSocialMsg(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, FunctionSocailMsgData datas) {
    }

    public void readSocialMsg(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void modifyDeivcePwd(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, String pwd) {
    }

    /**
     * Takes the whole List<AlarmSetting> in one call; this default ignores it, whether it is empty
     * or null.
     */
    public void settingAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, List<AlarmSetting> datas) {
    }

    public void readAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void readSportStep(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    /**
     * The factory creates SportOperater and SportModelStepOperater for the two step-reading
     * actions.
     */
    public void readSportStepWithSportmodel(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void startDetectSPO2H(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void stopDetectSPO2H(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void readHeartWarning(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void settingHeartWarning(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, HeartWaringSetting data) {
    }

    public void settingLongSeat(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, LongSeatSetting data) {
    }

    public void readLongSeat(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void syncPersonInfo(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, PersonInfoData info) {
    }

    public void readNightTurnWrist(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    /**
     * There are two overloads, and the second also carries a start and end TimeData window.
     * Overriding one does not override the other.
     */
    public void settingNightTurnWrist(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, boolean isOpen) {
    }

    public void settingNightTurnWrist(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, boolean isOpen, TimeData startTimeData, TimeData endTimeData) {


    }

    public void startDetectHeart(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void stopDetectHeart(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void settingFindDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, boolean isOpen) {
    }

    public void readFindDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void startDetectFatigue(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void stopDetectFatigue(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void readDrinkData(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void readCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void changeCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, CustomSetting setting) {
    }

    public void startCamera(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void stopCamera(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    /**
     * Start and stop both receive the EBPDetectModel, so an override can branch on which detect
     * mode it begins or ends.
     */
    public void startDetectBP(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, EBPDetectModel mode) {
    }

    public void stopDetectBP(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, EBPDetectModel mode) {
    }

    public void settingDetectBP(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, BpSetting setting) {
    }

    public void cancelAngioAdjust(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, BpSetting bpSetting) {
    }

    public void readDetectBp(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }


    /**
     * Empty here, even though send targets the battery characteristic. The factory creates
     * BatteryOperater for the read_battery_oprate action.
     */
    public void readBattery(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void settingDeviceLanguage(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ELanguage languagType) {
    }

    /**
     * Empty default, so calling it does not close the connection held by mClient.
     */
    public void disconnectDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void enterOad(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    public void settingWomenState(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, WomenSetting stete) {
    }

    public void readWomenState(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
    }

    /**
     * An overload of handler that also takes a listener; like the single-argument form, it does
     * nothing here.
     */
    public void handler(byte[] data, IListener onNotifyicationListener) {

    }

    public void settingCountDownSetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, CountDownSetting cds) {

    }

    /**
     * Receives the caller's alarm2Settings list and a read listener; this default neither fills
     * the list nor calls the listener.
     */
    public void readMultiAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, List<Alarm2Setting> alarm2Settings, IAlarm2DataReadListener iAlarm2DataReadListener) {

    }

    public void settingMultiAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, Alarm2Setting alarm2Setting) {

    }


    public void clearMultiAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, Alarm2Setting alarm2Setting) {

    }

    public void settingScreenLight(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ScreenSetting setting) {

    }

    public void readScreenLight(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {

    }

    public void setttingCheckWear(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, CheckWearSetting setting) {

    }


    public void sendSocialMsgContent(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ContentSetting setting) {

    }


    /**
     * Empty default, so no erase command is sent unless a subclass overrides this.
     */
    public void clearDeviceData(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {

    }

    public void offhookOrIdlePhone(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {

    }

    public void readSportModelOrigin(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {

    }

    public void readSportModelState(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {

    }

    /**
     * Start and stop take no mode argument; the factory's sport_model_openclose_oprate action
     * creates SportModelSportOperater.
     */
    public void startSportModel(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {

    }

    public void stopSportModel(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {

    }

    /**
     * style is a plain int, and this default checks no range.
     */
    public void settingScreenStyle(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, int style) {

    }

    public void readScreenStyle(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {

    }
}
