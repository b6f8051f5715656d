package com.solmevel.handlerelated.transfer.judgeenum;

/**
 * Each check exists twice, once for the origin and once for the destination. The type tells
 * finishJudgeHandle which check a status belongs to.
 */
public enum JudgeType
{
    JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit,            //原位置 检查copy任务时判断路径对应的设备是否可写
    JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST,                     //原位置 判断路径下copy的文件是否存在
    JUDGE_TYPE_ORIGIN_Capacity_Is_Enough,                     //原位置 检查copy任务时判断的路径对应的设备是否有足够的容量

        JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit,            //目标位置 检查copy任务时判断路径对应的设备是否可写
        JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST,                     //目标位置 判断路径下copy的文件是否存在
        JUDGE_TYPE_DEST_Capacity_Is_Enough,                     //目标位置 检查copy任务时判断的路径对应的设备是否有足够的容量
}
