/*
 * Plain holder for one selectable backup item: image resource id, name, type code, a chosen flag
 * and a flag that disables choosing it, defaulting to 0, an empty name, 0, false and false.
 */
package com.valsadex.backupandrestore.bean;

/**
 * @Function:备份选择项对象，如图片，名称，类型，选择状态
 * @Description:
 */
public class BackupSelectItem {
	 
		/**
		 * Passed to setImageResource by the row holder, so it must be set to a drawable before the
		 * row is shown.
		 */
		private int mBSIResId = 0;
		private String mBSIName = "";
		private int mBSIType = 0;  // 这是标记是哪一种类型的备份信息
		private boolean mISSelected = false;
		/**
		 * When true, the row holder disables the item's image.
		 */
		private boolean mNOSelected = false;

		
		public int getBSIResId() {
			return mBSIResId;
		}
		
		public void setBSIResId(int mBSIResId) {
			this.mBSIResId = mBSIResId;
		}
		
		public String getBSIName() {
			return mBSIName;
		}
		
		public void setBSIName(String mBSIName) {
			this.mBSIName = mBSIName;
		}

		public boolean ISSelected() {
			return mISSelected;
		}
		
		public void setISSelected(boolean mISSelected) {
			this.mISSelected = mISSelected;
		}

		public int getBSIType() {
			return mBSIType;
		}

		public void setBSIType(int mBSIType) {
			this.mBSIType = mBSIType;
		}

		public boolean isNOSelected() {
			return mNOSelected;
		}

		public void setNOSelected(boolean mNOSelected) {
			this.mNOSelected = mNOSelected;
		}
}
