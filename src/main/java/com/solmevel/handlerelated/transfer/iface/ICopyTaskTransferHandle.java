/*
 * Contract for a copy-task transfer handle. It covers starting and ending the process, a transfer
 * thread for one task that reports to a delegate, pausing or deleting that task, and progress and
 * completion notifications.
 */
package com.solmevel.handlerelated.transfer.iface;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;

public interface ICopyTaskTransferHandle
{
    public void beginTransferFileHandleProcess();
    public void endTransferFileHandleProcess();
    public void beginThreadToTransferFile(CopyTaskInfoBean copyTaskInfoBean,ICopyTaskTransferDelegate delegate);
    public void pauseCurrentTask();
    public void deleteCurrentTask();

    public void makeNotificationToUpdateProgress();
    public void makeNotificationForFinishTask();
}
