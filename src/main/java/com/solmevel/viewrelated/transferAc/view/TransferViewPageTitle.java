/*
 * Draws a three-tab title bar (in progress, completed, failed) and turns taps on it into handler
 * messages instead of switching pages itself. A tap maps the tapped title to its TransferBasicView
 * SHOW_ id and posts CHANGE_TRANSFER_VIEWPAGE_SHOWVIEW_MSG to the handler given at construction.
 * Highlighting is a separate step: changeTransferViewPageTitle restyles the tabs for a page number
 * or a title view id, and the constructor calls it once to mark the first tab. Only the
 * two-argument constructor inflates the bar, and mContext must stay set for as long as the
 * highlight can change.
 */
package com.solmevel.viewrelated.transferAc.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valsadex.fm.activities.R;
import valsadex.fm.common.utils.App;
import valsadex.fm.languagerelated.util.Strings;

/*
 * 文件传输View界面标题栏
 * 该标题显示包含三个功能标题；传输中标题 ，传输完成标题， 传输失败(错误)标题
 */
public class TransferViewPageTitle extends RelativeLayout {

    /**
     * The value 0 is also the page number of the first tab, so it shares a case with the
     * in-progress title id in changeTransferViewPageTitle.
     */
    public static final int DEFAULT_SHOW_TITLE = 0;    // 默认显示标题(当前传输位置)
    /**
     * Posted with the SHOW_ id of the tapped title as its value.
     */
    public static final int CHANGE_TRANSFER_VIEWPAGE_SHOWVIEW_MSG = 1001; // 切换ViewPage中显示view的消息

    private TextView transferingTitleTv;    // 传输中title
    private TextView transferCompletedTitleTv;  // 传输完成title
    private TextView transferFailedTitleTv; // 传输错(失败)误title

    private Handler tranferActivityHandler;
    private Context mContext;

    /*标题栏点击事件处理(切换传输显示界面)*/
    private OnClickListener viewPageTitleOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stays 0 if the clicked view is none of the three titles, and the message is then
            // still posted with 0.
            int transferShowViewId = 0;

            switch (v.getId())
            {
                case R.id.transfering_title:  // 标题-传输中标题 id
                    transferShowViewId = TransferBasicView.SHOW_TRANSFERING_VIEW_ID;
                    break;

                case R.id.transfer_completed_title:    // 标题-传输完成标题 id
                    transferShowViewId = TransferBasicView.SHOW_TRANSFER_COMPLETED_VIEW_ID;
                    break;

                case R.id.transfer_failed_title: // 标题-传输错误(失败)标题 id
                    transferShowViewId = TransferBasicView.SHOW_TRANSFER_FAILED_VIEW_ID;
                    break;

                default:
                    break;
            }

