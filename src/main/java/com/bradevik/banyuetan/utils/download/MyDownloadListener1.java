/*
 * Minimal OkDownload listener bound to one OkDownloadInfo. Only task start reaches
 * DownloadUtils.dealStart, which writes the "s" status; retry, connect, progress and end only log,
 * so this listener never writes progress or final state back.
 */
package com.bradevik.banyuetan.utils.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradevik.banyuetan.utils.log.LogUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

public class MyDownloadListener1 extends DownloadListener1 {

    private OkDownloadInfo okDownloadInfo;
    private Context context;

    public MyDownloadListener1(OkDownloadInfo okDownload, Context context){
        this.okDownloadInfo = okDownload;
        this.context = context;
    }

    @Override
    public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
        LogUtils.e("开始下载");
        // Writes status "s" with percent 0 and size "0" through updateCourse.
        DownloadUtils.dealStart(context, okDownloadInfo);
    }

    @Override
    public void retry(DownloadTask task, @NonNull ResumeFailedCause cause) {
        LogUtils.e("重试");
    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        LogUtils.e("连接");
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength) {
        LogUtils.e("进度：" + currentOffset + "---" + totalLength);
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception e, Listener1Assist.Listener1Model model) {
        // dealEnd is not called here, so the stored record keeps the state written at start.
        LogUtils.e("完成");
    }
}
