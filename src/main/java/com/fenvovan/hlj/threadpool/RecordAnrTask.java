package com.fenvovan.hlj.threadpool;

import java.util.Locale;

/**
 * 异步记录anr操作
 */
public class RecordAnrTask {
    private static final String FILE_NAME = "to_be_anr.txt";

    /**
     * 记录广播接收器中的运行情况
     * 
     * @param receiverName
     *            广播接收器名称
     * @param gap
     *            运行的耗时
     */
    public static void asyncRecordBroadcast(String receiverName, long gap) {
        // Runs of 500 ms or less are ignored, so a gap of exactly 500 is not recorded.
        if (gap <= 500L) {
            return;
        }
        // Builds a pipe-separated line; a 742 ms run of receiver "MyReceiver" gives
        // "BroadcastReceiver|MyReceiver|742".
        String text = String.format(Locale.CHINESE, "BroadcastReceiver|%s|%d", receiverName, gap);
    }

    /**
     * 记录 PostTaskMainThread 耗时情况
     * 
     * @param event
     *            任务名称
     * @param gap
     *            运行的耗时
     */
    public static void asyncRecordMainThread(String event, long gap) {
        // Same 500 ms threshold as asyncRecordBroadcast.
        if (gap <= 500L) {
            return;
        }
        String text = String.format(Locale.CHINESE, "PostTaskMainThread|%s|%d", event, gap);
    }

}
