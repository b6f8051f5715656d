/*
 * Keeps per-user lists of copy and move tasks in memory, persists them through the SQLite task
 * DAO, and runs them one at a time on short-lived worker threads. Tasks join the copying list from
 * a clipboard batch or from a list of paths, and each batch is stamped with one timestamp. Work
 * starts with beginCopyTaskFileHandleProcess. Each worker thread, holding this object's lock,
 * picks a task, marks it transferring and hands it to a transfer handler, with this object as its
 * delegate. The finish callback moves the task to the finish or error list and starts the next
 * worker, so the chain runs until no waiting or transferring task is left. UI commands pause,
 * restart or delete tasks by rewriting their status, and each change is announced by a named
 * broadcast.
 */
package com.solmevel.handlerelated.transfer.handlemode;

import com.solmevel.handlerelated.dbmanage.SqliteObjInStance;
import com.solmevel.handlerelated.dbmanage.dbhdobject.CopyTaskInfoDataOpt;
import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.handlemode.filetransferhandle.LocalCopyTaskTransferHandle;
import com.solmevel.handlerelated.transfer.handlemode.judge.CopyTaskJudgeHandle;
import com.solmevel.handlerelated.transfer.iface.ICopyTaskTransferDelegate;
import com.solmevel.handlerelated.transfer.judgeenum.JudgeType;

