/*
 * Base row view for the transfer lists, keeping the row's position, its task bean and the context
 * in protected fields for subclasses; updateItemValue swaps position and task when a row is
 * rebound, and subclasses extend it to refresh their views.
 */
package com.solmevel.viewrelated.transferAc.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;

public class TransferListItemView extends RelativeLayout {
    protected int mItemIndex = 0;
    protected CopyTaskInfoBean mCopyTaskInfoBean;
    protected Context mContext;
    protected Handler mCmdHandler;

    public TransferListItemView(Context context, int nPos,
                                CopyTaskInfoBean copyTask) {
        super(context);
        mContext = context;
        mItemIndex = nPos;
        mCopyTaskInfoBean = copyTask;
        // Blocking descendant focus keeps child controls such as buttons from taking focus, so the
        // list can still receive clicks on the row itself.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void updateItemValue(int nPos, CopyTaskInfoBean copyTask) {
        mItemIndex = nPos;
        mCopyTaskInfoBean = copyTask;
    }

}
