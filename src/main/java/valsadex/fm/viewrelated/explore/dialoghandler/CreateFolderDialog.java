/*
 * Asks the user for a new folder name in a dialog. onCreate builds the dialog from the rename
 * layout, wires the button bar's click listener, starts with OK invalid, watches the text field
 * and shows the keyboard. Every text change re-checks whether OK is valid. A cancel or OK click
 * hides the keyboard and posts a Message to the constructor's handler, with what set to
 * CREATEFOLDER_NO or CREATEFOLDER_OK and obj set to the trimmed text. The dialog does not dismiss
 * itself on click; the owner calls dialogDismiss.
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

public class CreateFolderDialog extends Dialog implements TextWatcher {
	private Context mContext = null;
	private Handler mHandler = null;
	private TextView mDialogRlTitletv;
	private EditText mDialogRlContentet;
	private BaseButtonDialog mDialogRlBtn;
	
	/**
	 * These codes travel in Message.what, so the receiving handler can tell OK from cancel; both
	 * messages carry the current text.
	 */
	public static final int CREATEFOLDER_OK = 300;
	public static final int CREATEFOLDER_NO = 301;
	
	public CreateFolderDialog(Context context, int theme, Handler handler) {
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
		// The field starts empty, so OK starts invalid; only onTextChanged can make it valid
		// again.
		mDialogRlBtn.setBtnOkValid(false);
		mDialogRlContentet.addTextChangedListener(this);
		UtilTools.showKeyboard(mDialogRlContentet);
		initUIValue();
	}

	private void initUIValue() {
		mDialogRlTitletv.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Create_Folder, mContext));
	}
	
	View.OnClickListener on_Click = new View.OnClickListener() {

		public void onClick(View v) {
			hideKeyboard(mContext, v);
			// A click is matched by comparing the view id with the ids the button bar returns; a
			// click on any other view sends nothing, but still hides the keyboard.
			if (v.getId() == mDialogRlBtn.getBaseDialogCancelbtn()) {
				sendMessage(CREATEFOLDER_NO);
			} else if (v.getId() == mDialogRlBtn.getBaseDialogOKbtn()) {
				sendMessage(CREATEFOLDER_OK);
			}
		}

	};
	
	private void sendMessage(int what){
		Message message = new Message();
		message.what = what;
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
		// Length is checked on the raw text, while blankness is checked on the trimmed text. For
		// example, "  " trims to "" and disables OK, "a" enables it, and any entry longer than 200
		// characters disables it.
		if (s.length() <= 200 && !s.toString().trim().equals("")) {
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
	 * Returns the text after the last '/': "a/b/c" gives "c". With no slash, lastIndexOf gives -1,
	 * so the whole string comes back; "a/b/" gives "".
	 */
	public String getNameFromPath(String filePath) {
		String startStr = "/";
		return filePath.substring(filePath.lastIndexOf(startStr) + 1, filePath.length());
	}
	
	
	public void dialogDismiss() {
		this.dismiss();
	}
	
    /**
     * The field is looked up in onCreate, so this must not be called before the dialog is created.
     */
    public   String getNewNameContent() {
    	return mDialogRlContentet.getText().toString().trim();
   }

}
