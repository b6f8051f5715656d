/*
 * Shows a full-screen progress overlay, inflated from the progresspop layout, as a PopupWindow
 * centred over a parent view. The constructor inflates the view once and hides its text.
 * Open_Menu_PopWin wraps that same view in a new PopupWindow each time it shows it.
 * Close_Menu_PopWin dismisses the window and clears isShowWindow so the overlay can open again.
 * The flag stops a second open while one is showing.
 */
package com.solmevel.viewrelated.progressbarview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import valsadex.fm.activities.R;

public class ProgressWin {
    private PopupWindow mPopupWindow = null;
    private View parent;

    private View popviewlayout;
    private TextView progress_txt;
    /**
     * Set when an open begins and cleared by a successful close or a failed open.
     */
    private boolean isShowWindow = false;
    private Context context;
    private boolean isCurrGetDeviceInfo = false;

    public ProgressWin(final Context context ,View parent,int intowifi) {
        this.context = context;
        this.parent = parent;
        initUI(intowifi);
    }

    public void initUI(int intowifi){

        popviewlayout = View.inflate(context, R.layout.progresspop, null);
        progress_txt= (TextView) popviewlayout
                .findViewById(R.id.progress_txt);
        progress_txt.setVisibility(View.GONE);

        mPopupWindow = new PopupWindow(popviewlayout,
                android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT, false);

    }

    public void Open_Menu_PopWin() {
        try {
            // Does nothing unless parent is set and no overlay is open. Any exception while
            // showing is swallowed and leaves the overlay closed.
            if(parent!=null && isShowWindow == false)
            {

                isShowWindow = true;
                mPopupWindow = null;
                mPopupWindow = new PopupWindow(popviewlayout,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT, false);
                mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                mPopupWindow.update();
            }
        } catch (Exception e) {
            // Not shown, so a later call may try again.
            isShowWindow = false;
        }
    }

    public void Close_Menu_PopWin() {
        // Acts only on a window that is currently showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            try {
                mPopupWindow.dismiss();
                // Busy-waits on the calling thread until isShowing reports false after dismiss.
                while(mPopupWindow.isShowing() == true)
                {

                }

                LinearLayout layout = (LinearLayout) popviewlayout
                        .findViewById(R.id.progressBar_id);
                // Removes the background drawable from the progressBar_id container of the reused
                // layout. An exception anywhere in this block is printed and skips the two resets
                // below.
                layout.setBackgroundDrawable(null);

                mPopupWindow = null;
                isShowWindow  = false;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public View getParent() {
        return parent;
    }

    public void setParent(View parent) {
        this.parent = parent;
    }

    /**
     * Stored only for callers; nothing in this class reads it.
     */
    public boolean isCurrGetDeviceInfo()
    {
        return isCurrGetDeviceInfo;
    }

    public void setCurrGetDeviceInfo(boolean isCurrGetDeviceInfo)
    {
        this.isCurrGetDeviceInfo = isCurrGetDeviceInfo;
    }
}
