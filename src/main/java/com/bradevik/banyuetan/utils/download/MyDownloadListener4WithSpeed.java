/*
 * Reports one download's progress to the app: infoReady stores the total length, each progress
 * callback computes speed and percent into the shared OkDownloadInfo and posts event 1012, and
 * taskEnd removes the task from DownloadManager and passes the last percent and size to
 * DownloadUtils.dealEnd. The fields carry values between callbacks, so the code needs OkDownload
 * to call infoReady before progress and taskEnd.
 */
package com.bradevik.banyuetan.utils.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;

public class MyDownloadListener4WithSpeed extends DownloadListener4WithSpeed {
    private OkDownloadInfo okDownloadInfo;
    private Context context;
    private String readableTotalLength;
    private long totalLength;
    /**
     * Last computed percentage from 0 to 100; it stays 0 if no progress callback arrived before
     * the end.
     */
    private float percent;

    public MyDownloadListener4WithSpeed(OkDownloadInfo okDownload, Context context) {
        this.okDownloadInfo = okDownload;
        this.context = context;
    }

    @Override
    public void taskStart(@NonNull final DownloadTask task) {
        LogUtils.e("【1、taskStart】");

        DownloadUtils.dealStart(context, okDownloadInfo);
    }

    /**
     * 下载信息就绪，记录文件总长度
     */
    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
                          boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        // If the total is 0, the float divisions here and in progress give NaN or Infinity.
        // Casting those to int gives 0 or Integer.MAX_VALUE.
        totalLength = info.getTotalLength();
        // With si set to true, sizes are formatted in 1000-based units.
        readableTotalLength = Util.humanReadableBytes(totalLength, true);

        LogUtils.e("【2、infoReady】当前进度" + (float) info.getTotalOffset() / totalLength * 100 +
                "%，" + info.toString());
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex,
                             @NonNull Map<String, List<String>> requestHeaderFields) {
        LogUtils.e("【3、connectStart】" + blockIndex);
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                           @NonNull Map<String, List<String>> responseHeaderFields) {
        LogUtils.e("【4、connectEnd】" + blockIndex + "，" + responseCode);
    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset,
                              @NonNull SpeedCalculator blockSpeed) {
        LogUtils.e("【5、progressBlock】" + blockIndex + "，" + currentBlockOffset);
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset,
                         @NonNull SpeedCalculator taskSpeed) {
        String progress = Util.humanReadableBytes(currentOffset, true)
                + "/" + readableTotalLength;
        String speed = taskSpeed.speed();
        // Example: 250 of 1000 bytes gives 25.0, stored as 25 after the int cast truncates.
        percent = (float) currentOffset / totalLength * 100;

        LogUtils.e("【6、progress】" + currentOffset + "[" + progress + "]，速度：" + speed + "，进度：" + percent + "%");

        okDownloadInfo.setSpeed(speed);
        okDownloadInfo.setDownloadPercent((int) percent);
        // The same mutable object is posted each time, so receivers see whatever values it holds
        // when they read it.
        EventBusUtils.post(new EventMessage<>(1012, okDownloadInfo));
    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info,
                         @NonNull SpeedCalculator blockSpeed) {
        LogUtils.e("【7、blockEnd】" + blockIndex);
    }

    /**
     * 任务结束，移除下载任务并处理结果
     */
    @Override
    public void taskEnd(@NonNull final DownloadTask task, @NonNull EndCause cause,
                        @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        LogUtils.e("【8、taskEnd】" + cause.name() + "：" + (realCause != null ? realCause.getMessage() : "无异常"));
        // Removes the manager's entry, keyed by pkgName, before the result is written and event
        // 1012 is posted.
        DownloadManager.Instance().removeDownCall(okDownloadInfo.getPkgName());
        DownloadUtils.dealEnd(context, okDownloadInfo, cause, (int) percent, readableTotalLength);
    }
}
