/*
 * Shows the in-progress transfer tasks. After the base pane is built, initObj copies the shared
 * handler's copying task list into currentTasks, attaches a TransferingAdapter over that same list
 * object and picks the list or the placeholder. notifyDataSetChanged only redisplays what
 * currentTasks holds, switching between list and placeholder, so the list has to be refilled
 * through getCurrentTasksFromDatabase before it is called.
 */
package com.solmevel.viewrelated.transferAc.view;

import android.content.Context;

import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;
import com.solmevel.viewrelated.transferAc.adapter.TransferingAdapter;

import valsadex.fm.handlerelated.logmanage.LOG;

/*
 * 文件传输传输中显示View
 */
public class TransferingContentView extends TransferContentBasicView {

    private TransferingAdapter transferingAdapter;  // 文件传输传输中适配器

    /*构造函数，初始化对象*/
    public TransferingContentView( Context context )
    {
        super(context);
        LOG.writeMsg(this, 4,"__TransferingContentView(structure method)__");
        initObj();
    }

    /*初始化对象*/
    private void initObj()
    {
        LOG.writeMsg(this, 4,"__initObj__");

        // 获取正在传输Task列表
        getCurrentTasksFromDatabase( TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray() );
        transferingAdapter = new TransferingAdapter( getContext(), currentTasks);
        // 加载传输中队列Task显示ListView内容
        showListView.setAdapter( transferingAdapter );
        showListOrEmptyView();
    }

    /*文件传输数据更新函数*/
    public void notifyDataSetChanged()
    {
        LOG.writeMsg(this, 4,"__notifyDataSetChanged__");
        // 判断是否存在需要处理的COPYTASK记录
        if ( isExistTransferTaskRecord() )
        {
            // 是否之前显示结果为空
            if (isListViewHidden())
            {
                // A hidden list means the empty view is showing, so this switches back from the
                // empty view.
                showListView();
            }
            // Runs whether or not the list was hidden, so the rows are redrawn on every refresh
            // that has records.
            transferingAdapter.notifyDataSetChanged();
        }
        else
        {
            showEmptyFolderView();
        }
    }

    /*获取文件传输传输中适配器对象*/
    public TransferingAdapter getTransferCopyingAdapter()
    {
        LOG.writeMsg(this, 4,"__getTransferCopyingAdapter__");
        return transferingAdapter;
    }
}
