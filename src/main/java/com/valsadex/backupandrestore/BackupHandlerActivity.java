/*
 * Shows a grid of five backup content types (SMS, call log, contacts, video, photo) and a button
 * that starts a spinning animation. The adapter reports taps through mHandler as
 * HANDLER_MESSAGE_BACKUP_SLELECT_ITEM. The activity toggles that item and redraws only its cell.
 * Pressing the button turns the selected items into BackupContentBeans, then either shows a toast
 * or sets isStartBackup and starts the rotation. While isStartBackup is set, taps and repeated
 * presses are ignored and Back calls showBackupingHandler instead of closing; finishBackupHandler
 * clears the flag. Several protected hooks are empty here.
 */
package com.valsadex.backupandrestore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsadex.backupandrestore.adapter.BackupSelectItemAdapter;
import com.valsadex.backupandrestore.bean.BackupSelectItem;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.ListHeightUtils;
import valsadex.fm.handlerelated.backup.contentbean.BackupContentBean;
import valsadex.fm.handlerelated.backup.handler.BackupHandler;
import valsadex.fm.languagerelated.util.Strings;
import valsadex.fm.viewrelated.baiscframe.BasicActivity;

import java.util.ArrayList;

public class BackupHandlerActivity extends BasicActivity implements View.OnClickListener{
	protected static final String TAG = null;
	
	/**
	 * Carries the tapped cell index in arg1 and the BackupSelectItem in obj.
	 */
	public static final int HANDLER_MESSAGE_BACKUP_SLELECT_ITEM = 1001;
	
	/**
	 * Created before the views are set up because the adapter receives it in its constructor.
	 * finish sets it to null.
	 */
	protected Handler mHandler;
	
	// 顶部
	protected TextView mToplayoutShowTv;

	// 要备份的列表
	protected TextView mBhandlerSelectitemTv;
	protected GridView mBhandlerSelectitemGv;
	protected BackupSelectItemAdapter mBackupSelectItemAdapter = null;
	/**
	 * The same list instance is given to the adapter, so items added later appear after
	 * notifyDataSetChanged.
	 */
	protected ArrayList<BackupSelectItem> mBackupSelectItems = null;
	/**
	 * Rebuilt from the selected items on every button press.
	 */
	protected ArrayList<BackupContentBean> mSelectBackupContentBeans = null;
	// 备份按钮
	protected ImageView mBackupButtonAnimationIv;
	protected ImageView mBackupButtonBgIv;
	protected TextView mBackupButtonShowcurinfoTv;
	protected RelativeLayout mBackupButtonBgRl;
	protected TextView mBackupButtonShowTv;
	
	protected BackupHandler mBackupHandler = null;
	
	/**
	 * True from startBackupHandler until finishBackupHandler. It blocks toggling, a second start
	 * and closing on Back.
	 */
	protected boolean isStartBackup = false;
	
	private AnimationSet animatorSet;
	private RotateAnimation rotateAnimation;
	
	/**
	 * dispatchMessage is overridden, so every Message goes straight to
	 * handlerMessageCommandHandler without passing through handleMessage.
	 */
	protected void initHandleCommand() {
		mHandler = new Handler() {  
	         public void dispatchMessage(Message msg) {  
	        	 BackupHandlerActivity.this.handlerMessageCommandHandler(msg);
	         }     
	    };   
	}
	/**
	 * Unknown message codes are ignored.
	 */
	protected void handlerMessageCommandHandler(Message msg){
		switch (msg.what) {
			case HANDLER_MESSAGE_BACKUP_SLELECT_ITEM:
				handlerMessageBackupSelectItem(msg.arg1,(BackupSelectItem)msg.obj);
				break;
			default:
	    	   	break;
			}	
	}
	protected void initIntentContent(){
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView, which initSetContentView
		// calls. The handler is created before the views because the adapter needs it, and
		// initShowViewValue runs last because it writes into those views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initHandleCommand();
		initIntentContent();
		initSetContentView();
		initStatusBar(R.id.aa_top_ll);
		initChildViewContentInfo();
		initShowViewValue();
	}
	
