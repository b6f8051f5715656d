/*
 * Asks the user for a new name for an existing item. Its construction, keyboard handling and
 * message flow match the create-folder dialog. The current name in mRenameContent is written into
 * the field, and OK is valid only when the trimmed text differs from it, is not blank, and the raw
 * text is at most 200 characters. Clicks post FILERENAME_OK or FILERENAME_NO to the constructor's
 * handler, with the trimmed text as obj.
 */
package valsadex.fm.viewrelated.explore.dialoghandler;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.languagerelated.util.Strings;
import valsadex.fm.viewrelated.dialog.basedialog.BaseButtonDialog;

public class FileRenameDialog extends Dialog implements TextWatcher {
	private Context mContext = null;
	/**
	 * Shown by initUIValue when the dialog is created, and by setRenameContent when it is reused.
	 */
	private String mRenameContent = ""; //入参
	private Handler mHandler = null;
	private TextView mDialogRlTitletv;
	private EditText mDialogRlContentet;
	private BaseButtonDialog mDialogRlBtn;
	
	/**
	 * These codes travel in Message.what; the cancel message also carries the entered text.
	 */
	public static final int FILERENAME_OK = 200;
	public static final int FILERENAME_NO = 201;
	
	public FileRenameDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		mContext = context;
		mHandler = handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_renamelayout);
		mDialogRlTitletv = (TextView) findViewById(R.id.dialog_rl_titletv);
		mDialogRlContentet = (EditText) findViewById(R.id.dialog_rl_contentet);
		mDialogRlBtn = (BaseButtonDialog) findViewById(R.id.dialog_rl_btn);
		mDialogRlBtn.setViewText();
		mDialogRlBtn.setBtnOnClickListener(on_Click);
		mDialogRlBtn.setBtnOkValid(false);
		// The watcher is attached before initUIValue fills in the old name, so that setText also
		// runs onTextChanged.
		mDialogRlContentet.addTextChangedListener(this);
		UtilTools.showKeyboard(mDialogRlContentet);
		initUIValue();
	}

	private void initUIValue() {
		mDialogRlTitletv.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Rename_Folder, mContext));
		// If mRenameContent is already trimmed, the new text equals it and OK stays disabled until
		// the user changes the name.
		mDialogRlContentet.setText(mRenameContent);
	}
	
	View.OnClickListener on_Click = new View.OnClickListener() {

		public void onClick(View v) {
			hideKeyboard(mContext, v);
			// Ids from the button bar decide the branch; a click on any other view only hides the
			// keyboard.
			if (v.getId() == mDialogRlBtn.getBaseDialogCancelbtn()) {
				sendMessage(FILERENAME_NO);
			} else if (v.getId() == mDialogRlBtn.getBaseDialogOKbtn()) {
				sendMessage(FILERENAME_OK);
			}
		}

	};
	
	private void sendMessage(int what){
		Message message = new Message();
		message.what = what;
		// The sent name is trimmed, as is the text compared with the old name.
		message.obj = getNewNameContent();
		mHandler.sendMessage(message);
	}
	
	public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, "name " trims back to "name", the name that would be sent, so it leaves OK
		// disabled when the old name is "name".
		if (!s.toString().trim().equals(mRenameContent) 
				&& s.length() <= 200 && !s.toString().trim().equals("")) {
			mDialogRlBtn.setBtnOkValid(true);
		}else {
			mDialogRlBtn.setBtnOkValid(false);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void afterTextChanged(Editable s) {

	}
	
	/**
	 * Takes the text after the last '/': "a/b.txt" gives "b.txt". A path with no slash is returned
	 * whole, and a trailing slash gives "".
	 */
	public String getNameFromPath(String filePath) {
		String startStr = "/";
		return filePath.substring(filePath.lastIndexOf(startStr) + 1, filePath.length());
	}
	
	
	public void dialogDismiss() {
		this.dismiss();
	}
	
	public String getRenameContent() {
		return mRenameContent;
	}

	/**
	 * Before onCreate the field is null, so the value is only stored and initUIValue shows it
	 * later. After onCreate the text is replaced at once, which re-runs the OK check.
	 */
	public void setRenameContent(String renameContent) {
		this.mRenameContent = renameContent;
		if (mDialogRlContentet != null) {
			mDialogRlContentet.setText(mRenameContent);
		}
	}

	/**
	 * Needs onCreate to have run, since the field is looked up there.
	 */
	public  String getNewNameContent() {
		return mDialogRlContentet.getText().toString().trim();
	}

}
