/*
 * Runnable that carries a thumbnail job onto a worker thread. It holds the
 * ThumbImageGenerateHandle only through a WeakReference. In run it calls the file-node entry point
 * for work type 1 or the local-file entry point for work type 2; any other value does nothing.
 */
package com.solmevel.handlerelated.thumbnails;

import java.lang.ref.WeakReference;

public class ThumbImageGenerateThreadHandle implements Runnable {
	
	protected int mWorkType;
	
	protected WeakReference<ThumbImageGenerateHandle> mGenerateHandle;
	
	public static final int THREAD_WORK_TYPE_THUMB_IMAGE_HANDLE_FOR_FILENODE 					= 1;
	public static final int THREAD_WORK_TYPE_THUMB_IMAGE_HANDLE_FOR_LOCALFILE 					= 2;
	
	public ThumbImageGenerateThreadHandle(ThumbImageGenerateHandle generateHandle, int workType)
	{
		mGenerateHandle = new WeakReference<ThumbImageGenerateHandle>(generateHandle);
		mWorkType = workType;
	}

	@Override
	public void run() {
		if (mWorkType == THREAD_WORK_TYPE_THUMB_IMAGE_HANDLE_FOR_FILENODE)
		{
			mGenerateHandle.get().beginGenerateThumbImageHandleForFileNode();
		}
		else if (mWorkType == THREAD_WORK_TYPE_THUMB_IMAGE_HANDLE_FOR_LOCALFILE)
		{
			mGenerateHandle.get().beginGenerateThumbImageHandleForLocalFile();
		}
	}

}
