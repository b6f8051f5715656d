/*
 * Plain serializable holder for one copy task. Each stored field has a getter and setter that
 * store or return it unchanged, with no checks. So the codes listed on the fields, and the decimal
 * form of fileSize, hold only as far as the code that fills the bean keeps them.
 */
package com.solmevel.handlerelated.transfer.handlemode.bean;

import java.io.Serializable;

/**
 * One copy task, one row of the copytaskinfo table. batch, replaceType and updateStatus live in
 * memory only. Equality is identity: the task lists remove beans by reference.
 */
public class CopyTaskInfoBean implements Serializable {

    /**
     * Java serialization compares this number when it reads a bean back. Changing it makes beans
     * serialized before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int taskID;
    private int userID;
    // 1/2 local->device, 3/4 device->local, 5/6 device->device, 7/8 local->local
    private int taskType;
    // 1 normal, 2 paused or retried
    private int operateType;
    private String fileFolder;
    private String fileName;
    private String saveFolder;
    private String saveName;
    // byte count as decimal text
    private String fileSize;
    // 1 waiting, 2 paused, 3 copying, 4 failed, 5 done
    private int status;
    private boolean folder;
    /**
     * The field, its getter and its setter all use this spelling, so a rename has to change all
     * three together.
     */
    private int progerss;
    private int errorCode;
    private long batch;
    // 0 ask, 1 replace, 2 skip
    private int replaceType;
    private int updateStatus;

    public CopyTaskInfoBean() {
    }

    public int getTaskID() {
        return taskID;
    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getTaskType() {
        return taskType;
    }

    /**
     * Stores any int as given; values outside 1 to 8 are kept unchanged.
     */
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getFileFolder() {
        return fileFolder;
    }

    public void setFileFolder(String fileFolder) {
        this.fileFolder = fileFolder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSaveFolder() {
        return saveFolder;
    }

    public void setSaveFolder(String saveFolder) {
        this.saveFolder = saveFolder;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getFileSize() {
        return fileSize;
    }

    /**
     * Keeps the text exactly as passed, including null or non-digit text. A caller that needs the
     * byte count must parse it and handle a failed parse.
     */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int as given; nothing here limits it to the five status codes listed on the
     * field.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public int getProgerss() {
        return progerss;
    }

    public void setProgerss(int progerss) {
        this.progerss = progerss;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getBatch() {
        return batch;
    }

    public void setBatch(long batch) {
        this.batch = batch;
    }

    public int getReplaceType() {
        return replaceType;
    }

    /**
     * Not range-checked: a value other than 0, 1 or 2 is stored unchanged.
     */
    public void setReplaceType(int replaceType) {
        this.replaceType = replaceType;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }
}
