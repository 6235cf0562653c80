/*
 * Drives one connected scale of this model: the constructor builds the instruction set and a
 * per-MAC command cache and puts that cache into the manager's shared map keyed by MAC. init opens
 * the channel, and requests go through the cache as lists of command names. getOfflineData is the
 * one queued request; its Hs3OfflineDataCallback is tied back to this control. destroy releases
 * the instruction set and clears the link and context, so init and disconnect must be called
 * before it.
 */
package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.cache.CommandCache;
import com.ellelor.communication.cache.CommandCallback;
import com.ellelor.communication.ins.Hs3InsSet;
import com.ellelor.communication.ins.InsCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Hs3Control implements DeviceControl {
    /**
     * 消息通讯连接实例
     **/

    private BaseComm comm;

    /**
     * 与用户交互的上下文环境
     **/
    protected Context context;

    /**
     * iHealthDevices匹配指令集合
     **/
    protected Hs3InsSet insSet;

    /**
     * 当前设备绑定用户名
     **/
    private String userName;

    /**
     * 当前连接设备指令缓存实例
     **/
    private final CommandCache commandCache;

    public Hs3Control(String mAllName, BaseComm mComm, Context mContex,
                      String mMac, String mModel,
                      BaseCommCallback mBaseCommCallback,
                      InsCallback mInsCallback) {
        this.comm = mComm;
        this.context = mContex;
        this.userName = mAllName;
        insSet = new Hs3InsSet(mAllName,
                mComm, mContex, mMac, mModel, mBaseCommCallback, mInsCallback);

        // The cache gets the MAC, the model and the name error_hs, which is also the last entry of
        // the offline-data request below.
        commandCache = new CommandCache(mMac,
                mModel, "error_hs");
        iHealthDevicesManager.getInstance().commandCacheControlMap.put(mMac,
                commandCache);
    }


    @Override
    public void init() {
        insSet.createChannel();
    }


    @Override
    public void destroy() {
        if (insSet != null) {
            insSet.destroy();
        }
        insSet = null;
        comm = null;
        context = null;

    }

    @Override
    public void disconnect() {
        comm.disconnect();
    }


    /**
     * 获取历史数据接口
     */
    public void getOfflineData() {
        sendCommand(
                new Hs3OfflineDataCallback(this), "historicaldata_hs", "noHistoryData",
                "error_hs");
    }

    private void sendCommand(CommandCallback cmdCallbcak,
                             String baseIns, String... params) {
        // The list holds the base name first, then the params in order. For getOfflineData that is
        // historicaldata_hs, noHistoryData, error_hs, sent with -1 as the timing argument.
        List<String> inss = new ArrayList<String>(1);
        inss.add(baseIns);
        inss.addAll(Arrays.asList(params));
        commandCache
                .executeCommand(inss, -1, cmdCallbcak);
    }

}
