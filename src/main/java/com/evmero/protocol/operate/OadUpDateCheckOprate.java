/*
 * Decides whether newer firmware exists, gets a verified copy of it on local storage, and then
 * hands over to OadFindDeviceOprate. getDeviceVersion queries the server on a new thread, parses
 * the reply's Version3 object, and compares its version with the local one as flattened integers.
 * When the server version is newer, a zip named type_version.zip under sdkDirPath is reused if its
 * MD5 matches, or downloaded if not. In both cases isOadFileVailt checks it again. Results reach
 * the one listener as onCheckSuccess or as onCheckFail with code 13, 14, 15 or 16.
 */
package com.evmero.protocol.operate;

import android.content.Context;
import android.os.Environment;

import com.evmero.protocol.http.HttpRequest;
import com.evmero.protocol.listener.oad.OnDownLoadListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.OadFileBean;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.util.MD5;
import com.evmero.protocol.util.VPLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 硬件更新的第一步操作，主要作用是：<br>
 * 1，检查文件状态，文件是否存在，文件是否合法<br>
 * 2，检查网络上是否有最新的oad更新文件<br>
 * 3，如果文件不合法或者不存在，则会到网上下载oad更新文件<br>
 */
public class OadUpDateCheckOprate {

    private Context mContext;
    /**
     * Computed once when the class loads; every zip path is built under it, and isInsideSdkDir
     * checks paths against it.
     */
    public static final String sdkDirPath = Environment
            .getExternalStorageDirectory() + File.separator + "vpsdk"
            + File.separator;

    OnUpdateCheckListener beforeOadCheckListener;
    OadSetting oadSetting;


    public OadUpDateCheckOprate(Context context, OadSetting oadSetting, OnUpdateCheckListener oadFileListener) {
        this.mContext = context;
        this.oadSetting = oadSetting;
        this.beforeOadCheckListener = oadFileListener;
    }

    /**
     * 按设备类型和测试版本号向服务器查询最新版本信息
     */

