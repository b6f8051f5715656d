/*
 * Row holder for the explore list that adds a check-box image to the base row. The box is looked
 * up together with the base children, and on binding it is tagged with the row position and given
 * the adapter's click listener. On each update it is shown or hidden, and marked selected, from
 * the FileNode.
 */
package valsadex.fm.viewrelated.explore.showview.adapter.item;

import android.view.View;
import android.widget.ImageView;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.viewrelated.basicframe.showview.adapter.item.FileListViewItem;

/**
 * 在Explore中的ListView
 *
 * 添加一个有Check操作的开关
 */
public class ExploreFileListViewItem extends FileListViewItem {

    /**
     * 有Check操作的开关
     */
    protected ImageView mIsCheckBox;

    @Override
    protected void iniChildValue(View parentView){
        super.iniChildValue(parentView);
        mIsCheckBox = (ImageView) parentView.findViewById(R.id.item_ischeckbox);
    }

    @Override
    public void showItemViewInfo(FileNode fileNode , View.OnClickListener onclick, int position){
        super.showItemViewInfo(fileNode, onclick, position);
    }

    @Override
    protected void bindClick(View.OnClickListener onclick, int position){
        super.bindClick(onclick, position);

        // The tag is the row position that the adapter's listener reads back to find the FileNode;
        // it is set again on every bind, so reused rows carry their current position.
        mIsCheckBox.setTag(position);
        mIsCheckBox.setOnClickListener(onclick);
    }

    @Override
    public void updateItemValue(int itemIndex, FileNode fileNode) {
        super.updateItemValue(itemIndex, fileNode);
        // The box is visible only for nodes in copy edit mode. INVISIBLE rather than GONE keeps
        // the box's space, so the row layout stays the same either way.
        if(fileNode.getFileEditMode() != FileNode.EDIT_MODE_COPY){
            //隐藏
            mIsCheckBox.setVisibility(View.INVISIBLE);
        }else{
            //显示
            mIsCheckBox.setVisibility(View.VISIBLE);
        }
        //状态
        mIsCheckBox.setSelected(fileNode.isFileIsSelected());
    }
}