import valsadex.fm.common.utils.NotifyCode;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.logmanage.LOG;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransferFileParserHandle implements
        ICopyTaskTransferDelegate {
    /**
     * Scopes the DB loads and the delete-all queries in this class, and is stamped on each new
     * task bean.
     */
    private int mUserID;
    /**
     * Set under the lock by beginCopyTaskFileHandleProcess before it starts a worker. It is
     * cleared by beginCopyTaskHandle only when no task is left. While it is true, further start
     * requests only log.
     */
    private boolean mIsBeginWorkThread;
    /**
     * Reset to null at every pick and left null once the queue is empty, which is why the speed
     * query then returns 0.
     */
    private CopyTaskInfoBean mCurCoppingTaskFile; // 等待任务队列中正在copy的任务

    /**
     * 复制对象
     */
    private BatchTransferTaskObject mBatchObject;

    /**
     * 复制当前操作类
     */
    private CopyTaskTransferHandle mCurTransferHandle;

    // 任务列表（正在操作 操作错误 完成 成功）
    private ArrayList<CopyTaskInfoBean> m_CoppingTaskArray;
    /**
     * Loaded from the DB with status 4. Tasks that fail, are cancelled, or are deleted while
     * waiting or paused are appended here.
     */
    private ArrayList<CopyTaskInfoBean> m_ErrorTaskArray;
    /**
     * Loaded from the DB with status 5. Each successful task is appended here and to the success
     * list.
     */
    private ArrayList<CopyTaskInfoBean> m_FinishTaskArray;
    /**
     * Held in memory only: it starts empty on every init and is drained by
     * acceptNeedDeleteTaskArray and acceptNeedAddTaskArray.
     */
    private ArrayList<CopyTaskInfoBean> m_SuccessTaskArray;
    /**
     * Set only when delete-all cancels a running task. The cancel path then sends one delete-all
     * notice with task ID -1 instead of a single-task delete, and clears the flag afterwards.
     */
    private boolean mIsCoppingDeleteAll = false;

    // define task list id for ui display
    // 定义复制任务列表类型（用于发复制完成通知时）
    public static final int BC_HANDLE_LIST_ID_COPPING = 1;
    public static final int BC_HANDLE_LIST_ID_ERROR = 2;
    public static final int BC_HANDLE_LIST_ID_FINISH = 3;

    // define command id for ui display
    // 定义复制命令类型（用于发复制完成通知时）
    public static final int BC_HANDLE_COMMAND_ID_DELETE = 1;
    public static final int BC_HANDLE_COMMAND_ID_PAUSE = 2;
    public static final int BC_HANDLE_COMMAND_ID_START = 3;
    public static final int BC_HANDLE_COMMAND_ID_DEL_ALL = 4;

    // define task handle status for ui display
    // 定义复制任务状态（用于发复制状态通知时）
    // handle begin show dialog
    public static final int BC_HANDLE_STATUS_TASK_BEGIN = 1;

    // handle update task speed show at dialog
    public static final int BC_HANDLE_STATUS_TASK_SPEED = 2;

    // task finish handle success
    // dismiss dialog
    // judge whether continue handle or not ( if left task )
    public static final int BC_HANDLE_STATUS_FINISH_SUCCESS = 3;

    // task finish handle fauil
    // show error dialog or log
    // judge whether continue handle or not ( if left task )
    public static final int BC_HANDLE_STATUS_FINISH_FAUIL = 4;

    // 复制任务完成时，分为失败成功无权限等情况，定义如下
    public static final int TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS = 0;// Success
    // handle fail
    public static final int TRANS_FILE_FINISH_STATUS_TRANS_FAUIL = 1;
    // delete origin fail
    public static final int TRANS_FILE_FINISH_STATUS_DELETE_FAUIL = 2;
    /**
     * Values 0 to 4 are the results finishCopyTaskCommandHandle dispatches on. Any other value
     * changes no task but still starts the next worker thread.
     */
    public static final int TRANS_FILE_FINISH_STATUS_TRANS_PAUSE = 3;
    public static final int TRANS_FILE_FINISH_STATUS_TRANS_CANCEL = 4;

    // define judge handle with type
    // task ready into transfer handle -> no permit
    // && copy file desti folder exist || copy file name exist
    // handle judge fail
    public static final int JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit = 1;
    public static final int JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST = 2;
    public static final int JUDGE_TYPE_ORIGIN_Capacity_Is_Enough = 3;

    // define system judge handle status result
    // judge check error not permit
    // copy task can not transfer
    // user cancel(not transfer)
    public static final int JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT = 40;

    // judge check error not permit
    // user continue transfer
    public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_PERMIT_ERROR = 41;

    // judge check
    public static final int JUDGE_TYPE_DEST_COPY_FILE_EXIST = 50;

    // judge check error
    public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR = 51;
    //capa not enough
    public static final int JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH = 60;
    //capa check get error
    public static final int JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR = 61;


    /**
     * Broadcast with no arguments after each successful task, before the per-task success notice.
     */
    public static final String TRANSFER_REFRESH_NOTIFY = "TransferRefreshNotify";


    /**
     * Static, so one list is shared by every instance. checkCopyTaskCommandHandle clears it at the
     * start of each call, so it holds only the JUDGE_TYPE_DEST codes recorded by the latest check.
     */
    public static ArrayList<Integer> mUIMsg = new ArrayList<>();

    /**
     * Starts no worker; tasks loaded here wait until beginCopyTaskFileHandleProcess or
     * startPauseCopyTaskCommand runs.
     */
    public TransferFileParserHandle(int userID) {
        mUserID = userID;
        mBatchObject = new BatchTransferTaskObject();
        mIsBeginWorkThread = false;
        mCurCoppingTaskFile = null;

        initCopyTaskRecordInfo(mUserID);
    }

    /**
     * Replaces all four lists, discarding their in-memory contents, and creates a new, empty
     * success list.
     */
    public void initCopyTaskRecordInfo(int userID) {
        synchronized (this) {
            CopyTaskInfoDataOpt taskInfoOpt = SqliteObjInStance
                    .getInstance().getCopyTaskInfoDataOpt();

            // all copy task in dbstatus = 7
            m_CoppingTaskArray = (ArrayList<CopyTaskInfoBean>) taskInfoOpt
                    .acceptCopyTaskArrayWithTaskInfo(mUserID, 7);

            // all copy task in dbstatus = 4
            m_ErrorTaskArray = (ArrayList<CopyTaskInfoBean>) taskInfoOpt.acceptCopyTaskArrayWithTaskInfo(
                    mUserID, 4);
            // all copy task in dbstatus = 5
            m_FinishTaskArray = (ArrayList<CopyTaskInfoBean>) taskInfoOpt
                    .acceptCopyTaskArrayWithTaskInfo(mUserID, 5);

            m_SuccessTaskArray = new ArrayList<>();
        }
    }

    /**
     * Turns every clipboard node of the batch object into a waiting task (status 1, operate type
     * 1). Each task takes the batch's task type and destination folder, and keeps the source name
     * as its save name. The beans are built under the lock and saved by addCopyTaskFileArray after
     * the lock is released.
     */
    public void addCopyTaskFileArrayFromBatch() {
        ArrayList<CopyTaskInfoBean> copyTaskArray = new ArrayList<CopyTaskInfoBean>();
        synchronized (this) {
            int nTaskType = mBatchObject.getCopyTaskType();

            for (FileNode fileInfo : mBatchObject.getClipBoardArray()) {
                CopyTaskInfoBean copyTask = new CopyTaskInfoBean();
                copyTask.setUserID(mUserID);

                copyTask.setTaskType(nTaskType); // device local folder
                copyTask.setOperateType(1); // status normal
                // The source folder is derived from the node's device path, not from its file
                // name.
                copyTask.setFileFolder(UtilTools.getFilePath(fileInfo
                        .getFileDevPath()));
                copyTask.setFileName(fileInfo.getFileName());
                copyTask.setSaveFolder(mBatchObject.getDestiPath()); // desti @dev
                // loca
                copyTask.setSaveName(fileInfo.getFileName());
                copyTask.setFileSize(fileInfo.getFileSize());
                copyTask.setStatus(1); //all into buffer file status
                // Only a marked value of 1 makes a folder task; any other value makes a file task,
                // which picks the file branch in beginCopyTaskCommmandHandle.
                if (fileInfo.getFileTypeMarked() == 1) {
                    copyTask.setFolder(true);
                } else {
                    copyTask.setFolder(false);

                }

                copyTaskArray.add(copyTask);
            }
        }
        addCopyTaskFileArray(copyTaskArray);
        // Clearing the local list does not touch the beans; the saved ones stay referenced by
        // m_CoppingTaskArray.
        copyTaskArray.clear();
    }

    /**
     * Builds plain-file tasks of type 1, one per path, all saved to destiPath. Each path must
     * contain '/' because the folder is cut at the last slash: "/sdcard/a/x.apk" gives folder
     * "/sdcard/a" and name "x.apk". A path with no slash makes substring(0, -1) throw.
     */
    public void addCopyTaskFileArrayFromListPath(List<String> paths, String destiPath) {
        ArrayList<CopyTaskInfoBean> copyTaskArray = new ArrayList<CopyTaskInfoBean>();
        synchronized (this) {
            int nTaskType = 1;

            for (int i = 0; i < paths.size(); i++) {
                CopyTaskInfoBean copyTask = new CopyTaskInfoBean();
                copyTask.setUserID(mUserID);

                copyTask.setTaskType(nTaskType); // device local folder
                copyTask.setOperateType(1); // status normal
                copyTask.setFileFolder(paths.get(i).substring(0, paths.get(i).lastIndexOf("/")));
                copyTask.setFileName(getFileNameFromPath(paths.get(i)));
                copyTask.setSaveFolder(destiPath); // desti @dev
                // loca
                copyTask.setSaveName(getFileNameFromPath(paths.get(i)));
                // The size is the byte length as text, read when the task is built; a missing file
                // gives an empty size instead of an exception.
                copyTask.setFileSize(getFileSizeFromPath(paths.get(i)));

                copyTask.setStatus(1); //all into buffer file status
                copyTask.setFolder(false);
                copyTaskArray.add(copyTask);
            }
        }
        addCopyTaskFileArray(copyTaskArray);
        copyTaskArray.clear();
    }

    /**
     * 从path中获取filename 如NTFS-3G_NSS.apk --"NTFS-3G_NSS.apk"
     *
     * @param path
     */
    private String getFileNameFromPath(String path) {
        // Removes the path up to and including the last '/'. For "/sdcard/a/x.apk" the prefix
        // "/sdcard/a/" is replaced by nothing, which leaves "x.apk".
        return path.replace(path.subSequence(0, path.lastIndexOf("/") + 1), "");
    }

    /**
     * 从path中获取fileSize
     *
     * @param path
     */
    private String getFileSizeFromPath(String path) {

        String size = "";
        File file = new File(path);
        if (file.exists()) {
            size = Long.toString(file.length());
        }
        return size;
    }


    /**
     * Does not start processing, so callers call beginCopyTaskFileHandleProcess afterwards. A task
     * enters the in-memory copying list only if saveCopyTaskInfo returns true, so memory never
     * holds a task the DB refused.
     */
    public void addCopyTaskFileArray(ArrayList<CopyTaskInfoBean> fileArray) {
        synchronized (this) {
            // One millisecond timestamp is shared by every task of this call, which marks them as
            // one batch.
            long batchCode = System.currentTimeMillis();
            LOG.writeMsg(this, 4,
                    "Batch time = " + batchCode + " __addCopyTaskFileArray__");

            CopyTaskInfoDataOpt taskInfoOpt = SqliteObjInStance
                    .getInstance().getCopyTaskInfoDataOpt();
            LOG.writeMsg(this, 4,
                    "__addCopyTaskFileArray__");
            for (CopyTaskInfoBean taskInfo : fileArray) {
                taskInfo.setBatch(batchCode);
                if (taskInfoOpt.saveCopyTaskInfo(taskInfo)) {
                    m_CoppingTaskArray.add(taskInfo);

                }
            }
        }
    }


    /**
     * Collects successful move tasks (types 2, 4, 6, 8) whose source folder equals savePath. The
     * index advances only when nothing was removed, because remove(i) shifts the next element into
     * slot i.
     */
    public ArrayList<CopyTaskInfoBean> acceptNeedDeleteTaskArray(
            String savePath) {
        synchronized (this) {
            ArrayList<CopyTaskInfoBean> fileArray = new ArrayList<CopyTaskInfoBean>();
            for (int i = 0; i < m_SuccessTaskArray.size(); ) {
                CopyTaskInfoBean taskInfo = m_SuccessTaskArray.get(i);
                // 找到需要操作的（任务类型 2/4/6/8 会删除源文件）
                if (savePath.equals(taskInfo.getFileFolder())
                        && (taskInfo.getTaskType() == 2
                        || taskInfo.getTaskType() == 4
                        || taskInfo.getTaskType() == 8
                        || taskInfo.getTaskType() == 6)) {
                    fileArray.add(taskInfo);

                    // This source-side pass marks updateStatus 1 and keeps the task, unless the
                    // destination side has already taken it (updateStatus 2), in which case it is
                    // removed here.
                    if (isNeedDelCopyFileFromFinishArray(taskInfo, 1)) {
                        m_SuccessTaskArray.remove(i);
                        continue;
                    }
                }
                ++i;
            }
            return fileArray;
        }
    }

    /**
     * Collects every successful task, copy or move, whose save folder equals savePath. A plain
     * copy is removed on its first match here; a move is kept until the source side has taken it
     * too.
     */
    public ArrayList<CopyTaskInfoBean> acceptNeedAddTaskArray(String savePath) {
        synchronized (this) {
            ArrayList<CopyTaskInfoBean> fileArray = new ArrayList<CopyTaskInfoBean>();
            for (int i = 0; i < m_SuccessTaskArray.size(); ) {
                CopyTaskInfoBean taskInfo = m_SuccessTaskArray.get(i);
                if (savePath.equals(taskInfo.getSaveFolder())) {
                    // 找到需要操作的
                    fileArray.add(taskInfo);

                    if (isNeedDelCopyFileFromFinishArray(taskInfo, 2)) {
                        m_SuccessTaskArray.remove(i);
                        continue;
                    }
                }
                ++i;
            }
            return fileArray;
        }
    }

    /**
     * Tells whether a success entry can be dropped once the side named by updateStatus (1 for
     * source, 2 for destination) has taken it, and records that side on the bean. Example, type 8
     * starting at updateStatus 0: the source pass sets 1 and keeps the entry; the destination pass
     * then finds 1, not 0 or 2, and removes it. The reverse order ends the same way. A repeated
     * pass from the same side keeps the entry.
     */
    public boolean isNeedDelCopyFileFromFinishArray(CopyTaskInfoBean copyFile,
                                                    int updateStatus) {
        boolean needDel = true;
        if (updateStatus == 2) {
            if (copyFile.getTaskType() == 2
                    || copyFile.getTaskType() == 4
                    || copyFile.getTaskType() == 8
                    || copyFile.getTaskType() == 6) {
                if (copyFile.getUpdateStatus() == 0
                        || copyFile.getUpdateStatus() == 2) {
                    copyFile.setUpdateStatus(2);
                    needDel = false;
                }
            }
        } else {
            if (copyFile.getTaskType() != 2
                    && copyFile.getTaskType() != 4
                    && copyFile.getTaskType() != 8
                    && copyFile.getTaskType() != 6
            ) {
                needDel = false;
            } else if (copyFile.getUpdateStatus() == 0
                    || copyFile.getUpdateStatus() == 1) {
                copyFile.setUpdateStatus(1);
                needDel = false;
            }
        }
        return needDel;
    }

    // Begin handle command
    public void beginCopyTaskFileHandleProcess() {
        // Reading and setting the flag happen under the same lock the worker holds when it clears
        // the flag, so a start request is judged against the worker's current state.
        LOG.writeMsg(this, 4, "__beginCopyTaskFileHandleProcess__");
        synchronized (this) {
            LOG.writeMsg(this, 4, "Judge isHaveWorkThread result = "
                    + mIsBeginWorkThread + "  __beginCopyTaskFileHandleProcess__");
            if (!mIsBeginWorkThread) {
                mIsBeginWorkThread = true;
                beginThreadToHandleCopyTaskCommand();

            }
        }
    }

    // Acquire transfer task progress
    public int getCopyTaskSpeedCommand() {
        // Returns the current task's progress as stored on its bean, or 0 when no task is
        // selected.
        int nSpeed = 0;
        synchronized (this) {
            if (mCurCoppingTaskFile != null) {
                nSpeed = mCurCoppingTaskFile.getProgerss();
            }
        }
        return nSpeed;
    }

    public void pauseDowningCopyTaskCommand() {
        synchronized (this) {
            // Reaches a running task only through its handler. With no handler (none started yet,
            // or a task type that creates none) the request does nothing.
            if (mCurTransferHandle != null) {
                mCurTransferHandle.pauseCurrentTask();
            }
        }
    }

    // 删除正在执行的复制任务
    public void deleteDowningCopyTaskCommand() {
        synchronized (this) {
            if (mCurTransferHandle != null) {
                mCurTransferHandle.deleteCurrentTask();
            }
        }
    }

    // 暂停 处于等待的复制任务
    public void pauseWaitingCopyTaskCommand(CopyTaskInfoBean copyTask) {
        // Marks a queued task paused (status 2) without removing it from the copying list. The
        // picker takes only status 3 or 1, so the task is skipped until startPauseCopyTaskCommand
        // sets it back to 1.
        synchronized (this) {
            if (copyTask != null) {
                transferTaskPauseStatusHandle(copyTask);

                NotifyCode.sendBoradcastNotify(
                        "CopyTaskCommandFinishNotification",
                        copyTask.getTaskID(),
                        BC_HANDLE_LIST_ID_COPPING,
                        BC_HANDLE_COMMAND_ID_PAUSE);
            }
        }
    }

    // 开始 暂停的复制任务
    public void startPauseCopyTaskCommand(CopyTaskInfoBean copyTask) {
        synchronized (this) {
            if (copyTask != null) {
                // Status 1 is stored before the worker is started, so a new chain can pick this
                // task; the notice is sent after the start request.
                transferTaskWaitingStatusHandle(copyTask);
                beginCopyTaskFileHandleProcess();
                NotifyCode.sendBoradcastNotify(
                        "CopyTaskCommandFinishNotification",
                        copyTask.getTaskID(),
                        BC_HANDLE_LIST_ID_COPPING,
                        BC_HANDLE_COMMAND_ID_START);
            }
        }
    }

    // 删除暂停或者等待中的复制任务
    public void deletePausingOrWaitingTask(CopyTaskInfoBean copyTask) {
        synchronized (this) {
            if (copyTask != null) {
                // Pausing or waiting tasks are removed by moving them to the error list with
                // status 4, not by deleting their DB records.
                transferTaskErrorStatusHandle(copyTask);
                NotifyCode.sendBoradcastNotify(
                        "CopyTaskCommandFinishNotification",
                        copyTask.getTaskID(),
                        BC_HANDLE_LIST_ID_COPPING,
                        BC_HANDLE_COMMAND_ID_DELETE);
            }
        }
    }

    // 删除完成的复制任务
    public void deleteCompleteTransferTask(CopyTaskInfoBean copyTask) {
        synchronized (this) {
            if (copyTask != null) {
                // Unlike the copying-list delete, this removes the DB record by task ID.
                transferTaskDeleteTaskFromFinish(copyTask);
                NotifyCode.sendBoradcastNotify(
                        "CopyTaskCommandFinishNotification",
                        copyTask.getTaskID(),
                        BC_HANDLE_LIST_ID_FINISH,
                        BC_HANDLE_COMMAND_ID_DELETE);
            }
        }
    }

    // 删除错误的复制任务
    public void deleteErrorTransferTask(CopyTaskInfoBean copyTask) {
        synchronized (this) {
            if (copyTask != null) {
                transferTaskDeleteTaskFromError(copyTask);
                NotifyCode.sendBoradcastNotify(
                        "CopyTaskCommandFinishNotification",
                        copyTask.getTaskID(),
                        BC_HANDLE_LIST_ID_ERROR,
                        BC_HANDLE_COMMAND_ID_DELETE);
            }
        }
    }

    public void deleteAllTransferTask(int listID) {
        synchronized (this) {
            // An ID other than the three list constants does nothing.
            if (listID == BC_HANDLE_LIST_ID_FINISH) {
                deleteFinishAllTransferTask();
            } else if (listID == BC_HANDLE_LIST_ID_ERROR) {
                deleteErrorAllTransferTask();
            } else if (listID == BC_HANDLE_LIST_ID_COPPING) {
                deleteCoppingAllTransferTask();
            }
        }
    }

    // Created handle copy task Thread

    public void beginThreadToHandleCopyTaskCommand() {
        // Each call creates a new thread. Its body waits for this object's lock, so when the
        // caller already holds that lock, the new worker picks its task only after the caller
        // releases it.
        LOG.writeMsg(this, 4, "Begin set transfer task info(status)  __beginThreadToHandleCopyTaskCommand__");

        Thread thread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        beginCopyTaskHandle();
                    }
                }
        );

        thread.start();
    }

    // Read the first transfer task from the task list
    public void beginCopyTaskHandle() {
        LOG.writeMsg(this, 4, "__beginCopyTaskHandle(thread run())__");

        synchronized (this) {
            // Picking, the begin notice and the hand-off in beginCopyTaskCommmandHandle all run
            // under this object's lock.
            boolean isHaveNextTask = acceptNextCopyTaskFileCommand();

            LOG.writeMsg(this, 4, "Judge isHaveNextTask result = "
                    + isHaveNextTask + "  __beginCopyTaskHandle(thread run())__");
            if (isHaveNextTask) {
                // notify begin task
                int parame1 = mCurCoppingTaskFile.getTaskID();
                LOG.writeMsg(
                        this,
                        4,
                        "Send begin download/upload notify; what = CopyTaskHandleStatusNotification"
                                + ", parame1 = " + parame1 + ", parame2 = "
                                + BC_HANDLE_STATUS_TASK_BEGIN + ", parame3 = "
                                + -1 + "  __beginCopyTaskHandle(thread run())__");
                NotifyCode.sendBoradcastNotify(
                        "CopyTaskHandleStatusNotification",
                        parame1, BC_HANDLE_STATUS_TASK_BEGIN, -1);

                // begin handle copyTask command
                beginCopyTaskCommmandHandle();
            } else {
                // Clearing the flag lets the next beginCopyTaskFileHandleProcess start a new
                // chain.
                mIsBeginWorkThread = false;
            }
        }
    }

    // Pick the next task: a transferring one first, otherwise the first waiting one
    public boolean acceptNextCopyTaskFileCommand() {
        boolean find = false;

        LOG.writeMsg(this, 4,
                "__acceptNextCopyTaskFileCommand__");
        // Reset first, so a search that finds nothing leaves no stale task for the speed query or
        // the callbacks.
        mCurCoppingTaskFile = null;

        // find copy task file exist in copying
        for (CopyTaskInfoBean fileInfo : m_CoppingTaskArray) {
            // Example: statuses [2, 1, 3] pick the third entry, and [2, 1, 1] picks the second.
            // Paused entries (status 2) are never picked.
            if (fileInfo.getStatus() == 3) {
                mCurCoppingTaskFile = fileInfo;
                find = true;
                break;
            }
        }

        // otherwise take the first waiting task
        if (!find) {
            for (CopyTaskInfoBean fileInfo : m_CoppingTaskArray) {
                if (fileInfo.getStatus() == 1) {
                    mCurCoppingTaskFile = fileInfo;
                    find = true;
                    break;
                }
            }
        }

        return find;
    }

    /**
     * Task types come in pairs: 1/2 local to device, 3/4 device to local, 5/6 device to device,
     * 7/8 local to local. The even member of each pair also deletes the source. Only 7 and 8
     * create a new handler here; the other branches just log, and such a task fails at once.
     */
    public void beginCopyTaskCommmandHandle() {
        LOG.writeMsg(this, 4, "Judge transfer task copytype  __beginCopyTaskCommmandHandle__");
        // Cleared first, so pause and delete commands never reach the previous task's handler.
        mCurTransferHandle = null;
        if (mCurCoppingTaskFile.isFolder()) {
            if (mCurCoppingTaskFile.getTaskType() == 7
                    || mCurCoppingTaskFile.getTaskType() == 8) {
                LOG.writeMsg(this, 4,
                        "Is folder local to local copytype  __beginCopyTaskCommmandHandle__");
                mCurTransferHandle = new LocalCopyTaskTransferHandle();
            } else if (mCurCoppingTaskFile.getTaskType() == 5
                    || mCurCoppingTaskFile.getTaskType() == 6) {
                LOG.writeMsg(this, 4,
                        "Is folder device to device copytype  __beginCopyTaskCommmandHandle__");
            } else if (mCurCoppingTaskFile.getTaskType() == 3
                    || mCurCoppingTaskFile.getTaskType() == 4) {
                LOG.writeMsg(this, 4,
                        "Is folder device to local copytype  __beginCopyTaskCommmandHandle__");
            } else if (mCurCoppingTaskFile.getTaskType() == 1
                    || mCurCoppingTaskFile.getTaskType() == 2) {
                LOG.writeMsg(this, 4,
                        "Is folder local to device copytype  __beginCopyTaskCommmandHandle__");
            }
        } else { // 文件
            if (mCurCoppingTaskFile.getTaskType() == 7
                    || mCurCoppingTaskFile.getTaskType() == 8) {
                LOG.writeMsg(this, 4,
                        "Is file local to local copytype  __beginCopyTaskCommmandHandle__");
                mCurTransferHandle = new LocalCopyTaskTransferHandle();
            } else if (mCurCoppingTaskFile.getTaskType() == 5
                    || mCurCoppingTaskFile.getTaskType() == 6) { LOG.writeMsg(this, 4, "Is file device to device copytype  __beginCopyTaskCommmandHandle__");
            } else if (mCurCoppingTaskFile.getTaskType() == 3
                    || mCurCoppingTaskFile.getTaskType() == 4) { LOG.writeMsg(this, 4, "Is file device to local copytype  __beginCopyTaskCommmandHandle__");
            } else if (mCurCoppingTaskFile.getTaskType() == 1
                    || mCurCoppingTaskFile.getTaskType() == 2) { LOG.writeMsg(this, 4, "Is file local to device copytype  __beginCopyTaskCommmandHandle__");
            }
        }

        // With no handler, the task fails through the normal finish path: it goes to the error
        // list, leaves the copying list, and a new worker starts. The next pick therefore moves on
        // to another task.
        if (mCurTransferHandle == null) {
            finishCopyTaskCommandHandle(TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
            return;
        }

        // set task status in transfering
        LOG.writeMsg(this, 4,
                "Set task status in transmitting  __beginCopyTaskCommmandHandle__");
        // Status 3 is stored before the handler starts, which also makes this task the picker's
        // first choice until it leaves the copying list.
        mCurCoppingTaskFile.setStatus(3);

        SqliteObjInStance
                .getInstance().getCopyTaskInfoDataOpt()
                .updateCopyTaskInfoRecord(mCurCoppingTaskFile);

        // This object is passed as the ICopyTaskTransferDelegate, whose two methods are
        // implemented below.
        mCurTransferHandle.beginThreadToTransferFile(mCurCoppingTaskFile, this);
    }

    // Judge task whether can transfer
    @Override
    public void checkCopyTaskCommandHandle(JudgeType judgeType, int resultStatus) {

        // Cleared before any lock is taken; the helpers below append this check's codes.
        mUIMsg.clear();
        // Judge types other than these three, and result codes other than FAILED and ERROR, do
        // nothing beyond clearing mUIMsg.
        if (resultStatus == CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_FAILED) {
            if (JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType) {
                // none write permit destfolder or destfile
                copyTaskJudgeNoPermit();
            } else if (JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType) {
                // desti file alread exist
                copyTaskJudgeFileExist();
            } else if (JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType) {
                copyTaskJudgeCapacityNotEnough();
            }
        } else if (resultStatus == CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_ERROR) {
            if (JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType) {
                // none write permit destfolder or destfile
                copyTaskJudgeGetPermitError();
            } else if (JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType) {
                // desti file alread exist
                copyTaskJudgeGetFileExistError();
            } else if (JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType) {
                copyTaskJudgeCapacityGetEnoughError();
            }
        }
    }

    private void copyTaskJudgeNoPermit() {
        synchronized (this) {
            // 有时候由于还没有创建复制任务项，所以还无法通知UI刷新复制对话框
            // 因此此处需要发送广播
            mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT);
            // The code is stored on the current task only when one exists; the broadcast is sent
            // either way.
            if (mCurCoppingTaskFile != null) {
                mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT);
            }
            // 发送广播通知UI 弹出任务框
            NotifyCode.sendBoradcastNotify(
                    "CopyTaskCheckTaskNotification",
                    0 /** 给UI弹框的，没有指定具体任务ID **/, JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT,
                    -1
            );
        }
    }

    private void copyTaskJudgeFileExist() {
        synchronized (this) {
            mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_EXIST);
            // Unlike the no-permit and capacity cases, nothing is broadcast without a current
            // task, because this notice carries the task's ID.
            if (mCurCoppingTaskFile != null) {
                mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_EXIST);
                // notify UI task: copyTaskJudgeFileExist
                NotifyCode.sendBoradcastNotify(
                        "CopyTaskCheckTaskNotification",
                        mCurCoppingTaskFile.getTaskID(), JUDGE_TYPE_DEST_COPY_FILE_EXIST,
                        -1
                );
            }

        }
    }

    private void copyTaskJudgeCapacityNotEnough() {
        synchronized (this) {
            // 有时候由于还没有创建复制任务项，所以还无法通知UI刷新复制对话框
            // 因此此处需要发送广播
            mUIMsg.add(JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH);
            // Same pattern as the no-permit case: the code is stored on a current task if there is
            // one, and the broadcast goes out with ID 0.
            if (mCurCoppingTaskFile != null) {
                mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH);
            }
            // 发送广播通知UI 弹出任务框
            NotifyCode.sendBoradcastNotify(
                    "CopyTaskCheckTaskNotification",
                    0 /** 给UI弹框的，没有指定具体任务ID **/, JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH,
                    -1
            );
        }
    }


    // judge check error user is Need transfe?
    // if Need transfer continue, else task delete
    private void copyTaskJudgeGetPermitError() {
        synchronized (this) {
        }
    }

    // judge check error user is need replace or not , send command to ui
    // replace or not depend on user choice
    private void copyTaskJudgeGetFileExistError() {
        synchronized (this) {
            // Hands the current task, which may be null, to the main frame's replace-file dialog.
            MainFrameHandleInstance.getInstance().showReplaceFileDialog(mCurCoppingTaskFile);
        }
    }

    private void copyTaskJudgeCapacityGetEnoughError() {
        synchronized (this) {
            mUIMsg.add(JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR);
            // Requires a selected task, because mCurCoppingTaskFile is dereferenced directly.
            mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR);
        }
    }

    // finish handle status
    // delete cur copy task status record at set mCurTran..
    // update file tree and dev catalog info
    @Override
    public void finishCopyTaskCommandHandle(int result) {
        // Every branch works on mCurCoppingTaskFile, so the current task must still be set when
        // this runs.
        if (result == TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS) {
            copyTaskSuccessHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_TRANS_FAUIL) {
            copyTaskErrorHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_DELETE_FAUIL) {
            copyTaskDeleteOrignErrorHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_TRANS_PAUSE) {
            copyTaskPauseTaskHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_TRANS_CANCEL) {
            copyTaskCancelTaskHandle();
        }

        // Starts the next worker for every result, so the chain continues until
        // beginCopyTaskHandle finds no task; mIsBeginWorkThread stays true throughout.
        beginThreadToHandleCopyTaskCommand();


    }

    public void copyTaskSuccessHandle() {
        synchronized (this) {

            // The status change comes first, then the general refresh broadcast, then the per-task
            // success notice.
            transferTaskSuccessStatusHandle(mCurCoppingTaskFile);
            NotifyCode.sendBoradcastNotify(TRANSFER_REFRESH_NOTIFY);
            NotifyCode.sendBoradcastNotify(
                    "CopyTaskHandleStatusNotification",
                    mCurCoppingTaskFile.getTaskID(),
                    BC_HANDLE_STATUS_FINISH_SUCCESS, -1);
        }
    }

    public void copyTaskErrorHandle() {
        synchronized (this) {
            transferTaskErrorStatusHandle(mCurCoppingTaskFile);
            NotifyCode.sendBoradcastNotify(
                    "CopyTaskHandleStatusNotification",
                    mCurCoppingTaskFile.getTaskID(),
                    BC_HANDLE_STATUS_FINISH_FAUIL, -1);

        }
    }

    public void copyTaskDeleteOrignErrorHandle() {
        synchronized (this) {
            // A failure to remove the source is handled like a transfer failure: the task goes to
            // the error list and a failure notice is sent.
            transferTaskErrorStatusHandle(mCurCoppingTaskFile);
            NotifyCode.sendBoradcastNotify(
                    "CopyTaskHandleStatusNotification",
                    mCurCoppingTaskFile.getTaskID(),
                    BC_HANDLE_STATUS_FINISH_FAUIL, -1);

        }
    }

    public void copyTaskPauseTaskHandle() {
        synchronized (this) {
            // A paused task stays in the copying list with status 2, so the next worker passes
            // over it.
            transferTaskPauseStatusHandle(mCurCoppingTaskFile);
            NotifyCode.sendBoradcastNotify(
                    "CopyTaskCommandFinishNotification",
                    mCurCoppingTaskFile.getTaskID(),
                    BC_HANDLE_LIST_ID_COPPING,
                    BC_HANDLE_COMMAND_ID_PAUSE);
        }
    }

    public void copyTaskCancelTaskHandle() {
        synchronized (this) {

            // A cancel is stored as an error (status 4) and the task leaves the copying list. The
            // notice depends on whether delete-all caused the cancel.
            transferTaskErrorStatusHandle(mCurCoppingTaskFile);

            if (mIsCoppingDeleteAll) {
                NotifyCode.sendBoradcastNotify(
                        "CopyTaskCommandFinishNotification",
                        -1,//全删
                        BC_HANDLE_LIST_ID_COPPING,
                        BC_HANDLE_COMMAND_ID_DEL_ALL);
            } else {
                NotifyCode.sendBoradcastNotify(
                        "CopyTaskCommandFinishNotification",
                        mCurCoppingTaskFile.getTaskID(),
                        BC_HANDLE_LIST_ID_COPPING,
                        BC_HANDLE_COMMAND_ID_DELETE);
            }
            // Reset here, so a later single cancel sends a per-task delete notice.
            mIsCoppingDeleteAll = false;
        }
    }

    // handle copy task from list to update task status
    // when copy success (error)
    public void transferTaskSuccessStatusHandle(CopyTaskInfoBean copyTask) {
        // record finish copy task info into db
        copyTask.setStatus(5);

        // Status 5 is stored before the lists change. The same bean is added to both the finish
        // list and the success list.
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt()
                .updateCopyTaskInfoRecord(copyTask);

        // Each list is locked on its own monitor, which is separate from the instance lock the
        // command methods hold.
        synchronized (m_FinishTaskArray) {
            m_FinishTaskArray.add(copyTask);
        }

        synchronized (m_SuccessTaskArray) {
            m_SuccessTaskArray.add(copyTask);
        }
        synchronized (m_CoppingTaskArray) {
            // ArrayList.remove(Object) removes the first element equal to the bean; if none
            // matches, the list is unchanged.
            m_CoppingTaskArray.remove(copyTask);
        }
    }

    public void transferTaskErrorStatusHandle(CopyTaskInfoBean copyTask) {
        // record error copy task info into db
        copyTask.setStatus(4);
        // Status 4 is stored first; the bean then moves from the copying list to the error list.
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt()
                .updateCopyTaskInfoRecord(copyTask);

        synchronized (m_ErrorTaskArray) {
            m_ErrorTaskArray.add(copyTask);
        }

        synchronized (m_CoppingTaskArray) {
            m_CoppingTaskArray.remove(copyTask);
        }
    }

    public void transferTaskPauseStatusHandle(CopyTaskInfoBean copyTask) {
        copyTask.setStatus(2);
        // Operate type 2 is stored alongside status 2. Restarting sets only the status back to 1,
        // so operate type 2 stays.
        copyTask.setOperateType(2);
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt()
                .updateCopyTaskInfoRecord(copyTask);
    }

    public void transferTaskWaitingStatusHandle(CopyTaskInfoBean copyTask) {
        // Status 1 makes the task eligible for the picker again, and it keeps its place in the
        // copying list.
        copyTask.setStatus(1);
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt()
                .updateCopyTaskInfoRecord(copyTask);
    }

    public void transferTaskDeleteTaskFromFinish(CopyTaskInfoBean copyTask) {
        // The list entry and the DB record are removed by different keys: the list by bean
        // equality, the DB by task ID.
        m_FinishTaskArray.remove(copyTask);

        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt()
                .deleteCopyFileInfoWithTaskID(copyTask.getTaskID());
    }

    public void transferTaskDeleteTaskFromError(CopyTaskInfoBean copyTask) {
        m_ErrorTaskArray.remove(copyTask);

        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt()
                .deleteCopyFileInfoWithTaskID(copyTask.getTaskID());
    }

    public void transferTaskDeleteAllTaskFromError() {
        m_ErrorTaskArray.clear();
        // Clears the in-memory error list and deletes this user's status-4 records in one call.
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt()
                .deleteCopyTaskArrayWithTaskStatus(mUserID, 4);// 表示状态为error
    }

    public void transferTaskDeleteAllTaskFromFinish() {
        m_FinishTaskArray.clear();
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt()
                .deleteCopyTaskArrayWithTaskStatus(mUserID, 5);// 表示状态为finish
    }

    public void transferTaskDeleteAllTaskFromPauseAndWait() {

        for (int i = 0; i < m_CoppingTaskArray.size(); ) {
            // The index does not advance after a move, because transferTaskErrorStatusHandle
            // removes the entry from this list. Example: statuses [1, 3, 2] → the 1 is moved,
            // leaving [3, 2]; i stays 0, sees the 3 and advances; the 2 is moved, ending with [3].
            if (m_CoppingTaskArray.get(i).getStatus() != 3) {
                transferTaskErrorStatusHandle(m_CoppingTaskArray.get(i));
                continue;
            }
            ++i;
        }
    }

    // ui send command
    // UI file copy dialog , action : delete all
    // action status : disdmiss dialog
    public void deleteFinishAllTransferTask() {
        transferTaskDeleteAllTaskFromFinish();

        NotifyCode.sendBoradcastNotify(
                "CopyTaskCommandFinishNotification",
                -1,//全删
                BC_HANDLE_LIST_ID_FINISH,
                BC_HANDLE_COMMAND_ID_DEL_ALL);
    }

    // ui send command
    // UI file copy dialog , action : delete all
    // action status : disdmiss dialog
    public void deleteErrorAllTransferTask() {
        transferTaskDeleteAllTaskFromError();

        NotifyCode.sendBoradcastNotify(
                "CopyTaskCommandFinishNotification",
                -1,//全删
                BC_HANDLE_LIST_ID_ERROR,
                BC_HANDLE_COMMAND_ID_DEL_ALL);
    }

    // ui send command
    // UI file copy dialog , action : delete all
    // action status : disdmiss dialog
    public void deleteCoppingAllTransferTask() {
        // first handle waiting and pause copy task(check error status record)
        transferTaskDeleteAllTaskFromPauseAndWait();

        // second handle exist transfering task command
        if (isExistCoppyingTask() && mCurTransferHandle != null) { // 如果存在正在复制的任务
            // By this point only transferring entries are left. With such a task and a handler,
            // the handler is asked to delete it, and the delete-all notice then comes from the
            // cancel path.
            if (m_CoppingTaskArray.size() > 0) {
                // Set before the handler is asked to delete, so the flag is already true if a
                // cancel result reaches copyTaskCancelTaskHandle.
                mIsCoppingDeleteAll = true;

                // Trigger deletion of current task
                mCurTransferHandle.deleteCurrentTask();
            } else {
                NotifyCode.sendBoradcastNotify(
                        "CopyTaskCommandFinishNotification",
                        -1/*全部操作*/,
                        BC_HANDLE_LIST_ID_COPPING,
                        BC_HANDLE_COMMAND_ID_DEL_ALL);
            }
        } else {
            // With no transferring task or no handler, the delete-all notice is sent at once; a
            // status-3 entry that has no handler stays in the copying list.
            NotifyCode.sendBoradcastNotify(
                    "CopyTaskCommandFinishNotification",
                    -1/*全部操作*/,
                    BC_HANDLE_LIST_ID_COPPING,
                    BC_HANDLE_COMMAND_ID_DEL_ALL);
        }
    }

    // judge cur copy task record list
    public boolean isExistCoppyingTask() {
        boolean isExist = false;
        // Returns true at the first status-3 entry; an empty list gives false.
        for (int i = 0; i < m_CoppingTaskArray.size(); i++) {
            if (m_CoppingTaskArray.get(i).getStatus() == 3) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    // get / set method
    public BatchTransferTaskObject getBatchObject() {
        // addCopyTaskFileArrayFromBatch reads the task type, clipboard nodes and destination path
        // from this object, so they must be set on it first.
        return mBatchObject;
    }


    public ArrayList<CopyTaskInfoBean> getM_CoppingTaskArray() {
        // The lock is held only for the return; the caller gets the live list, not a copy.
        synchronized (m_CoppingTaskArray) {
            return m_CoppingTaskArray;
        }
    }

    public void setM_CoppingTaskArray(
            ArrayList<CopyTaskInfoBean> m_CoppingTaskArray) {
        // Replaces the list without taking any lock; the old list object gets no further updates
        // from this class.
        this.m_CoppingTaskArray = m_CoppingTaskArray;
    }

    public ArrayList<CopyTaskInfoBean> getM_ErrorTaskArray() {
        synchronized (m_ErrorTaskArray) {
            return m_ErrorTaskArray;
        }
    }

    public void setM_ErrorTaskArray(ArrayList<CopyTaskInfoBean> m_ErrorTaskArray) {
        this.m_ErrorTaskArray = m_ErrorTaskArray;
    }

    public ArrayList<CopyTaskInfoBean> getM_FinishTaskArray() {
        synchronized (m_FinishTaskArray) {
            return m_FinishTaskArray;
        }
    }

    public void setM_FinishTaskArray(
            ArrayList<CopyTaskInfoBean> m_FinishTaskArray) {
        this.m_FinishTaskArray = m_FinishTaskArray;
    }

    public ArrayList<CopyTaskInfoBean> getM_SuccessTaskArray() {
        synchronized (m_SuccessTaskArray) {
            return m_SuccessTaskArray;
        }
    }

    public void setM_SuccessTaskArray(
            ArrayList<CopyTaskInfoBean> m_SuccessTaskArray) {
        this.m_SuccessTaskArray = m_SuccessTaskArray;
    }

    public CopyTaskTransferHandle getCurTransferHandle() {
        // Null until a local transfer has created a handler.
        synchronized (this) {
            return mCurTransferHandle;
        }
    }

    /**
     * A handler set here is replaced the next time a task starts.
     */
    public void setCurTransferHandle(CopyTaskTransferHandle curTransferHandle) {
        // Not locked, unlike the getter; pause and delete commands reach whatever handler is
        // stored here.
        mCurTransferHandle = curTransferHandle;
    }
}
