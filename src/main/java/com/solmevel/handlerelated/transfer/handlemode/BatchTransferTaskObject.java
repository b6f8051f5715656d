/*
 * Holds the settings of one batch copy or move: the selected file nodes, the origin and
 * destination paths, whether origin files are deleted, and which side, local or device, each end
 * is on. getCopyTaskType folds the two side codes and the delete flag into one task number; every
 * other member is a plain getter or setter that stores values without checking them.
 */
package com.solmevel.handlerelated.transfer.handlemode;

import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.List;

public class BatchTransferTaskObject {
	
	/**
	 * Side codes for originSource and destiSource; both fields start at 0, which is neither code.
	 */
	public static final int BATCH_DATA_SOURCE_FROM_LOCAL = 1;
	public static final int BATCH_DATA_SOURCE_FROM_DEVICE = 2;
	
	//原数组
	private List<FileNode> clipBoardArray = new ArrayList<FileNode>();		
	//目的文件路径
	private String destiPath;
  //源文件路径
	private String originPath;
	//是否拷贝
	private  boolean isCopyFile = false;
	//是否移动
	private boolean isDelOrigin = false;	
		
	private int originSource = 0;
	private int destiSource  = 0;
	
		  
	/**
	 * Picks a task number from a fixed table: local to local gives 7, or 8 when isDelOrigin is
	 * set; local to device gives 1 or 2; any origin other than LOCAL, 0 included, gives 3 or 4
	 * toward local and 5 or 6 toward device. A destination that is neither code returns 0, and
	 * isCopyFile plays no part. Example: originSource 2, destiSource 1, isDelOrigin true gives 4.
	 */
	public int getCopyTaskType(){
	   
	   int nTaskType = 0;
	   
	   if(originSource == BATCH_DATA_SOURCE_FROM_LOCAL){
		   
		   if(destiSource == BATCH_DATA_SOURCE_FROM_LOCAL){
			   
			   if(isDelOrigin == true){
				   
				   nTaskType = 8;
				   return nTaskType;
			   }
			   else{
				   	   nTaskType = 7;
				   	   return nTaskType;
			   }
		   }
		   else if(destiSource == BATCH_DATA_SOURCE_FROM_DEVICE){
			   if(isDelOrigin == true){
				   
				   nTaskType = 2;
				   return nTaskType;
			   }
			   else{
				   nTaskType = 1;
				   return nTaskType;
			   }
		   }
	   }
	   else{ 
		   
		if(destiSource == BATCH_DATA_SOURCE_FROM_LOCAL){
		    
			if(isDelOrigin == true){
				   
				   nTaskType = 4;
				   return nTaskType;
			   }
			   else{
				   nTaskType = 3;
				   return nTaskType;
			   }
		   }
		   else if(destiSource == BATCH_DATA_SOURCE_FROM_DEVICE){
			   if(isDelOrigin == true){
				   
				   nTaskType = 6;
				   return nTaskType;
			   }
			   else{
				   nTaskType = 5;
				   return nTaskType;
			   }
		   }		 	   
	   }
	   
	   return nTaskType;
	}
	
	public List<FileNode> getClipBoardArray() {
		return clipBoardArray;
	}
	public void setClipBoardArray(List<FileNode> clipBoardArray) {
		this.clipBoardArray = clipBoardArray;
	}
	public String getDestiPath() {
		return destiPath;
	}
	public void setDestiPath(String destiPath) {
		this.destiPath = destiPath;
	}
	public String getOriginPath() {
		return originPath;
	}
	public void setOriginPath(String originPath) {
		this.originPath = originPath;
	}
	public boolean isCopyFile() {
		return isCopyFile;
	}
	public void setCopyFile(boolean isCopyFile) {
		this.isCopyFile = isCopyFile;
	}
	public boolean isDelOrigin() {
		return isDelOrigin;
	}
	public void setDelOrigin(boolean isDelOrigin) {
		this.isDelOrigin = isDelOrigin;
	}
	public int getOriginSource() {
		return originSource;
	}
	public void setOriginSource(int originSource) {
		this.originSource = originSource;
	}
	public int getDestiSource() {
		return destiSource;
	}
	public void setDestiSource(int destiSource) {
		this.destiSource = destiSource;
	}
	
}
