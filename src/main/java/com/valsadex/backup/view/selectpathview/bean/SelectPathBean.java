/*
 * Holds one selectable path entry (a name, an icon resource id, an int value, a value string, a
 * save path and a selection flag) and lets Android carry it between components through a Parcel.
 * writeToParcel and the Parcel constructor handle the same six fields in the same order, which is
 * the only link between the two sides.
 */
package com.valsadex.backup.view.selectpathview.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectPathBean implements Parcelable{		
	protected String mSPName ="";
	protected int mSPIconID = 0;
	protected int mSPValue = 0;	
	protected String mSPValueStr ="";
	
	protected String mSPSavePath  ="";
	
	protected boolean mIsSelect = false;
	
	public SelectPathBean(){
		super();
	}
	
	
	
	/**
	 * Required by the Parcelable contract: createFromParcel hands the Parcel to the Parcel
	 * constructor, and newArray returns an array of the requested size whose slots are all null.
	 */
	public static final Parcelable.Creator<SelectPathBean> CREATOR = new Creator<SelectPathBean>() {  
		  
        @Override  
        public SelectPathBean createFromParcel(Parcel in) {  
                      
            return new SelectPathBean(in);  
        }  
  
        @Override  
        public SelectPathBean[] newArray(int size) {  
            return new SelectPathBean[size];  
        }  
     };  
     
     
     
     /**
      * Reads fields in exactly the order writeToParcel writes them: string, int, int, string,
      * string, byte. Changing one side without the other shifts values into the wrong fields. Any
      * nonzero byte reads back as true.
      */
     public SelectPathBean(Parcel in){
    	 this.mSPName = in.readString();
    	 this.mSPIconID = in.readInt();
    	 this.mSPValue = in.readInt();
    	 this.mSPValueStr = in.readString();
    	 this.mSPSavePath = in.readString();
    	 this.mIsSelect = (in.readByte() != 0);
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



	/**
	 * Returns 0 because only strings, ints and a byte are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mSPName);
		out.writeInt(mSPIconID);
		out.writeInt(mSPValue);
		out.writeString(mSPValueStr);
		out.writeString(mSPSavePath);
		// The flag is stored as a byte, so true is written as 1 and read back as true by the
		// constructor.
		out.writeByte((byte)(mIsSelect?1:0));
	}

}
