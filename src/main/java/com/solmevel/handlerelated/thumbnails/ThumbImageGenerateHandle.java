/*
 * Runs one thumbnail job for a FileNode. beginThreadToGenerateFileThumbImage stores the node, view
 * and delegate in fields, then starts a thread that calls back into
 * beginGenerateThumbImageHandleForFileNode. That method reuses an existing thumbnail or default
 * thumbnail if one is found. Otherwise it decodes the file by its type marker and saves the bitmap
 * through ThumbSaveHandle, falling back to a bundled drawable saved to the default path. The
 * delegate is told the result on the worker thread. Each begin call overwrites the shared fields,
 * so one instance should run one job at a time.
 */
package com.solmevel.handlerelated.thumbnails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import valsadex.fm.activities.R;
import valsadex.fm.application.FMApplication;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;

public class ThumbImageGenerateHandle implements IThumbImageHandle {


	/**
	 * Set before the thread starts and read only on the worker thread; must be non-null when
	 * either generation entry point runs.
	 */
	public FileNode fileNode = null;
	public boolean isGeneSuccessful = false;
	
	/**
	 * Passed back to the delegate unchanged with each result.
	 */
	public IThumbImageHandleNotifyDelegate showThumbView = null;
	public ThumbImageParserHandle delegate = null;
	
	/**
	 * Type marks that choose which bundled drawable HandleFileThumb falls back to.
	 */
	public static final int THUMB_IMAGE_HANDLE_THUMB_FOR_PHOTO 							= 80;
	public static final int THUMB_IMAGE_HANDLE_THUMB_FOR_MUSIC 							= 81;
	public static final int THUMB_IMAGE_HANDLE_THUMB_FOR_VIDEO 							= 82;

	/**
	 * Status codes: 1 real thumbnail saved, 2 default saved, 3 and 4 the matching save failures; 0
	 * means the type marker matched no media group.
	 */
	public static final int THUMB_IMAGE_HANDLE_THUMB_SUCCESS 								= 1;
	public static final int THUMB_IMAGE_HANDLE_DEFAULT_THUMB_SUCCESS					= 2;
	public static final int THUMB_IMAGE_HANDLE_THUMB_FAILED 								= 3;
	public static final int THUMB_IMAGE_HANDLE_DEFAULT_THUMB_FAILED					= 4;
	
	
	@Override
	public void beginThreadToGenerateFileThumbImage(FileNode fileNode,Object showThumbView,ThumbImageParserHandle delegate)
	{
		this.fileNode = fileNode;
		// The cast throws ClassCastException for an object not implementing
		// IThumbImageHandleNotifyDelegate, before any thread starts.
		this.showThumbView = (IThumbImageHandleNotifyDelegate)showThumbView;
		this.delegate = delegate;
		
		// The thread reaches this handle only through the weak reference held by
		// ThumbImageGenerateThreadHandle.
		ThumbImageGenerateThreadHandle threadToShowThumb = new ThumbImageGenerateThreadHandle(this, ThumbImageGenerateThreadHandle.THREAD_WORK_TYPE_THUMB_IMAGE_HANDLE_FOR_FILENODE);
		Thread imagehandle = new Thread(threadToShowThumb);
		// Returns at once; generation and the delegate callback happen on the new thread.
		imagehandle.start();
	}
	
	@Override
	public void beginGenerateThumbImageHandleForFileNode()
	{
		// An existing thumbnail is reported as true without decoding anything.
		if (fileNode.isExistFileThumbForLocal())
		{
			delegate.finishGeneThumbImageForFile(true,showThumbView);
		}
		else if (fileNode.isExistFileDefaultThumbForLocal())
		{
			// An existing default thumbnail is reported as false and is not regenerated.
			delegate.finishGeneThumbImageForFile(false,showThumbView);
		}
		else
		{
			//文件的缩略图不存在，创建缩略图
			beginGenerateThumbImageHandleForLocalFile();
		}
	}
	
	@Override
	public void finishGenerateThumbImageHandle(int isGeneSuccessful)
	{
		boolean bResult = false;

		// Only code 1 maps to true; for example, code 2 (default saved) is still reported as
		// false.
		if (isGeneSuccessful == THUMB_IMAGE_HANDLE_THUMB_SUCCESS)
		{
			bResult = true;
		}
		delegate.finishGeneThumbImageForFile(bResult,showThumbView);
	}

	@Override
	public void beginGenerateThumbImageHandleForLocalFile()
	{
		// Stays 0 when the type marker matches none of the three groups, so finish reports false
		// and no file is written.
		int 		isSuccessGeneViewImage = 0;
		
		String fileLocalSave = fileNode.acceptFileLocalSavePath();
		String fileSaveForThumb = fileNode.acceptFileThumbLocalSavePath();
		
		//文件类型标记：2、3 图片；4、5 音频；6、7 视频
		if ((fileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_PIC) 
			   || (fileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_PIC_NOSUPPORT))
		{
			// Both the supported and the NOSUPPORT marker of a type take the same generation path.
			isSuccessGeneViewImage = generateThumbImageForPictureFile(fileLocalSave,fileSaveForThumb);
		}				
		else if ((fileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_MUSIC) 
				||  (fileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_MUSIC_NOSUPPORT))
		{
			isSuccessGeneViewImage = generateThumbImageForMP3File(fileLocalSave,fileSaveForThumb);
		}
		else if ((fileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_MOVIE) 
				||  (fileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_MOVIE_NOSUPPORT))
		{
			isSuccessGeneViewImage = generateThumbImageForVideoFile(fileLocalSave,fileSaveForThumb);
		}		
		
		finishGenerateThumbImageHandle(isSuccessGeneViewImage);
	}

