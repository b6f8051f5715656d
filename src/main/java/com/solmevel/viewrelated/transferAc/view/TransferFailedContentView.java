/*
 * Shows the failed transfer tasks, and a tap on a row sends that task back into the copy queue.
 * After the base pane is built, initObj copies the shared handler's error task list into
 * currentTasks, attaches a TransferFinishedAdapter over that list and picks the list or the
 * placeholder; the click listener is attached last. A tap is accepted only while processFlag is
 * true. It clears the flag and requeues the tapped task through the handler, and a TimeThread sets
 * the flag back one second later, so other taps in that second are ignored.
 */
package com.solmevel.viewrelated.transferAc.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;
import com.solmevel.viewrelated.transferAc.adapter.TransferFinishedAdapter;

import valsadex.fm.handlerelated.logmanage.LOG;

import java.util.ArrayList;

// 文件传输传输错误(失败)显示View
public class TransferFailedContentView extends TransferContentBasicView {

    private TransferFinishedAdapter mTransferFailedAdapter;  // 文件传输错误(失败)适配器
    // 传输失败列表Item点击事件处理标志位：防止过度处理，引起不必要的异常，设置的处理标志位
    private boolean processFlag = true;

    /*传输失败列表Item点击事件*/
    // 续传失败任务
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                // The flag is cleared before the requeue and restored only by TimeThread, so any
                // tap in the following second falls through this check and does nothing.
                if ( processFlag ) {
                    setProcessFlag();

                    LOG.writeMsg(this, 4, "失败列表Item点击事件处理__续传失败任务     __onItemClickListener__");
                    CopyTaskInfoBean copyTask = (CopyTaskInfoBean) parent.getItemAtPosition(position);
                    addErrorTaskToCopyingTask(copyTask);
                    new TimeThread().start();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /*构造函数，初始化对象*/
    public TransferFailedContentView ( Context context )
    {
        super(context);
        LOG.writeMsg(this, 4,"__TransferFailedContentView(structure method)__");
        initObj();
        bandingClickListener();
    }

    /*初始化对象*/
    private void initObj()
    {
        LOG.writeMsg(this, 4,"__initObj__");
        // 获取传输失败Task列表
        getCurrentTasksFromDatabase( TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_ErrorTaskArray() );
        // currentTasks is passed as the list object itself; getCurrentTasksFromDatabase later
        // changes its contents but never replaces it.
        mTransferFailedAdapter = new TransferFinishedAdapter( getContext(), currentTasks);
        showListView.setAdapter( mTransferFailedAdapter );  // 初始化错误任务列表

        // Needs showListView from the base constructor, which has already run by the time initObj
        // is called.
        showListOrEmptyView();
    }

    /*绑定ListView点击事件*/
    private void bandingClickListener()
    {
        LOG.writeMsg(this, 4,"__bandingClickListener__");
        showListView.setOnItemClickListener(onItemClickListener);
    }

    /*数据更新函数*/
    public void notifyDataSetChanged()
    {
        // Does not reload from the handler. It only redisplays what currentTasks holds now, so the
        // list must be refilled through getCurrentTasksFromDatabase first.
        LOG.writeMsg(this, 4,"__notifyDataSetChanged__");
        // 判断是否存在需要处理的COPYTASK记录
        if ( isExistTransferTaskRecord() )
        {
            // 是否之前显示结果为空
            if (isListViewHidden())
            {
                showListView();
            }
            mTransferFailedAdapter.notifyDataSetChanged();
        }
        else
        {
            showEmptyFolderView();
        }
    }

    /*清除错误任务记录处理标志位*/
    private synchronized void setProcessFlag()
    {
        processFlag = false;
    }

    /*将点击的失败任务重新加入拷贝任务队列，从错误任务中删除后开始拷贝处理*/
    private void addErrorTaskToCopyingTask( CopyTaskInfoBean copyTask )
    {
        LOG.writeMsg(this, 4,"__addErrorTaskToCopyingTask__");
        synchronized ( this )
        {
            // Folder and non-folder tasks get different operate types (1 for a folder, 2
            // otherwise). Both get replace type 0 and status 1 before they are queued.
            if ( ! copyTask.isFolder() )
            {
                LOG.writeMsg(this, 4,"The copy task is folder  __addErrorTaskToCopyingTask__");
                copyTask.setOperateType( 2 );
                copyTask.setReplaceType( 0 );
            }
            else
            {
                LOG.writeMsg(this, 4,"The copy task is file  __addErrorTaskToCopyingTask__");
                copyTask.setOperateType( 1 );
                copyTask.setReplaceType( 0 );
            }
            copyTask.setStatus( 1 );
            ArrayList<CopyTaskInfoBean> copyTaskArray = new ArrayList<CopyTaskInfoBean>();
            copyTaskArray.add( copyTask );
            // The failed row is deleted first; re-adding then saves the task as a new row. The
            // handler takes a list, so the single task is wrapped in a one-element array.
            TransferFileHandleInStance.getInstance().getTransferFileParserHandle().deleteErrorTransferTask( copyTask );
            TransferFileHandleInStance.getInstance().getTransferFileParserHandle().addCopyTaskFileArray(copyTaskArray);
            // Processing is started right after the add, still inside the lock on this view, so
            // two requeues cannot interleave their delete, add and start steps.
            TransferFileHandleInStance.getInstance().getTransferFileParserHandle().beginCopyTaskFileHandleProcess();
            copyTaskArray.clear();
        }
    }

    // 一秒后恢复点击处理标志位
    private class TimeThread extends Thread{
        @Override
        public void run(){
            try{
                // Runs off the UI thread so the one-second wait does not block it. A new thread is
                // started for each accepted tap.
                sleep(1000);
                processFlag = true;
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
