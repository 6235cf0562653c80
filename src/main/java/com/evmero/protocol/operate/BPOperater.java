/*
 * Starts and stops a blood-pressure measurement on a device and relays its progress and readings
 * to a listener. Device replies enter through the two-argument handler, which drops them once the
 * detecting flag kept through VpSpGetUtil and VpSpSaveUtil is false. Real device progress is
 * forwarded directly. Otherwise a single-thread scheduled executor simulates progress in steps of
 * 2 until it reaches 100, unless a reading arrives first. The flag and scheduledThreadPool are
 * shared between handler and the RefreshProgress task.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 血压测量
 */
public class BPOperater extends VPOperateAbstarct {
    IBPDetectDataListener bpDetectDataListener;
    /**
     * At most one RefreshProgress task runs at a time, because getFakeProgress shuts down the
     * previous executor before creating a new one.
     */
    ScheduledExecutorService scheduledThreadPool;

    /**
     * 开始测量血压
     */
    public void startDetectBP(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, EBPDetectModel model) {
        VPLogger.i("血压操作-打开");
        byte[] cmd = getStartDetectCmd(model);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * 停止测量血压
     */
    public void stopDetectBP(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, EBPDetectModel model) {
        VPLogger.i("血压操作-关闭");
        byte[] cmd = getStopDetectCmd(model);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    private byte[] getStartDetectCmd(EBPDetectModel model) {
        byte[] cmd;
        switch (model) {
            case DETECT_MODEL_PUBLIC:
                cmd = VPProfile.READ_BP_NORMAL;
                break;
            case DETECT_MODEL_PRIVATE:
                cmd = VPProfile.READ_BP_PRIVATE;
                break;
            default:
                cmd = VPProfile.READ_BP_NORMAL;
                break;
        }
        return cmd;
    }

    private byte[] getStopDetectCmd(EBPDetectModel model) {
        byte[] cmd;
        switch (model) {
            case DETECT_MODEL_PUBLIC:
                cmd = VPProfile.CLOSE_BP_NORMAL;
                break;
            case DETECT_MODEL_PRIVATE:
                cmd = VPProfile.CLOSE_BP_PRIVATE;
                break;
            default:
                cmd = VPProfile.CLOSE_BP_NORMAL;
                break;
        }
        return cmd;
    }

    /**
     * 处理 血压参数 获取指令返回数据
     */
    public void handler(byte[] value, IListener bpDetectDataListener) {
        this.bpDetectDataListener = (IBPDetectDataListener) bpDetectDataListener;
        // While the flag is false, replies are ignored and any fake progress is stopped, so the
        // listener hears nothing more until the flag is set true again.
        boolean detectingBp = VpSpGetUtil.getVpSpVariInstance(mContext).isDetectingBp();
        if (!detectingBp) {
            VPLogger.i("结束测量");
            stopThreadpool();
        } else {
            handler(value);
        }
    }

    @Override
    public void handler(byte[] value) {
        BpData bpData = getBpData(value);
        // Byte 5 exists only in replies longer than 6 bytes and is 0x01 when the device sends its
        // own progress; the flag then stays true until progress reaches 100. Shorter replies, or
        // any other value in byte 5, switch to fake progress.
        if (value.length > 6) {
            if (value[5] == 0x01) {
                VPLogger.i("返回真实进度");
                bpDetectDataListener.onDataChange(bpData);
                if (bpData.getProgress() >= 100) {
                    VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(false);
                } else {
                    VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(true);
                }
            } else {
                VPLogger.i("返回假进度");
                getFakeProgress(bpData);
            }
        } else {
            getFakeProgress(bpData);
        }
        // A busy state clears the flag whichever path ran above, so later replies are dropped,
        // though a fake-progress task already started keeps ticking until 100.
        if (bpData.getStatus() == BPDetectStatus.STATE_BP_BUSY) {
            VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(false);
        }
    }

    /**
     * 返回假进度
     */
    private void getFakeProgress(BpData bpData) {
        stopThreadpool();
        scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();
        // Zero high and low pressure means there is no reading yet. The task ticks at once and
        // then every 1100 ms, adding 2 each time, so it reaches 100 on the 50th tick, about 54 s
        // after the start.
        if (bpData.getHighPressure() == 0 && bpData.getLowPressure() == 0) {
            scheduledThreadPool.scheduleAtFixedRate(new RefreshProgress(bpData, bpDetectDataListener), 0, 1100, TimeUnit.MILLISECONDS);
            VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(true);
        } else {
            // With pressures present the reading is final: it is sent once with progress forced to
            // 100, and the executor just created is shut down without running anything.
            VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(false);
            bpData.setProgress(100);
            bpDetectDataListener.onDataChange(bpData);
            stopThreadpool();
        }
    }

    private void stopThreadpool() {
        // shutdown also keeps the periodic task from running again, and that is how fake progress
        // ends.
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdown();
        }
    }

    class RefreshProgress implements Runnable {
        private BpData bpData;
        /**
         * Starts at 0 for each new task, so every fake run counts up from 2 again while writing
         * into the shared BpData.
         */
        private int progrss;
        private IBPDetectDataListener detectListener;
        private final ScheduledExecutorService pool = scheduledThreadPool;

        public RefreshProgress(BpData bpData, IBPDetectDataListener bpDetectDataListener) {
            this.bpData = bpData;
            this.detectListener = bpDetectDataListener;
        }

        @Override
        public void run() {
            progrss += 2;
            VPLogger.i("返回假进度：" + progrss);
            bpData.setProgress(progrss);
            detectListener.onDataChange(bpData);
            if (progrss >= 100) {
                if (scheduledThreadPool != null && scheduledThreadPool == pool) {
                    VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(false);
                    stopThreadpool();
                }
            }
        }

    }

    private BpData getBpData(byte[] value) {
        BpData bpData = new BpData();
        // A reply under 6 bytes yields an empty BpData with default fields. Otherwise bytes 1-4
        // hold high pressure, low pressure, progress and state, and states 1, 2, 4 and 5 mean the
        // device is busy while any other state is normal.
        if (value.length >= 6) {
            int[] arrInt = VpBleByteUtil.byte2HexToIntArr(value);
            int high = arrInt[1];
            int low = arrInt[2];
            int progress = arrInt[3];
            int state = arrInt[4];
            if (value.length > 6) {
                int isRealProgress = arrInt[5];
                if (isRealProgress == 1) {
                    bpData.setHaveProgress(true);
                } else {
                    bpData.setHaveProgress(false);
                }
            }

            bpData.setHighPressure(high);
            bpData.setLowPressure(low);
            bpData.setProgress(progress);

            if (state == 0x01 || state == 0x02 || state == 0x04 || state == 0x05) {
                bpData.setStatus(BPDetectStatus.STATE_BP_BUSY);
            } else {
                bpData.setStatus(BPDetectStatus.STATE_BP_NORMAL);
            }
        }

        return bpData;
    }

    public enum BPDetectStatus {
        STATE_BP_BUSY, STATE_BP_NORMAL;
    }
}
