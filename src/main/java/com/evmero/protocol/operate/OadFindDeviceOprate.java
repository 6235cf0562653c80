/*
 * Puts the watch into upgrade mode and reports the address the upgrade must target through
 * findOadDevice. makeDeviceIntoOadModel picks the path from the setting's mode flag. A device
 * already in that mode is disconnected and reported under its own address after a 3-second timer.
 * Otherwise the enter command is written, and after a 6-second timer a scan runs until a device
 * appears whose address is the original one with its last hex byte raised by one. The listener is
 * called from library or Timer threads, not the caller's.
 */
package com.evmero.protocol.operate;

import android.content.Context;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.util.VPLogger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * oad 接口的第二步操作，主要作用是找到要升级的目标设备
 * 由oad文件对比找到要升级的设备，<br>
 * 1,如果本来设备是升级模式，则直接返回设备地址；<br>
 * 2，如果本设备不是oad模式，则先将目标设备置成升级状态，再返回oad设备地址；<br>
 */
public class OadFindDeviceOprate {
    private Context mContext;

    /**
     * Read once in the constructor; it decides which of the two paths makeDeviceIntoOadModel
     * takes.
     */
    private boolean isOadModle;
    private String mAddress;
private OnFindOadDeviceListener mOnFindOadDeviceListener;
    public OadFindDeviceOprate(Context context, OadSetting oadSetting, OnFindOadDeviceListener onStartOadListener) {
        this.mContext = context;
        this.isOadModle = oadSetting.isOadModel();
        this.mAddress = oadSetting.getDeviceAddress();
        this.mOnFindOadDeviceListener= onStartOadListener;
    }

    private String deviceAddressAddOne;
    private String mOadAddress;//升级设备的地址

    /**
     * mOadAddress is set before either path starts, because the timer task and the scan callback
     * read it later.
     */
    public void makeDeviceIntoOadModel() {
        VPLogger.i("校验文件");
        if (!isOadModle) {
            deviceAddressAddOne = TranslateBlueAddressAdd(mAddress);
            mOadAddress = deviceAddressAddOne;
            intoOadModelByNormal();
        } else {
            mOadAddress = mAddress;
            intoOadModelByDfuLang();
        }

    }

    int DELAY_DFULANG_DISCONNECT = 3000;//延迟时间

    private void intoOadModelByDfuLang() {

        VPLogger.i("设备是由升级模式升级");
        VPOperateManager.getMangerInstance(mContext).disconnectWatch(new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {

                // A new Timer per response; the task cancels it when it fires, so its thread ends
                // after the single run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        VPLogger.i("找到要升级的目标设备");
                        mOnFindOadDeviceListener.findOadDevice(mOadAddress);
                    }
                }, DELAY_DFULANG_DISCONNECT);
            }
        });
    }


    int DELAY_NORMAL_ENTEROAD = 6000;//延迟时间

    private void intoOadModelByNormal() {

        VPLogger.i("设备是由正常模式升级");
        VPOperateManager.getMangerInstance(mContext).enterOad(new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {
                // Only response code 0 goes on; any other code leaves the listener without a
                // callback.
                if (i == 0) {

                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            scanerOadDevice();
                        }
                    }, DELAY_NORMAL_ENTEROAD);
                }

            }
        });
    }

    private void scanerOadDevice() {
        VPOperateManager.getMangerInstance(mContext).startScanDevice(new SearchResponse() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                String address = device.getAddress();
                // Results with other addresses are ignored; on a match the scan is stopped before
                // the listener is told.
                if (address.equals(mOadAddress)) {
                    VPLogger.i("找到要升级的目标设备");
                    VPOperateManager.getMangerInstance(mContext).stopScanDevice();
                    mOnFindOadDeviceListener.findOadDevice(mOadAddress);
                }
            }

            @Override
            public void onSearchStopped() {

            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    /**
     * Returns "" for null or empty input, and the input unchanged when it is shorter than two
     * characters. Otherwise the last two characters are replaced by TranslateBlueStr's result and
     * the whole string is upper-cased, e.g. "11:22:33:44:55:AB" becomes "11:22:33:44:55:AC".
     */
    private String TranslateBlueAddressAdd(String address_old) {

        String address_new = "";
        if (address_old != null && !address_old.isEmpty()) {
            address_new = address_old;
            if (address_old.length() >= 2) {
                String str_out = address_old.substring(0, address_old.length() - 2);
                String str_in = address_old.substring(address_old.length() - 2, address_old.length());
                address_new = str_out + TranslateBlueStr(str_in);
                address_new = address_new.toUpperCase();
                System.out.println(address_old + "-->" + address_new);
            }
        }
        return address_new;
    }

    private String TranslateBlueStr(String str_old) {
        String StrNew = str_old;
        try {
            // Reads the pair as hex and adds one; a non-hex pair throws, the exception is caught,
            // and the pair comes back unchanged.
            int StrNewInt = Integer.valueOf(str_old, 16)
                    .intValue() + 1;
            StrNew = Integer.toHexString(StrNewInt);


            // Values up to 15 give a single hex digit, so a zero is added in front: "0E" gives 15,
            // then "f", then "0f".
            if (StrNewInt <= 15) {

                StrNew = "0" + StrNew;
            }

            // Only "FF" reaches three digits: 256 gives "100", and characters 1 to 2 leave "00".
            // The byte wraps and nothing carries into the byte before it.
            if (StrNew.length() > 2) {

                StrNew = StrNew.substring(1, 3);
            }
        } catch (Exception e) {

        }
        return StrNew;
    }
}