	//生成图片文件的缩略图
	@Override
	public int generateThumbImageForPictureFile(String fileLocalSave, String fileSaveForThumb)
	{
		Bitmap bm = null;
		
		bm = GenerateThumb.HandlePictureThumb(fileLocalSave);
		
		return HandleFileThumb(THUMB_IMAGE_HANDLE_THUMB_FOR_PHOTO, bm, fileLocalSave, fileSaveForThumb);
	}	
	
	
	//生成音频文件的缩略图
	@Override
	public int generateThumbImageForMP3File(String fileLocalSave, String fileSaveForThumb)
	{
		Bitmap bm = null;
		
		bm = GenerateThumb.HandleMusicThumb(fileLocalSave);
		
		return HandleFileThumb(THUMB_IMAGE_HANDLE_THUMB_FOR_MUSIC, bm, fileLocalSave, fileSaveForThumb);
	}
        		
	//生成视频文件的缩略图	
	@Override
	public int generateThumbImageForVideoFile(String fileLocalSave, String fileSaveForThumb)
	{
		Bitmap bm = null;
		
		bm = GenerateThumb.HandleVideoThumb(fileLocalSave);
		
		return HandleFileThumb(THUMB_IMAGE_HANDLE_THUMB_FOR_VIDEO, bm, fileLocalSave, fileSaveForThumb);
	}	
			
	/**
	 * Saves a decoded bitmap to fileSaveForThumb, or, when decoding gave null, saves a bundled
	 * drawable to the node's default-thumbnail path instead, returning the matching status code.
	 */
	private int HandleFileThumb(int fileTypeMark, Bitmap bm, String fileLocalSave, String fileSaveForThumb)
	{
		int isSuccessGeneViewImage = 0;
		
		String  thumbLocalSave = null;
		
		if (bm != null)
		{
	        if (ThumbSaveHandle.saveThumbImageFile(fileSaveForThumb, bm))
	        {
	        	isSuccessGeneViewImage = THUMB_IMAGE_HANDLE_THUMB_SUCCESS;
	        }
	        else
	        {
	        	isSuccessGeneViewImage = THUMB_IMAGE_HANDLE_THUMB_FAILED;
	        }				
			// The decoded bitmap is not returned, so it is recycled right after saving.
			recycleBitmap(bm);
		}
		else
		{
			//获取默认文件的缩略图
			thumbLocalSave = fileNode.acceptFileDefaultThumbLocalSavePath();	
			
			// fileTypeMark picks the drawable; the three generate methods each pass their own
			// mark.
			if (fileTypeMark == THUMB_IMAGE_HANDLE_THUMB_FOR_MUSIC)
			{
				//读取默认的背景图片
				bm = BitmapFactory.decodeResource(FMApplication.getInstance().getResources(), R.drawable.phone_explorer_music);
			}
			else if (fileTypeMark == THUMB_IMAGE_HANDLE_THUMB_FOR_PHOTO)
			{
				//读取默认的背景图片
				bm = BitmapFactory.decodeResource(FMApplication.getInstance().getResources(), R.drawable.phone_explore_image);
			}
			else if (fileTypeMark == THUMB_IMAGE_HANDLE_THUMB_FOR_VIDEO)
			{
				//读取默认的背景图片
				bm = BitmapFactory.decodeResource(FMApplication.getInstance().getResources(), R.drawable.phone_explore_movie);
			}	
			
	        if (ThumbSaveHandle.saveThumbImageFile(thumbLocalSave, bm))
	        {
	        	isSuccessGeneViewImage = THUMB_IMAGE_HANDLE_DEFAULT_THUMB_SUCCESS;
	        }
	        else
	        {
	        	isSuccessGeneViewImage = THUMB_IMAGE_HANDLE_DEFAULT_THUMB_FAILED;
	        }			
			recycleBitmap(bm);
		}			
		
		return isSuccessGeneViewImage;
	}		

	private void recycleBitmap(Bitmap bitmap)
	{
		// The isRecycled check keeps a second call on the same bitmap from recycling it twice;
		// System.gc is only a hint.
		if (!bitmap.isRecycled())
		{
			bitmap.recycle();
			System.gc();
		}
	}
	
	/**
	 * Replaces the view that later results are passed back with.
	 */
	public void setShowThumbView(IThumbImageHandleNotifyDelegate showThumbView) {
		this.showThumbView = showThumbView;
	}

}
