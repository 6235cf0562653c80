/*
 * Decodes the device's feature-support report into one FunctionDeviceSupportData. The report
 * arrives as 20-byte packets in two layouts, and byte 19 chooses the layout. The two-argument
 * handler stores the listener and delegates to the one-argument handler. That handler resets or
 * reuses the shared result object, lets getFunctionDatas set SUPPORT or UNSUPPORT flags and counts
 * from single bytes, then passes the object to the listener and saves it through VpSpSaveUtil. The
 * object survives between packets, so fields written by one layout stay in place while the other
 * layout is parsed.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Locale;

public class DeviceFunctionOperater extends VPOperateAbstarct {

    /**
     * Set only by the two-argument handler; the one-argument handler uses it without a null check,
     * so the two-argument form must have run at least once before.
     */
    IDeviceFuctionDataListener deviceFuctionDataListener;
    /**
     * Accumulates results across packets: one packet can fill the first-layout fields and a later
     * one the second-layout fields on the same instance, so each notification and save carries
     * both.
     */
    FunctionDeviceSupportData functionSupports;

    @Override
    public void handler(byte[] vlaue, IListener deviceFuctionDataListener) {
        // The listener is replaced on every packet, so the callback goes to whichever listener
        // came with the latest packet.
        this.deviceFuctionDataListener = (IDeviceFuctionDataListener) deviceFuctionDataListener;
        handler(vlaue);
    }

    @Override
    public void handler(byte[] value) {
        // A value of 1 in byte 19 drops the previous object so the report starts from a new one;
        // every other value keeps adding to the existing object.
        if (value.length >= 20 && value[19] == 1) {
            functionSupports = null;
        }
        if (functionSupports == null){
            functionSupports = new FunctionDeviceSupportData();
        }

        getFunctionDatas(value);
        // The listener and the saved preferences get the same object after every packet, not only
        // after the last one, so early callbacks can see a partly filled object.
        deviceFuctionDataListener.onFunctionSupportDataChange(functionSupports);
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionA7(functionSupports);
    }

    private void getFunctionDatas(byte[] value) {
        // Packets shorter than 20 bytes leave the object unchanged, but the caller still notifies
        // the listener and saves the object.
        if (value.length < 20)
            return;
        byte check_fail = 0;
        byte check_success = 1;
        int[] intArr = VpBleByteUtil.byte2HexToIntArr(value);
        // Only 2 in byte 19 selects the second layout; every other value, including 1, is read
        // with the first layout.
        if (value[19] == 2) {
            byte countDownFuction = value[1];
            byte originDataDay = value[2];
            int contactMsgLength = intArr[3];
            byte hidFuction = value[4];
            byte sportModelFuction = value[5];
            byte unusedFunction = value[6];
            byte beathFunction = value[7];
            // The contact message length from byte 3 is always copied, even when it is zero.
            functionSupports.setContactMsgLength(contactMsgLength);
            // Count-down needs exactly 1, while HID, breath and sport model below treat any
            // nonzero byte as support.
            if (countDownFuction == check_success) {
                functionSupports.setCountDown(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setCountDown(EFunctionStatus.UNSUPPORT);
            }
            // A zero byte leaves whatever watch day count the object already holds.
            if (originDataDay != 0) {
                int dataDay = intArr[2];
                functionSupports.setWathcDay(dataDay);
            }
            if (hidFuction == check_fail) {
                functionSupports.setHidFuction(EFunctionStatus.UNSUPPORT);
            } else {
                functionSupports.setHidFuction(EFunctionStatus.SUPPORT);
            }
            // Byte 6 is read as a style count rather than an on/off flag. For example, 3 is stored
            // and marks the feature as supported, while 0 or 1 is stored but marks it unsupported.
            int screenStyle = intArr[6];
            functionSupports.setScreenstyle(screenStyle);
            if (screenStyle < 2) {
                functionSupports.setScreenStyleFunction(EFunctionStatus.UNSUPPORT);
            } else {
                functionSupports.setScreenStyleFunction(EFunctionStatus.SUPPORT);
            }
            if (beathFunction == check_fail) {
                functionSupports.setBeathFunction(EFunctionStatus.UNSUPPORT);
            } else {
                functionSupports.setBeathFunction(EFunctionStatus.SUPPORT);
            }
            if (sportModelFuction == check_fail) {
                functionSupports.setSportModel(EFunctionStatus.UNSUPPORT);
            } else {
                functionSupports.setSportModel(EFunctionStatus.SUPPORT);
                // The sport model day value from byte 5 is stored only when the feature is
                // reported; otherwise the earlier value stays.
                functionSupports.setSportmodelday(intArr[5]);
            }
        } else {
            // In this layout most feature flags below count as supported only when their byte is
            // exactly 1, so a value such as 2 means unsupported, except where a branch handles
            // other values itself.
            byte bpFuction = value[1];
            byte drinkFuction = value[2];
            byte longseatFuction = value[3];
            byte wechatSportFuction = value[5];
            byte cameraFuction = value[6];
            byte fatigueFunction = value[7];
            byte oxygenFunction = value[8];
            int allMsgLength = intArr[9];
            byte heartWarningFuction = value[10];
            byte nightTurnsettingFuction = value[11];
            byte womenFuction = value[12];
            byte screenLightFuction = value[13];
            byte kmIsNewFuction = value[15];
            byte angioAdjusterFuction = value[16];
            byte multiAlarm = value[17];
            byte heartDetect = value[18];
            if (heartDetect == check_fail) {
                functionSupports.setHeartDetect(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setHeartDetect(EFunctionStatus.UNSUPPORT);
            }

            // The message length is stored only when byte 9 is nonzero, so a zero byte keeps the
            // earlier length.
            if (value[9] != 0) {
                functionSupports.setAllMsgLength(allMsgLength);
            }
            //血压
            if (bpFuction == check_success) {
                functionSupports.setBp(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setBp(EFunctionStatus.UNSUPPORT);
            }
            //喝水
            if (drinkFuction == check_success) {
                functionSupports.setDrink(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setDrink(EFunctionStatus.UNSUPPORT);
            }

            //久坐
            if (longseatFuction == check_success) {
                functionSupports.setLongseat(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setLongseat(EFunctionStatus.UNSUPPORT);
            }
            //心跳提示
            if (heartWarningFuction == check_success) {
                functionSupports.setHeartWaring(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setHeartWaring(EFunctionStatus.UNSUPPORT);
            }
            //微信运动
            if (wechatSportFuction == check_success) {
                functionSupports.setWeChatSport(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setWeChatSport(EFunctionStatus.UNSUPPORT);
            }

            //相机
            if (cameraFuction == check_success) {
                functionSupports.setCamera(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setCamera(EFunctionStatus.UNSUPPORT);
            }
            //疲劳度
            if (fatigueFunction == check_success) {
                functionSupports.setFatigue(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setFatigue(EFunctionStatus.UNSUPPORT);
            }
            //血氧
            if (oxygenFunction == check_success) {
                functionSupports.setSpo2H(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setSpo2H(EFunctionStatus.UNSUPPORT);
            }
            //夜间转身
            if (nightTurnsettingFuction == check_success) {
                functionSupports.setNightTurnSetting(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setNightTurnSetting(EFunctionStatus.UNSUPPORT);
            }
            //女性生理周期
            byte newWomen2 = 2;
            byte newWomen3 = 3;
            // The default locale is read on every packet, so the same report can give different
            // results on phones set to different languages.
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            // Byte 12 trace: 0 gives UNSUPPORT, 1 or 3 give SUPPORT, and 4 or higher give
            // UNSUPPORT. A value of 2 gives SUPPORT only when the language code is "zh" or "en",
            // so a phone set to "fr" gets UNSUPPORT.
            if (womenFuction == check_fail) {
                functionSupports.setWomen(EFunctionStatus.UNSUPPORT);
            } else if (womenFuction == check_success || womenFuction == newWomen3) {
                functionSupports.setWomen(EFunctionStatus.SUPPORT);

            } else if (womenFuction == newWomen2) {
                if (language.equals("zh") || language.equals("en")) {
                    functionSupports.setWomen(EFunctionStatus.SUPPORT);
                } else {
                    functionSupports.setWomen(EFunctionStatus.UNSUPPORT);
                }
            } else {
                functionSupports.setWomen(EFunctionStatus.UNSUPPORT);
            }


            //血管调理仪
            if (angioAdjusterFuction == check_success) {
                functionSupports.setAngioAdjuster(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setAngioAdjuster(EFunctionStatus.UNSUPPORT);
            }
            //多闹钟
            if (multiAlarm == 1 || multiAlarm == 2) {
                // Both 1 and 2 in byte 17 count as multi-alarm support; 0 or 3 do not.
                functionSupports.setAlarm2(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setAlarm2(EFunctionStatus.UNSUPPORT);
            }

            //亮屏设置
            if (screenLightFuction == check_success) {
                functionSupports.setScreenLight(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setScreenLight(EFunctionStatus.UNSUPPORT);
            }

            //公里计算
            if (kmIsNewFuction == check_success) {
                // Like the other flags in this layout, byte 15 must be exactly 1.
                functionSupports.setNewCalcSport(EFunctionStatus.SUPPORT);
            } else {
                functionSupports.setNewCalcSport(EFunctionStatus.UNSUPPORT);
            }

        }
    }


}
