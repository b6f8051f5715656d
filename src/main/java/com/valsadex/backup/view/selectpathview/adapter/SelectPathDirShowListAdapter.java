/*
 * Supplies the rows of the backup-directory list from a caller-owned list of SelectPathDirBean.
 * getView inflates pb_selectpathdirview_lvitem only when no row is offered for recycling and keeps
 * a SelectPathDirListViewItem holder in the row's tag. On each bind it rewires the delete button
 * and refreshes the row's contents. updateItemView lets callers refresh one visible row through
 * its holder without rebinding the whole list.
 */
package com.valsadex.backup.view.selectpathview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valsadex.backup.view.selectpathview.StoragedirView;
import com.valsadex.backup.view.selectpathview.bean.SelectPathDirBean;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.App;

import java.util.List;

/**
 * Adapter for directory rows. Row clicks post PB_SELECTPATHDIR_SELECT and delete clicks post
 * PB_DELETE_BACKUPRECORD, both to the given handler.
 */
public class SelectPathDirShowListAdapter extends ArrayAdapter<SelectPathDirBean>
{
    // Activity的创建者
    protected Context mContext;
    
    // 列表显示对象
    private List<SelectPathDirBean> mSelectPathDirBeans = null;
    
    // 界面对象
    protected LayoutInflater mInflater;
    
    // 处理消息Handler
    protected Handler mHandler;
    
    // 单击事件接口
    protected View.OnClickListener onclicklistener;
    
    /**
     * Passed through to SelectPathDirListViewItem.showItemViewInfo on every bind.
     */
    protected boolean mIsFileSelect = false;
    
    // 当前需要更新子项的个数
    public final static int UPDATE_ITEM_VIEW_TYPE_ALL = 1;
    
    // 更新子项的文件状态
    public final static int UPDATE_ITEM_VIEW_TYPE_IMAGE = 2;
    
    // 此状态与上面一致，但当项的数目多的话会加快显示
    public final static int UPDATE_ITEM_VIEW_TYPE_SELECT = 3;
    
    /** 对选中列表项的取消状态更新 */
    public final static int HANDLER_MESSAGE_UNSELECT_ALL = 1;
    
    /**
     * 条目列表的构造函数
     * 
     * @param context
     *            父对象的Activity
     * @param data
     *            列表项的值对象
     * @param handler
     *            对列表点击时的处理Handler
     */
    public SelectPathDirShowListAdapter(Context context, List<SelectPathDirBean> data, Handler handler,
                                        boolean mSelectIsFile)
    {
        // The resource argument is read only by ArrayAdapter's own getView, which is overridden
        // here, so nothing is inflated from it. The same list is also kept in mSelectPathDirBeans,
        // so the owner's changes show after notifyDataSetChanged.
        super(context, android.R.id.text1, data);
        mInflater = LayoutInflater.from(context);
        this.mSelectPathDirBeans = data;
        this.mHandler = handler;
        this.mIsFileSelect = mSelectIsFile;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getCount()
     */
    @Override
    public int getCount()
    {
        // A null list reports zero rows; otherwise the count comes from ArrayAdapter, which holds
        // the same list.
        return mSelectPathDirBeans == null ? 0 : super.getCount();
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (mSelectPathDirBeans != null)
        {
            int length = mSelectPathDirBeans.size();
            
            // A position past the end returns convertView unchanged, which is null when no row was
            // offered for recycling.
            if (length != 0 && length > position)
            {
                SelectPathDirBean bean = mSelectPathDirBeans.get(position);
                
                SelectPathDirListViewItem listViewItem = null;
                
                // Inflating with attachToRoot false lets the ListView attach the row itself. The
                // holder saved as the tag spares the findViewById lookups when the row is
                // recycled.
                if (convertView == null)
                {
                    convertView = mInflater.inflate(R.layout.pb_selectpathdirview_lvitem, parent, false);
                    listViewItem = new SelectPathDirListViewItem();
                    listViewItem.initChildViewContentInfo(convertView);
                    
                    convertView.setTag(listViewItem);
                }
                else
                {
                    listViewItem = (SelectPathDirListViewItem)convertView.getTag();
                }
                // 此时刷新View
                initOnClickListener();
                // Rebuilt on each bind so the delete click carries this position's save path.
                listViewItem.initDeleteButton(mHandler, mSelectPathDirBeans.get(position).getSPSavePath());
                listViewItem.showItemViewInfo(bean, onclicklistener, position, mIsFileSelect);
                
            }
            
        }
        return convertView;
    }
    
    /**
     * 初始化列表项的点击事件。
     */
    protected void initOnClickListener()
    {
        // The adapter shares one listener and replaces it on each bind. It reads the position from
        // the clicked view's tag at click time, so that tag must be an Integer index into the
        // current list, or the cast or the get throws.
        onclicklistener = new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Message msg = new Message();

                msg.what =  StoragedirView.PB_SELECTPATHDIR_SELECT;
                msg.arg1 = (Integer)v.getTag();
                msg.obj =  mSelectPathDirBeans.get((Integer)v.getTag());
                App.sendCommandHandlerMessage(mHandler, msg);
            }
        };
    }
    
    /**
     * 局部刷新更新View
     * 
     * @param nPos
     *            对应数据信息的索引
     * @param showView
     *            当前显示的View对象
     * @param updateItemType
     *            更新ItemView的类型UPDATE_ITEM_VIEW_TYPE_ALL,UPDATE_ITEM_VIEW_TYPE_IMAGE
     * @see #UPDATE_ITEM_VIEW_TYPE_ALL
     * @see #UPDATE_ITEM_VIEW_TYPE_IMAGE
     */
    public void updateItemView(int nPos, View showView, int updateItemType)
    {
        if (mSelectPathDirBeans == null)
            return;
        
        int length = mSelectPathDirBeans.size();
        // Rejects an empty list, a position at or past the end, and a missing view. For example,
        // with 3 beans and nPos 3 nothing happens.
        if (length == 0 || length <= nPos || showView == null)
            return;
        
        SelectPathDirBean bean = mSelectPathDirBeans.get(nPos);
        // 更新View的状态
        switch (updateItemType)
        {
            // showView's tag must be the SelectPathDirListViewItem set by getView, so only rows
            // produced by this adapter can be passed.
            case UPDATE_ITEM_VIEW_TYPE_ALL:
                ((SelectPathDirListViewItem)showView.getTag()).updateItemValue(nPos, bean);
                
                break;
            
            case UPDATE_ITEM_VIEW_TYPE_IMAGE:
                ((SelectPathDirListViewItem)showView.getTag()).updateItemImage(bean);
                break;
            
            // Any other type, including UPDATE_ITEM_VIEW_TYPE_SELECT, changes nothing.
            default:
                break;
        }
    }
}
