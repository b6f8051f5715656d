package com.solmevel.handlerelated.thumbnails;

import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * 缩略图处理的管理：逐行遍历一个文件列表，一次只为一个文件生成缩略图，完成后通知显示的view刷新该行，再处理下一行。
 * The current ThumbImageGenerateHandle is held here, because its worker thread keeps it only
 * through a weak reference.
 */
public class ThumbImageParserHandle implements IThumbImageParserHandle {

	private static ThumbImageParserHandle instance = null;

	private FileNodeArrayManage mFileArray = null;
	private Object mShowThumbView = null;
	private int mCurRowNum = 0;
	private int mEndRowNum = -1;
	// the handle whose thread is running now; null when no file is being handled
	private ThumbImageGenerateHandle mGenerateHandle = null;
	// set when a new walk is asked for while a file of the old walk is still being handled
	private boolean mIsRestart = false;

	private ThumbImageParserHandle()
	{
	}

	public static synchronized ThumbImageParserHandle getInstance()
	{
		if (instance == null)
		{
			instance = new ThumbImageParserHandle();
		}
		return instance;
	}

	@Override
	public synchronized void beginFileArrayThumbImagehandleProcess(FileNodeArrayManage fileArray, int startRowNum, int endRowNum, int showThumbNum, Object showThumbView)
	{
		mFileArray = fileArray;
		mShowThumbView = showThumbView;
		mCurRowNum = startRowNum;
		mEndRowNum = endRowNum;
		startOrRestart();
	}

	/**
	 * 滑动停止后，从第一个可见行开始继续处理。
	 */
	@Override
	public synchronized void alterThumbImageHandleValue(int startRowNum, int rowNum)
	{
		if (mFileArray == null)
		{
			return;
		}
		mCurRowNum = startRowNum;
		startOrRestart();
	}

	private void startOrRestart()
	{
		if (mGenerateHandle == null)
		{
			beginHandleThumbImageProcess();
		}
		else
		{
			mIsRestart = true;
		}
	}

	/**
	 * 从当前行起找到下一个需要缩略图的文件（类型标记2~7），启动其生成线程；到末行则结束。
	 */
	@Override
	public synchronized void beginHandleThumbImageProcess()
	{
		mGenerateHandle = null;
		while (mFileArray != null && mCurRowNum <= mEndRowNum)
		{
			FileNode fileNode = mFileArray.getObjectAtIndex(mCurRowNum);
			if (fileNode != null && fileNode.getFileTypeMarked() >= FileNode.FILE_TYPE_MARKED_PIC
					&& fileNode.getFileTypeMarked() <= FileNode.FILE_TYPE_MARKED_MOVIE_NOSUPPORT)
			{
				mGenerateHandle = new ThumbImageGenerateHandle();
				mGenerateHandle.beginThreadToGenerateFileThumbImage(fileNode, mShowThumbView, this);
				return;
			}
			mCurRowNum++;
		}
	}

	/**
	 * 在生成线程中调用：刷新刚处理的行，接着处理下一行。
	 */
	@Override
	public synchronized void finishGeneThumbImageForFile(boolean bResult, Object showThumbView)
	{
		if (mIsRestart)
		{
			// the rows changed under this file; the new walk starts from its own first row
			mIsRestart = false;
		}
		else
		{
			((IThumbImageHandleNotifyDelegate) showThumbView).refreshThumbImageShowForFileNode(mCurRowNum);
			mCurRowNum++;
		}
		beginHandleThumbImageProcess();
	}
}
