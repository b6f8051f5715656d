/*
 * Receives one check's result as its judge type and status code.
 */
package com.solmevel.handlerelated.transfer.iface;

import com.solmevel.handlerelated.transfer.judgeenum.JudgeType;

public interface IFinishJudge
{
    public void finishJudgeHandle(JudgeType judgeType,int status);
}
