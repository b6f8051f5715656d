/*
 * Shows one title row for the page-title adapter. The constructor inflates the row layout into
 * this view and looks up its controls. The adapter then calls updateItemValue, including when it
 * reuses the row, to store the new index and title and redraw the text.
 */
package com.solmevel.viewrelated.transferAc.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valsadex.fm.activities.R;

public class PadTransferTitleListItemView extends RelativeLayout implements View.OnClickListener {
	/* Variable */
	/*** Context instance */
	protected Context mContext = null;
	/**
	 * Stays -1 only until the constructor stores the adapter's index.
	 */
	protected int mItemIndex = -1;
	/*** Handler use to convert the message */
	protected Handler mCmdHandler = null;
	protected String mTitle="";
	/*** The Layout inflater */
	private LayoutInflater mLayoutInflater = null;

	private ImageView tli_imageiv;
	private TextView tliTitletv;

	public PadTransferTitleListItemView(Context aContext, Handler aCmdHandler, int aItemIndex, String aTitle) {
		super(aContext);
		mLayoutInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the children, so the lookups in
		// initShowControlInfo can find them.
		mLayoutInflater.inflate( R.layout.transfer_padtitle_listitemview, this);
		mContext = aContext;
		mCmdHandler = aCmdHandler;
		mItemIndex = aItemIndex;
		mTitle = aTitle;
		initShowControlInfo();
	}

	/*** Initialize the item controls */
	private void initShowControlInfo() {
		tliTitletv=(TextView) findViewById(R.id.tli_titletv);
		tli_imageiv=(ImageView) findViewById(R.id.tli_imageiv);
	}

	/*** Show the list item value */
	private void showItemValue() {
		tliTitletv.setText(mTitle);
	}
	/*** update item value by user spec index */
	public void updateItemValue(int aItemIndex, String aTitle) {
		mItemIndex = aItemIndex;
		mTitle=aTitle;
		showItemValue();
	}
	@Override
	public void onClick(View view) {}

}
