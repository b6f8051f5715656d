/*
 * Runs the three copy-task checks against the local file system. Each check decodes its URL-style
 * path through UtilTools and tests it with java.io.File or a free-space query. It then reports
 * SUCCESS or FAILED, with the judge type it was given, to the transfer handle through
 * finishJudgeHandle. The check and its callback run on the caller's thread. These methods take a
 * JudgeType rather than the base class's int, so they overload those empty methods instead of
 * overriding them.
 */
package com.solmevel.handlerelated.transfer.handlemode.judge;

import com.solmevel.handlerelated.transfer.handlemode.CopyTaskTransferHandle;
import com.solmevel.handlerelated.transfer.judgeenum.JudgeType;

import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.logmanage.LOG;

import java.io.File;

public class CopyTaskJudgeLocalHandle extends CopyTaskJudgeHandle
{
    public CopyTaskJudgeLocalHandle(CopyTaskTransferHandle copyTaskTransferHandle)
    {
        super(copyTaskTransferHandle);

    }

    //copy任务时判断路径对应的设备是否可写
    public void judgeCopyFileOperateIsPermit(JudgeType judgeType, String desPath)
    {
        LOG.writeMsg(this, 4, "This is local dest path permit judge  __judgeCopyFileOperateIsPermit__");
        // The type is stored in the shared field before the callback, so the result is reported
        // under this check's type. A later check on the same object overwrites it.
        mJudgeType = judgeType;

        String dirPath = UtilTools.getUTF8CodeInfoFromURL(desPath);
        boolean isPermit = isPermit(dirPath);

        LOG.writeMsg(this, 4, "This permit judge result = " + isPermit + "  __judgeCopyFileOperateIsPermit__");

        if(isPermit)
        {
            // get() is dereferenced directly, so the transfer handle must still be reachable when
            // the check finishes.
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType,COPYTASKJUDGE_STATUS_SUCCESS);
        }
        else
        {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType,COPYTASKJUDGE_STATUS_FAILED);
        }
    }

    //判断路径下copy的文件是否存在
    public void judgeCopyFileIsExistHandle(JudgeType judgeType, String desPath, String oriFileName)
    {
        LOG.writeMsg(this, 4, "This is local dest path file isExist judge  __judgeCopyFileIsExistHandle__");
        mJudgeType = judgeType;
        String dirPath = UtilTools.getUTF8CodeInfoFromURL(desPath);
        String fileName = UtilTools.getUTF8CodeInfoFromURL(oriFileName);
        boolean isFielExist = isFileExist(dirPath,fileName);

        LOG.writeMsg(this, 4, "This fileExist judge result = " + isFielExist + " __judgeCopyFileIsExistHandle__");

        // The mapping is inverted here: a file that already exists at the destination is reported
        // as FAILED, and an absent one as SUCCESS.
        if (isFielExist)
        {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType,COPYTASKJUDGE_STATUS_FAILED);
        }
        else
        {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType,COPYTASKJUDGE_STATUS_SUCCESS);
        }
    }

    //检查copy任务时判断的路径对应的设备是否有足够的容量
    public void judgeCapacityIsEnough(JudgeType judgeType, long fileSize, String desPath)
    {
        LOG.writeMsg(this, 4, "This is local dest path volum judge  __judgeCapacityIsEnough__");
        mJudgeType = judgeType;
        String dirPath = UtilTools.getUTF8CodeInfoFromURL(desPath);
        boolean isEnoughVolume = isCapacityEnough(fileSize,dirPath);

        LOG.writeMsg(this, 4, "This enoughVolume judge result = " + isEnoughVolume + " __judgeCapacityIsEnough__");

        if(isEnoughVolume)
        {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType,COPYTASKJUDGE_STATUS_SUCCESS);
        }
        else
        {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType,COPYTASKJUDGE_STATUS_FAILED);
        }
    }

    private boolean isPermit(String desPath)
    {
        File file = new File(desPath);
        // canWrite returns false for a path that does not exist, so a missing destination
        // directory fails the check.
        return file.canWrite();
    }

    private boolean isFileExist(String desPath,String fileName)
    {
        // Joins the directory and name with the platform separator; for example "/sdcard/dst" and
        // "a.txt" give "/sdcard/dst/a.txt".
        File file = new File(desPath + File.separator +fileName);
        return file.exists();
    }


    private boolean isCapacityEnough(long fileSize,String disPath)
    {
        boolean status = true;
        long freeSize = UtilTools.getCardMemorySize(disPath);

        // Only a strictly larger file fails. For example, a fileSize of 500 against 500 free
        // passes, while 501 sets status to false.
        if(fileSize > freeSize)
        {
            status = false;
        }

        return status;
    }
}
