/*
 * Puts the copying-task list inside the transfer base layout; the completed and failed list fields
 * stay null unless assignTransferList sets them, so base handlers that need those lists return
 * early.
 */
package com.solmevel.viewrelated.transferAc.dialogview;

import android.content.Context;
import android.os.Handler;

import com.solmevel.viewrelated.transferAc.view.TransferBasicView;
import com.solmevel.viewrelated.transferAc.view.TransferingContentView;

public class TransferDialogView extends TransferBasicView {
	
	private Context context;
	
	public TransferDialogView(Context context) {
		super(context);
		this.context = context;
		initUIControl();
	}
	public TransferDialogView(Context context,Handler handler) {
		super(context);
		this.context = context;
		initUIControl();
	}
	
	private void initUIControl(){
		initViewsLayout();        
	}
	
	private void initViewsLayout(){
       	 // Runs after the base constructor has already registered the broadcast receiver, so
       	 // transferingView is null until this line.
       	 transferingView = new TransferingContentView(context) ;
       	 addView(transferingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Drops the context and list references; later copying-list messages then hit the base null
	 * guards and do nothing.
	 */
	public void clearObjectMemory(){
		this.context = null;
		this.transferingView = null;
	}

}
