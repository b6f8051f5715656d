/*
 * Hosts the three transfer panes (in progress, completed, failed) as pages 0, 1 and 2 of a
 * ViewPager, and forwards each selection to TransferBasicView.changeTransferShowView.
 * changeTransferShowView maps a SHOW_ id to its page before calling the base method. A swipe
 * arrives through XonPageChangeListener, which maps the page back to its id, calls
 * changeTransferShowView and posts CHANGE_TRANSFER_VIEWPAGE_TITLE_MSG with the page number to the
 * handler given in the constructor. Only the two-argument constructor builds the pager.
 */
package com.solmevel.viewrelated.transferAc.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.solmevel.viewrelated.transferAc.adapter.PageItemAdapter;

import valsadex.fm.common.utils.App;

import java.util.ArrayList;
import java.util.List;

/*
 * 文件传输基础框架View
 */
public class TransferFrameView extends TransferBasicView {

    /**
     * Posted together with the newly selected page number, 0 to 2.
     */
    public static final int CHANGE_TRANSFER_VIEWPAGE_TITLE_MSG = 2000; // 切换ViewPage消息

    /**
     * Passed to changeTransferShowView at construction. The pager moves only if this value equals
     * one of the three SHOW_ ids, but the base method receives it either way.
     */
    private static final int DEFAULT_SHOW_TRANSFER_VIEW = 10;   // 默认显示界面(当前传输位置)

    private ViewPager viewPage;
    private List<View> views;
    private PageItemAdapter pageItemAdapter;

    private Context context;
    private Handler transferActivityHandler;

    /*构造函数，仅保存Context，不初始化子视图*/
    public TransferFrameView( Context context )
    {
        super(context);
        this.context = context;
    }

    /*构造函数，初始化主界面(主页面)Frame,该视图包含，传输中，传输完成，传失败三个子功能视图，
     * 该视图更复杂，需要初始化Handler以顺次滑动时改变上方title
     */
    public TransferFrameView(Context context, Handler handler )
    {
        super(context);
        this.transferActivityHandler = handler;
        this.context = context;
        // Must come first, because changeTransferShowView moves viewPage, which initViewPager
        // creates.
        initUIControl();

        // 设置默认展示界面
        changeTransferShowView(DEFAULT_SHOW_TRANSFER_VIEW);

        // Bound only after the default page is chosen, so that first selection posts no title
        // message to the handler.
        bindingViewPageListner();
    }

    /*初始化控件*/
    private void initUIControl()
    {
        // 初始化ViewPage
        initViewPager();
        // 初始化传输中，传输完成，传输失败三个子功能视图
        initViewsLayout();
        // 添加视图到容器视图中
        addViewsToViewPage();
    }

    /*初始化ViewPage,初始化整体滑动视图框架*/
    private void initViewPager()
    {
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
        viewPage = new ViewPager( context );

        // 添加视图
        addView( viewPage, relativeParams );
    }

    /*初始化传输中，传输完成，传输失败三个子功能框架视图*/
    private void initViewsLayout()
    {
        transferingView = new TransferingContentView( context );
        transferCompletedView = new TransferCompletedContentView( context );
        transferFailedView = new TransferFailedContentView( context );
    }

    /*添加传输中，传输完成，传输失败三个子功能视图到容器中*/
    private void addViewsToViewPage()
    {
        views = new ArrayList<View>();

        // The add order fixes the page numbers that changeTransferShowView and onPageSelected rely
        // on: in progress 0, completed 1, failed 2.
        views.add( transferingView );
        views.add( transferCompletedView );
        views.add( transferFailedView );

        pageItemAdapter = new PageItemAdapter( views );
        viewPage.setAdapter( pageItemAdapter );
    }

    /*绑定ViewPage滑动监听器*/
    private void bindingViewPageListner()
    {
        viewPage.setOnPageChangeListener( new XonPageChangeListener() );
    }


    /*改变传输中View的显示状态*/
    @Override
    public void changeTransferShowView( int showViewID )
    {
        // 切换ViewPage当前页
        if ( showViewID == SHOW_TRANSFERING_VIEW_ID )
        {
            viewPage.setCurrentItem(0);
        }
        else if ( showViewID == SHOW_TRANSFER_COMPLETED_VIEW_ID )
        {
            viewPage.setCurrentItem(1);
        }
        else if ( showViewID == SHOW_TRANSFER_FAILED_VIEW_ID )
        {
            viewPage.setCurrentItem(2);
        }

        // A switch made from code with the listener bound fires onPageSelected, which calls back
        // in here with the same id. The repeated setCurrentItem names the page already shown, so
        // no further callback follows, and the base method runs twice for that switch.
        super.changeTransferShowView( showViewID );
    }

    /*释放对象内存*/
    public void clearObjectMemory()
    {
        // Only drops references; the pager stays attached as a child. changeTransferShowView must
        // not be called afterwards, since viewPage is null.
        context = null;
        viewPage = null;

        if ( views != null )
        {
            views.clear();
            views = null;
        }

        transferActivityHandler = null;
        pageItemAdapter = null;
    }

    /*定义ViewPage控件的界面滑动改变监听事件，通过handler消息以改变标题title*/
    private class  XonPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int idx) {
            if ( idx == 0 )
            {
                changeTransferShowView( SHOW_TRANSFERING_VIEW_ID );
            }
            else if ( idx == 1 )
            {
                changeTransferShowView( SHOW_TRANSFER_COMPLETED_VIEW_ID );
            }
            else if ( idx == 2 )
            {
                changeTransferShowView( SHOW_TRANSFER_FAILED_VIEW_ID );
            }

            // 发送消息，通知改变标题显示
            App.sendCommandHandlerMessage(transferActivityHandler, TransferFrameView.CHANGE_TRANSFER_VIEWPAGE_TITLE_MSG, idx, 0, null);
        }
    }
}
