package valsadex.fm.viewrelated.homepage.diskCapacityShow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The used/total bar of a storage row (hp_diskcapacity_item). It only shows the capacity: the
 * layout makes it neither focusable nor enabled, so a tap goes to the row.
 */
public class DirectoryDiskSeekBar extends SeekBar {

	public DirectoryDiskSeekBar(Context context) {
		super(context);
	}

	public DirectoryDiskSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DirectoryDiskSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
