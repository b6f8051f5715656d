/*
 * List adapter for tasks still in transfer: it builds TransferCopyingListItemView rows and pushes
 * progress or status changes into an existing row without rebuilding it.
 */
package com.solmevel.viewrelated.transferAc.adapter;

import android.content.Context;
import android.view.View;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;

import java.util.List;

public class TransferingAdapter extends TransferAdapter {
    public TransferingAdapter(Context context, List<CopyTaskInfoBean> list) {
        super(context, list);
    }

    @Override
    protected TransferListItemView newShowListItemView(int nPos,
                                                       CopyTaskInfoBean copyTask) {
        return new TransferCopyingListItemView(
                mContext, nPos, copyTask);
    }

    // backStatus 2: 更新进度, 3: 更新状态
    public void updateItemView(View showView, int nPos, int backStatus) {
        // A position is used only when the list exists and nPos is below its size; with three
        // entries, nPos 3 is skipped. The cast needs showView to be a row made by
        // newShowListItemView, and any backStatus other than the two types changes nothing.
        if (mListObjects != null) {
            int size = mListObjects.size();
            if (size != 0 && size > nPos) {
                CopyTaskInfoBean copyTask = mListObjects.get(nPos);
                if (backStatus == UPDATE_ITEM_VIEW_TYPE_PROGRESS) {
                    ((TransferCopyingListItemView) showView).updateProgressBar(
                            nPos, copyTask);
                } else if (backStatus == UPDATE_ITEM_VIEW_TYPE_STATUS) {
                    ((TransferCopyingListItemView) showView).changeItemShowStatus(
                            nPos, copyTask);
                }
            }
        }

    }
}
