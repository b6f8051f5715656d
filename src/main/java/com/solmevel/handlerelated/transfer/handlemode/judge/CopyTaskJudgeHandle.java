/*
 * Base for the copy-task checks. It holds a weak reference to the transfer handle that receives
 * results, and the judge type of the current check. It defines three check methods that do nothing
 * here. Results are reported as one of the status codes below.
 */
package com.solmevel.handlerelated.transfer.handlemode.judge;

import com.solmevel.handlerelated.transfer.handlemode.CopyTaskTransferHandle;
import com.solmevel.handlerelated.transfer.judgeenum.JudgeType;

import java.lang.ref.WeakReference;

public class CopyTaskJudgeHandle
{
    //检查任务凭条处理结果值
    public static final int COPYTASKJUDGE_STATUS_SUCCESS = 10;
    public static final int COPYTASKJUDGE_STATUS_FAILED = 11;
    public static final int COPYTASKJUDGE_STATUS_ERROR = 12;

    /**
     * The weak reference yields null once the transfer handle has been collected, so the handle
     * must stay reachable while a check reports.
     */
    protected WeakReference<CopyTaskTransferHandle> mCopyTaskTransfer;

    protected JudgeType mJudgeType;
    public CopyTaskJudgeHandle(CopyTaskTransferHandle copyTaskTransferHandle)
    {
        mCopyTaskTransfer = new WeakReference<CopyTaskTransferHandle>(copyTaskTransferHandle);
    }

    //检查copy任务时判断路径对应的设备是否可写
    public void judgeCopyFileOperateIsPermit(int copyTaskType, String desPath)
    {

    }

    //判断路径下copy的文件是否存在
    public void judgeCopyFileIsExistHandle(int copyTaskType, String desPath, String oriFileName)
    {

    }

    //检查copy任务时判断的路径对应的设备是否有足够的容量
    public void judgeCapacityIsEnough(int copyTaskType, long fileSize, String desPath)
    {

    }
}