	protected void initSetContentView(){
		setContentView(R.layout.activity_backup_handler);
	}
	protected void initChildViewContentInfo(){
		mToplayoutShowTv = (TextView) findViewById(R.id.toplayout_showTv);
		mBhandlerSelectitemTv = (TextView) findViewById(R.id.bhandler_selectitem_tv);
		mBhandlerSelectitemGv = (GridView) findViewById(R.id.bhandler_selectitem_gv);
		
		mBackupButtonAnimationIv = (ImageView) findViewById(R.id.backup_button_animationiv);
		mBackupButtonBgIv = (ImageView) findViewById(R.id.backup_button_bgiv);
		mBackupButtonShowcurinfoTv = (TextView) findViewById(R.id.backup_button_showcurinfoTv);
		mBackupButtonBgRl =(RelativeLayout) findViewById(R.id.backup_button_bg_rl);
		mBackupButtonShowTv = (TextView) findViewById(R.id.backup_button_showTv);
		
		
		// The adapter is bound to the empty list, the list is filled, and then
		// notifyDataSetChanged shows the five items.
		mBackupSelectItems = new ArrayList<BackupSelectItem>();
		mBackupSelectItemAdapter = new BackupSelectItemAdapter(BackupHandlerActivity.this,mBackupSelectItems,mHandler);
		mBhandlerSelectitemGv.setAdapter(mBackupSelectItemAdapter);
		
		setBackupSelectItem();
		mBackupSelectItemAdapter.notifyDataSetChanged();
		
		mToplayoutShowTv.setOnClickListener(this);
		mBackupButtonShowTv.setOnClickListener(this);
		mBackupButtonBgRl.setOnClickListener(this);
		
		// backupHandler relies on this list being non-null.
		mSelectBackupContentBeans = new ArrayList<BackupContentBean>();
	}
	/**
	 * Adds five items in a fixed order: SMS, call, contacts, video, photo. That grid position
	 * becomes itemIndex in tap messages. Each item starts unselected with an empty name, and its
	 * backupItem* hook runs before it is added.
	 */
	protected void setBackupSelectItem(){
		BackupSelectItem backupSelectItem = new BackupSelectItem();
		backupSelectItem.setBSIName("");
		backupSelectItem.setBSIResId(R.drawable.draw_backup_sms_btn);
		backupSelectItem.setISSelected(false);
		backupSelectItem.setBSIType(BackupContentBean.BCB_SMS);
		backupItemSMS(backupSelectItem);
		mBackupSelectItems.add(backupSelectItem);
		
		backupSelectItem = new BackupSelectItem();
		backupSelectItem.setBSIName("");
		backupSelectItem.setBSIResId(R.drawable.draw_backup_call_btn);
		backupSelectItem.setISSelected(false);
		backupSelectItem.setBSIType(BackupContentBean.BCB_CALL);
		backupItemCALL(backupSelectItem);
		mBackupSelectItems.add(backupSelectItem);
		
		backupSelectItem = new BackupSelectItem();
		backupSelectItem.setBSIName("");
		backupSelectItem.setBSIResId(R.drawable.draw_backup_contacts_btn);
		backupSelectItem.setISSelected(false);
		backupSelectItem.setBSIType(BackupContentBean.BCB_CONTACTS);
		backupItemContacts(backupSelectItem);
		mBackupSelectItems.add(backupSelectItem);
		
		backupSelectItem = new BackupSelectItem();
		backupSelectItem.setBSIName("");
		backupSelectItem.setBSIResId(R.drawable.draw_backup_video_btn);
		backupSelectItem.setBSIType(BackupContentBean.BCB_VIDEO);
		backupSelectItem.setISSelected(false);
		backupItemVideo(backupSelectItem);
		mBackupSelectItems.add(backupSelectItem);
		
		backupSelectItem = new BackupSelectItem();
		backupSelectItem.setBSIName("");
		backupSelectItem.setBSIResId(R.drawable.draw_backup_photo_btn);
		backupSelectItem.setBSIType(BackupContentBean.BCB_PHOTO);
		backupSelectItem.setISSelected(false);
		backupItemPhoto(backupSelectItem);
		mBackupSelectItems.add(backupSelectItem);
		
	}
	/**
	 * The five backupItem* hooks do nothing here.
	 */
	protected void backupItemSMS(BackupSelectItem backupSelectItem){
		
		
	}
	protected void backupItemCALL(BackupSelectItem backupSelectItem){
		
		
	}
	protected void backupItemContacts(BackupSelectItem backupSelectItem){
		
		
	}
	protected void backupItemVideo(BackupSelectItem backupSelectItem){
		
		
	}
	protected void backupItemPhoto(BackupSelectItem backupSelectItem){
		
		
	}
	
	protected void initShowViewValue(){
		mToplayoutShowTv.setText(Strings.getString(R.string.Backup_Label_Restore, this));
		mBhandlerSelectitemTv.setText(Strings.getString(R.string.Backup_Label_SelectRestoreContent, this));
		mBackupButtonShowTv.setText(Strings.getString(R.string.Backup_Label_Restore, this));
	}
	
