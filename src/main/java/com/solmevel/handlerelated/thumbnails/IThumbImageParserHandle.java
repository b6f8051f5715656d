/*
 * Contract for coordinating thumbnail work over a FileNodeArrayManage row range: start processing,
 * shift the range, and receive each file's result with the view to refresh.
 */
package com.solmevel.handlerelated.thumbnails;

import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

public interface IThumbImageParserHandle {
	
	//开始管理文件缩略图
	public void beginHandleThumbImageProcess();
	
	public void alterThumbImageHandleValue(int startRowNum,int rowNum);

	//结束文件的缩略图过程处理
	public void finishGeneThumbImageForFile(boolean bResult,Object showThumbView);
	
	//开始对一个文件列表的缩略图过程进行处理
	public void beginFileArrayThumbImagehandleProcess(FileNodeArrayManage fileArray,int startRowNum,int endRowNum,int showThumbNum,Object showThumbView);
		
}
