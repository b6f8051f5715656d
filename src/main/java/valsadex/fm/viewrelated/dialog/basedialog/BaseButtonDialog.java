/*
 * Inflates the two-button layout into itself and keeps both buttons. One listener serves both
 * buttons, and the caller tells them apart by the ids the getters return.
 */
package valsadex.fm.viewrelated.dialog.basedialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import valsadex.fm.activities.R;
import valsadex.fm.languagerelated.util.Strings;

/**
 * The OK / Cancel bar at the foot of the app's dialogs.
 */
public class BaseButtonDialog extends LinearLayout {
	private Button mOkBtn;
	private Button mCancelBtn;

	public BaseButtonDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching the layout to this view lets the findViewById calls below find the buttons in
		// it.
		LayoutInflater.from(context).inflate(R.layout.base_button_dialog, this, true);
		mOkBtn = (Button) findViewById(R.id.base_dialog_ok_btn);
		mCancelBtn = (Button) findViewById(R.id.base_dialog_cancel_btn);
	}

	/**
	 * Both buttons share this listener, so the listener must compare the clicked view's id with
	 * getBaseDialogOKbtn or getBaseDialogCancelbtn.
	 */
	public void setBtnOnClickListener(View.OnClickListener listener) {
		mOkBtn.setOnClickListener(listener);
		mCancelBtn.setOnClickListener(listener);
	}

	public int getBaseDialogOKbtn() {
		return mOkBtn.getId();
	}

	public int getBaseDialogCancelbtn() {
		return mCancelBtn.getId();
	}

	public View getOkButton() {
		return mOkBtn;
	}

	public View getCancelBtn() {
		return mCancelBtn;
	}

	/** Sets the buttons' labels in the current language. */
	public void setViewText() {
		mOkBtn.setText(Strings.getString(R.string.App_Button_OK, getContext()));
		mCancelBtn.setText(Strings.getString(R.string.App_Button_Cancel, getContext()));
	}

	/**
	 * Only OK is enabled or disabled; Cancel stays usable.
	 */
	public void setBtnOkValid(boolean valid) {
		mOkBtn.setEnabled(valid);
	}
}