	/**
	 * Does nothing while a backup runs. For example, selecting SMS and photo yields two beans and
	 * starts the backup. Selecting nothing shows the toast.
	 */
	protected void backupHandler(){

		if(!isStartBackup){
			acceptBackupContent();
			if( mSelectBackupContentBeans.size() > 0){
				startBackupHandler();
			}else{
				noSelectBackupHandler();
			}
		}	
		
	}
	
	
	protected void noSelectBackupHandler(){
		Toast.makeText(this, R.string.Backup_MSG_NOSelectRestoreError, Toast.LENGTH_SHORT).show();
		return;
	}
	
	/**
	 * Checking the flag again here stops a direct call from starting a second animation.
	 */
	protected void startBackupHandler(){
		if(!isStartBackup){
			isStartBackup = true;
			intotBackupHandlerAnimation();
		}
			
		
	}
	
	
	protected void intotBackupHandlerAnimation(){
		mBackupButtonAnimationIv.setImageResource(R.drawable.backup_button_animation);
		addAnimationRotate();
	}
	
	
	/**
	 * The null check is needed because rotateAnimation exists only after the first start.
	 */
	protected void finishBackupHandler(){
		mBackupButtonAnimationIv.setImageBitmap(null);	
		isStartBackup = false;
		if(rotateAnimation != null){
			rotateAnimation.cancel();
		}
	}
	
	/**
	 * Copies the name and type of each selected item, keeping grid order.
	 */
	protected void acceptBackupContent(){
		mSelectBackupContentBeans.clear();
		for( int i =0; i < mBackupSelectItems.size();i++){
			BackupSelectItem backupSelectItem = mBackupSelectItems.get(i);
			if(backupSelectItem.ISSelected()){
				BackupContentBean backupContentBean = new BackupContentBean();
				backupContentBean.setBCBName(backupSelectItem.getBSIName());
				backupContentBean.setBCBtype(backupSelectItem.getBSIType());
				this.mSelectBackupContentBeans.add(backupContentBean);
			}
		}
	}
	
	private void addAnimationRotate(){

		animatorSet = new AnimationSet(true);
		
		// Rotates 0 to 360 degrees about the image centre (0.5 relative to itself), one turn per
		// 1000 ms. The linear interpolator keeps the speed constant, and the animation repeats
		// until finishBackupHandler cancels it.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		animatorSet.addAnimation(rotateAnimation);
		mBackupButtonAnimationIv.startAnimation(rotateAnimation);
	}
	
	protected void refreshBackupHandlerSelectContent(int type){
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * While a backup runs, Back goes to showBackupingHandler, which is empty here, so the activity
	 * stays open.
	 */
	public void onBackPressed() {
		if(isStartBackup){
			showBackupingHandler();
		}else{
			finish();
		}
	}
	
	protected void showBackupingHandler(){
		
	}
	
	/**
	 * After super.finish, this method clears the item list and sets the handler, adapter and lists
	 * to null. Code that runs after finish must not use these fields.
	 */
	public void finish() {
		super.finish();
		this.mHandler = null;
		mBackupHandler = null;

		mBackupSelectItems.clear();	
		mBackupSelectItemAdapter = null;
		mBackupSelectItems = null;
		
		mSelectBackupContentBeans = null;
	}
	
	
	
	
	@Override
	public void onClick(View view) {
		// The button background and its label both start the backup.
		if(view.getId() == R.id.toplayout_showTv){
			onBackPressed();
		}else if(view.getId() == R.id.backup_button_bg_rl){
			backupHandler();
		}else if(view.getId() == R.id.backup_button_showTv){
			backupHandler();
		}
		
	}
	

	/**
	 * Toggles only when idle. It then redraws only the tapped cell instead of rebinding the whole
	 * grid.
	 */
	protected void handlerMessageBackupSelectItem(int itemIndex,BackupSelectItem backupSelectItem){
		if(!isStartBackup){
			if(backupSelectItem.ISSelected()){
				backupSelectItem.setISSelected(false);
			}else{
				backupSelectItem.setISSelected(true);
			}
			updateSpecItemAllInfo(itemIndex);
		}

	}
	
	/**
	 * 刷新位置所在的item数据
	 * @param itemIndex
	 */
	public void updateSpecItemAllInfo(int itemIndex) {
		// The null checks matter because finish sets the adapter to null. A null view from
		// getShowViewFromPosition is skipped, so nothing is redrawn for that cell.
		if(mBhandlerSelectitemGv != null){
			if(mBackupSelectItemAdapter != null){
				View showview = ListHeightUtils.getShowViewFromPosition(mBhandlerSelectitemGv,itemIndex);
				if(showview != null){
					mBackupSelectItemAdapter.updateItemView(itemIndex,showview,BackupSelectItemAdapter.UPDATE_ITEM_VIEW_TYPE_ALL);
				}
			}
		}
	}
}
