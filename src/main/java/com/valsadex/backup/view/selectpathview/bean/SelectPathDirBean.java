/*
 * Describes one backup directory found under a chosen root. It records which kinds of backup data
 * the directory holds (contacts, SMS, call log, video, photos) and the root it was found under. It
 * also carries the same display fields as SelectPathBean. It implements Serializable, and all of
 * its fields are strings, ints or booleans. PBSelectPathDataHandler fills each instance through
 * the setters during a scan.
 */
package com.valsadex.backup.view.selectpathview.bean;

import java.io.Serializable;

public class SelectPathDirBean implements Serializable{
	/**
	 * Java serialization rejects data written with a different serialVersionUID, so changing this
	 * value breaks reading of previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set per directory, from the plain files found directly inside it.
	 */
	protected boolean mIsHasContact = false;
	protected boolean mIsHasSms = false;
	protected boolean mIsHasCall = false;
	
	/**
	 * These two flags come from the scanned root, not from this directory, so every entry from one
	 * scan has the same values.
	 */
	protected boolean mIsHasVideo = false;
	protected boolean mIsHasPhotos = false;
	
	/**
	 * The root exactly as passed to the scan, trailing separator included.
	 */
	protected String mSPDParentPath ="";
	
	
	/**
	 * Strings default to "", so the getters return non-null until a setter stores null.
	 */
	protected String mSPName ="";
	protected int mSPIconID = 0;
	protected int mSPValue = 0;	
	protected String mSPValueStr ="";
	
	protected String mSPSavePath  ="";
	
	protected boolean mIsSelect = false;
	
	
	
	public boolean isHasContact() {
		return mIsHasContact;
	}

	public void setIsHasContact(boolean mIsHasContact) {
		this.mIsHasContact = mIsHasContact;
	}

	public boolean isHasSms() {
		return mIsHasSms;
	}

	public void setIsHasSms(boolean mIshasSms) {
		this.mIsHasSms = mIshasSms;
	}

	public boolean isHasCall() {
		return mIsHasCall;
	}

	public void setIsHasCall(boolean mishasCall) {
		this.mIsHasCall = mishasCall;
	}

	public boolean isHasPhotos() {
		return mIsHasPhotos;
	}

	public void setIsHasPhotos(boolean mIsHasPhotos) {
		this.mIsHasPhotos = mIsHasPhotos;
	}

	public boolean isHasVideo() {
		return mIsHasVideo;
	}

	public void setIsHasVideo(boolean mIsHasVideo) {
		this.mIsHasVideo = mIsHasVideo;
	}

	public String getSPDParentPath() {
		return mSPDParentPath;
	}

	public void setSPDParentPath(String mSPDParentPath) {
		this.mSPDParentPath = mSPDParentPath;
	}

	public String getSPName() {
		return mSPName;
	}

	public void setSPName(String mSPName) {
		this.mSPName = mSPName;
	}

	public int getSPIconID() {
		return mSPIconID;
	}

	public void setSPIconID(int mSPIconID) {
		this.mSPIconID = mSPIconID;
	}

	public int getSPValue() {
		return mSPValue;
	}

	public void setSPValue(int mSPValue) {
		this.mSPValue = mSPValue;
	}

	public String getSPValueStr() {
		return mSPValueStr;
	}

	public void setSPValueStr(String mSPValueStr) {
		this.mSPValueStr = mSPValueStr;
	}

	public boolean isSelect() {
		return mIsSelect;
	}

	public void setIsSelect(boolean mIsSelect) {
		this.mIsSelect = mIsSelect;
	}

	public String getSPSavePath() {
		return mSPSavePath;
	}

	public void setSPSavePath(String mSPSavePath) {
		this.mSPSavePath = mSPSavePath;
	}
	
	

}