    public void getDeviceVersion() {
        final Map<String, String> map = new HashMap<>();
        map.put("type", "android");
        map.put("devicetype", String.valueOf(oadSetting.getDeviceNumber()));
        map.put("testVersion", oadSetting.getDeviceTestVersion());
        // The HTTP request blocks, so the check runs off the calling thread, and later listener
        // callbacks do not come on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getDeviceVersion(oadSetting.getDeviceVersion(), map);

            }
        }).start();
    }

    private void getDeviceVersion(String deviceLocalVersion, Map<String, String> map) {
        HttpRequest httpRequest = new HttpRequest();
        String jsonStr = httpRequest.sendGet("Version/GetVersionForSport", map);
        VPLogger.i("jsonStr:" + jsonStr);
        OadFileBean oadFileBean = getOadFileBean(jsonStr);
        if (isWebJsonVailt(oadFileBean)) {
            // Reported before the version comparison, so the listener gets the server's version
            // even when no update follows. The type string goes through getInterValue, which gives
            // 0 for text that isn't numeric.
            beforeOadCheckListener.onNetVersionInfo(getInterValue(oadFileBean.getDeviceNumber()), oadFileBean.getDeviceVersion(), oadFileBean.getDes());
            boolean versionNew = isVersionNew(deviceLocalVersion, oadFileBean.getDeviceVersion());
            if (versionNew) {
                // Example: type "23" and version "1.2.3" give sdkDirPath + "23_1.2.3.zip".
                final String sdkOadFilePath = sdkDirPath + oadFileBean.getDeviceNumber() + "_" + oadFileBean.getDeviceVersion() + ".zip";
                // The type and version come from the server and form part of the file name. If the
                // resolved path falls outside sdkDirPath, the check fails with 13, the same code
                // as an incomplete reply.
                if (!isInsideSdkDir(sdkOadFilePath)) {
                    beforeOadCheckListener.onCheckFail(13);
                    return;
                }
                final String md5 = oadFileBean.getMd5();
                // Short-circuit: the MD5 is computed only for a file that exists. A missing file
                // or a mismatch starts a download to the same path.
                boolean b = isFileExit(sdkOadFilePath) && isFileSameMd5(sdkOadFilePath, md5);
                if (b == false) {
                    String downUrl = oadFileBean.getDownUrl();
                    downloadFile(downUrl, sdkOadFilePath, md5);
                } else {
                    // A cached match goes through the same final check, which reports success and
                    // starts the device step.
                    isOadFileVailt(sdkOadFilePath, md5);
                }
            } else {
                beforeOadCheckListener.onCheckFail(14);
            }
        } else {
            VPLogger.i("服务器无最新版本");
            beforeOadCheckListener.onCheckFail(13);
        }
    }

    private void downloadFile(final String downUrl, final String sdkOadFilePath, final String md5) {
        VPLogger.i("下载服务器文件");
        HttpRequest mHttpRequest = new HttpRequest();
        try {
            mHttpRequest.downloadFile(downUrl, sdkOadFilePath, new OnDownLoadListener() {
                @Override
                public void onProgress(float progress) {
                    beforeOadCheckListener.onDownLoadOadFile(progress);
                }

                @Override
                public void onFinish() {
                    VPLogger.i("下载完成");
                    // A downloaded file is checked like a cached one: a missing file gives 15, a
                    // wrong MD5 gives 16.
                    isOadFileVailt(sdkOadFilePath, md5);

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download is still validated, so the listener gets 15 or 16 instead of no
            // callback.
            isOadFileVailt(sdkOadFilePath, md5);
        }


    }

    private boolean isWebJsonVailt(OadFileBean oadFileBean) {
        // Des is not required; every other field must be non-null and non-empty.
        return this.isNotNull(oadFileBean.getDeviceNumber())
                && this.isNotNull(oadFileBean.getDownUrl())
                && this.isNotNull(oadFileBean.getDeviceVersion())
                && this.isNotNull(oadFileBean.getSize())
                && this.isNotNull(oadFileBean.getMd5());
    }

    private OadFileBean getOadFileBean(String jsonStr) {
        OadFileBean oadFileBean = new OadFileBean();

        try {
            // A missing key throws JSONException. All setters run only after all six reads, so a
            // failed parse leaves the bean unfilled and isWebJsonVailt then rejects it with 13.
            JSONObject all = new JSONObject(jsonStr);
            JSONObject version3 = all.getJSONObject("Version3");
            String deviceNumber = version3.getString("DeviceType");
            String deviceVersion = version3.getString("NewVersion");
            String md5 = version3.getString("NewMD5");
            String downurl = version3.getString("NewUrl");
            String size = version3.getString("NewSize");
            String des = version3.getString("Des");
            oadFileBean.setDeviceNumber(deviceNumber);
            oadFileBean.setDeviceVersion(deviceVersion);
            oadFileBean.setMd5(md5);
            oadFileBean.setDownUrl(downurl);
            oadFileBean.setSize(size);
            oadFileBean.setDes(des);
            VPLogger.i(oadFileBean.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return oadFileBean;

    }

    /**
     * 比较网络版本号是否比本地版本号新*
     */
    private boolean isVersionNew(String deviceLocalVersion, String deviceNetVersion) {
        // Dotted versions are joined into integers, e.g. "1.2.3" against "1.2.10" becomes 123
        // against 1210. An equal or older server version gives false.
        int localVersion = tranStrToInt(deviceLocalVersion);
        int netVersion = tranStrToInt(deviceNetVersion);
        boolean isVersionNew;
        if (netVersion > localVersion) {
            VPLogger.i("网络版本大于本地版本，需要更新");
            isVersionNew = true;
        } else {
            VPLogger.i("网络版本大于本地版本，不需要更新");
            isVersionNew = false;
        }
        VPLogger.i("localVersion=" + localVersion + ",netVersion=" + netVersion + ",isVersionNew=" + isVersionNew);
        return isVersionNew;
    }

    /**
     * 文件是否存在*
     */
    private boolean isFileExit(String sdkOadFilePath) {
        File pDirFile = new File(sdkDirPath);
        if (!pDirFile.exists()) {
            // mkdir creates only sdkDirPath itself, not missing parents, and its result is not
            // checked.
            pDirFile.mkdir();
        }

        File pOadFile = new File(sdkOadFilePath);
        boolean isFileExit = false;
        if (pOadFile.exists()) {
            isFileExit = true;
            VPLogger.i("本地文件存在文件");
        } else {
            VPLogger.i("本地文件不存在文件");
        }
        return isFileExit;
    }

    /**
     * 文件MD5是否相同*
     */
    private boolean isFileSameMd5(String sdkOadFilePath, String netMd5) {
        // Both digests are lower-cased, so an upper-case server hash still matches.
        String localFileMd5 = MD5.md5sum(sdkOadFilePath).toLowerCase();
        boolean isFileSameMd5 = false;
        if (localFileMd5.equals(netMd5.toLowerCase())) {
            isFileSameMd5 = true;
            VPLogger.i("本地文件MD5一致");
        } else {
            VPLogger.i("本地文件MD5不一致");
        }
        return isFileSameMd5;
    }

    /**
     * 文件存在和MD5的校验*
     */
    private boolean isOadFileVailt(String sdkOadFilePath, String md5) {
        VPLogger.i("校验文件");
        boolean isFileExit = isFileExit(sdkOadFilePath);
        boolean isFileSameMd5 = false;
        if (isFileExit) {
            isFileSameMd5 = isFileSameMd5(sdkOadFilePath, md5);
            if (isFileSameMd5) {
                VPLogger.i("校验文件无误");
                beforeOadCheckListener.onCheckSuccess(sdkOadFilePath);

                // The update listener is passed as the find-device listener, so the same object
                // later receives findOadDevice.
                OadFindDeviceOprate oadFindDeviceOprate = new OadFindDeviceOprate(mContext, oadSetting, beforeOadCheckListener);
                oadFindDeviceOprate.makeDeviceIntoOadModel();
            } else {
                int codeOadFileInvaild = 16;
                beforeOadCheckListener.onCheckFail(codeOadFileInvaild);
            }
        } else {
            beforeOadCheckListener.onCheckFail(15);
        }
        return isFileExit && isFileSameMd5;
    }

    private int tranStrToInt(String strValue) {
        // Splits on literal dots and joins the pieces; a version with no dots passes through
        // whole.
        String[] s = strValue.split("\\.");
        String st = "";
        for (int i = 0; i < s.length; i++) {
            st = st + s[i];
        }
        return getInterValue(st);
    }

    private int getInterValue(String value) {
        int ret = 0;
        if (this.isNotNull(value)) {
            try {
                // Parsed as a float and then truncated, so "12.7" gives 12; text that can't be
                // parsed leaves 0.
                float ret_float = Float.valueOf(value);
                ret = (int) ret_float;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ret;

    }

    private boolean isNotNull(String value) {
        return value != null && !value.equals("");
    }

    private boolean isInsideSdkDir(String filePath) {
        try {
            // Canonical paths resolve ".." and links, so a name that leaves the directory fails
            // the prefix test. The added separator keeps a sibling such as "vpsdk2" from matching.
            String base = new File(sdkDirPath).getCanonicalPath() + File.separator;
            return new File(filePath).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
