/*
 * Contract for one thumbnail job: start it on a worker thread for a FileNode, check for an
 * existing thumbnail, generate one by media type, then report the outcome. The generate methods
 * take the source path and the thumbnail output path and return an int status code.
 */
package com.solmevel.handlerelated.thumbnails;

import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;

public interface IThumbImageHandle {
	
	//开始生成文件的缩略图
	public void beginThreadToGenerateFileThumbImage(FileNode fileNode,Object showThumbView,ThumbImageParserHandle delegate);
	
	//开始生成文件缩略图，在开启了线程之后
	public void beginGenerateThumbImageHandleForFileNode();

	//结束生成文件的缩略图
	public void finishGenerateThumbImageHandle(int isGeneSuccessful);
	
	//开始生成本地文件的缩略图
	public void beginGenerateThumbImageHandleForLocalFile();
	
	
	//生成图片文件的缩略图
	public int generateThumbImageForPictureFile(String fileLocalSave, String fileSaveForThumb);
	
	//生成音频文件的缩略图
	public int generateThumbImageForMP3File(String fileLocalSave, String fileSaveForThumb);
	
	//生成视频文件的缩略图
	public int generateThumbImageForVideoFile(String fileLocalSave, String fileSaveForThumb);	
	
}
