/*
 * Callbacks to a copy task's owner: the final task status, and each check's status with its judge
 * type.
 */
package com.solmevel.handlerelated.transfer.iface;

import com.solmevel.handlerelated.transfer.judgeenum.JudgeType;

public interface ICopyTaskTransferDelegate
{
    public void finishCopyTaskCommandHandle(int status);
    public void checkCopyTaskCommandHandle(JudgeType judgeType, int status);
}