            // With no handler a tap does nothing at all. This listener never changes the
            // highlight; only changeTransferViewPageTitle does.
            if ( tranferActivityHandler != null )
            {
                App.sendCommandHandlerMessage( tranferActivityHandler, CHANGE_TRANSFER_VIEWPAGE_SHOWVIEW_MSG, transferShowViewId, 0, null );
            }
        }
    };

    /**
     * Inflates nothing and stores no handler or context, so changeTransferViewPageTitle must not
     * be called on an instance built this way.
     */
    public TransferViewPageTitle( Context context )
    {
        super(context);
    }

    /*构造函数 用于初始化view*/
    public TransferViewPageTitle(Context context, Handler handler )
    {
        super(context);
        tranferActivityHandler = handler;

        mContext = context;
        // mContext is set before this because initLayout and the highlight call below both read
        // it.
        initLayout();

        // 设置默认显示的标题
        changeTransferViewPageTitle(DEFAULT_SHOW_TITLE);
    }

    /*初始化控件*/
    private void initLayout()
    {
        // Inflated without a parent, so layout params on the XML root are ignored; the
        // MATCH_PARENT params passed to addView below take their place.
        View contentLayout = LayoutInflater.from(mContext).inflate(R.layout.tranfer_viewpage_title, null);
        transferingTitleTv = (TextView)contentLayout.findViewById(R.id.transfering_title);
        transferCompletedTitleTv = (TextView)contentLayout.findViewById(R.id.transfer_completed_title);
        transferFailedTitleTv = (TextView)contentLayout.findViewById(R.id.transfer_failed_title);

        // 设置标题名称
        transferingTitleTv.setText( Strings.getString( R.string.Transfer_Label_Transfering, mContext ) );
        transferCompletedTitleTv.setText( Strings.getString( R.string.Transfer_Label_Transfer_Complete, mContext ) );
        transferFailedTitleTv.setText( Strings.getString( R.string.Transfer_Label_Transfer_Error, mContext ) );

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
        // The titles are added before their listeners are set, but no tap can arrive during
        // construction, so the order has no effect on behaviour.
        addView(contentLayout, titleLayoutParams);

        // 注册点击事件监听
        transferingTitleTv.setOnClickListener(viewPageTitleOnClickListener);
        transferCompletedTitleTv.setOnClickListener(viewPageTitleOnClickListener);
        transferFailedTitleTv.setOnClickListener(viewPageTitleOnClickListener);
    }

    /*改变传输文件任务显示界面的标题显示*/
    public void changeTransferViewPageTitle( int checkedId )
    {
        // Accepts either a page number (0, 1, 2) or the id of a title view. The chosen title gets
        // the transfer_title_current background with apptopbgcolor text, and the other two get
        // transfer_title_other with appblack text. For example, 2 and R.id.transfer_failed_title
        // both highlight the failed tab, and any other value changes nothing.
        switch ( checkedId )
        {
            case TransferViewPageTitle.DEFAULT_SHOW_TITLE: // 默认显示标题为传输中
            case R.id.transfering_title:  // 标题-传输中标题 id
                transferingTitleTv.setBackgroundResource(R.drawable.transfer_title_current);
                transferingTitleTv.setTextColor( mContext.getResources().getColor( R.color.apptopbgcolor ) );

                transferCompletedTitleTv.setBackgroundResource(R.drawable.transfer_title_other);
                transferCompletedTitleTv.setTextColor( mContext.getResources().getColor(R.color.appblack) );
                transferFailedTitleTv.setBackgroundResource(R.drawable.transfer_title_other);
                transferFailedTitleTv.setTextColor(mContext.getResources().getColor(R.color.appblack));
                break;

            case 1:    // 传输完成页
            case R.id.transfer_completed_title:    // 标题-传输完成标题 id
                transferCompletedTitleTv.setBackgroundResource(R.drawable.transfer_title_current);
                transferCompletedTitleTv.setTextColor( mContext.getResources().getColor( R.color.apptopbgcolor));

                transferingTitleTv.setBackgroundResource(R.drawable.transfer_title_other);
                transferingTitleTv.setTextColor(mContext.getResources().getColor(R.color.appblack));
                transferFailedTitleTv.setBackgroundResource(R.drawable.transfer_title_other);
                transferFailedTitleTv.setTextColor( mContext.getResources().getColor( R.color.appblack ) );
                break;

            case 2:    // 传输失败页
            case R.id.transfer_failed_title: // 标题-传输错误(失败)标题 id
                transferFailedTitleTv.setBackgroundResource(R.drawable.transfer_title_current);
                transferFailedTitleTv.setTextColor( mContext.getResources().getColor( R.color.apptopbgcolor ) );

                transferCompletedTitleTv.setBackgroundResource(R.drawable.transfer_title_other);
                transferCompletedTitleTv.setTextColor( mContext.getResources().getColor( R.color.appblack ) );
                transferingTitleTv.setBackgroundResource(R.drawable.transfer_title_other);
                transferingTitleTv.setTextColor( mContext.getResources().getColor( R.color.appblack ) );

                break;

            default:
                break;
        }
    }

    /*释放对象内存函数*/
    public void clearObjectMemory()
    {
        // After this, changeTransferViewPageTitle fails on the null mContext, and taps are no
        // longer posted because the handler check in the listener sees null.
        mContext = null;
        tranferActivityHandler = null;
    }
}
