/*
 * Supplies explore-screen rows to the shared file-list adapter: each row is inflated from the
 * explore item layout and bound by an ExploreFileListViewItem. A tap on a row's check box is
 * forwarded to mCmdHandler as a select-file message that carries the row position and the FileNode
 * at that position.
 */
package valsadex.fm.viewrelated.explore.showview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.viewrelated.basicframe.showview.adapter.FileListShowListAdapter;
import valsadex.fm.viewrelated.basicframe.showview.adapter.item.FileListViewItem;
import valsadex.fm.viewrelated.explore.showview.ExploreFileListShowView;
import valsadex.fm.viewrelated.explore.showview.adapter.item.ExploreFileListViewItem;

import java.util.List;

/**
 * 列表展现
 */
public class ExploreFileListShowListAdapter extends FileListShowListAdapter {

    public ExploreFileListShowListAdapter(Context context, List<FileNode> objects, Handler handler) {
        super(context, objects, handler);
    }

    @Override
    protected View accpetConverView(ViewGroup parent){
        // Passing false for attachToRoot means the parent only supplies layout params, and the
        // list view adds the row itself.
        return mInflater.inflate(R.layout.filelist_item_explore, parent,
                false);
    }

    @Override
    protected FileListViewItem accpetFileListViewItem(){
        // Pairs each row with the explore holder, whose check box gets the listener built below.
        return new ExploreFileListViewItem();
    }

    @Override
    protected void initOnClickListener(){
        super.initOnClickListener();

        // Assigned after the base setup, so this listener is the one left in onclicklistener, and
        // clicks on views other than the check box do nothing. The position is read from the view
        // tag set in bindClick: a tag of 3 sends arg1 = 3 and the fourth node of
        // mFileNodeListObject.
        onclicklistener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.item_ischeckbox){
                    Message msg = mCmdHandler.obtainMessage();
                    msg.arg1 = (Integer)v.getTag();
                    msg.obj = mFileNodeListObject.get((Integer)v.getTag());
                    msg.what = ExploreFileListShowView.HANDLER_MESSAGE_FILE_LIST_SELECT_FILE;
                    mCmdHandler.sendMessage(msg);
                }
            }
        };
    }
}
