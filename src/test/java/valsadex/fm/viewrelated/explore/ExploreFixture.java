package valsadex.fm.viewrelated.explore;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import valsadex.fm.StartApp;
import valsadex.fm.activities.R;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.fm.handlerelated.mainframe.MainFrameHandleInstance;

/**
 * The explorer as the app starts it: the launcher, the home page, then the home page's storage
 * row (MainFrameHandleInstance.showBrowseExploreActivity), with the list work of the worker
 * threads let run. Not a test class.
 */
public class ExploreFixture {
	public final BrowseExploreActivity activity;

	private ExploreFixture(BrowseExploreActivity activity) {
		this.activity = activity;
	}

	/** Starts the app and opens the explorer on the storage of that type (100 internal, 102 USB). */
	public static ExploreFixture open(int storageType) throws Exception {
		Set<Thread> known = StartApp.threadsNow();
		Activity home = StartApp.startFromLauncher();
		settle(known);
		MainFrameHandleInstance.getInstance().showBrowseExploreActivity(home, storageType);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		known = StartApp.threadsNow();
		BrowseExploreActivity explore = Robolectric.buildActivity(BrowseExploreActivity.class, intent).setup().get();
		settle(known);
		StartApp.layout(explore, 480, 800);
		return new ExploreFixture(explore);
	}

	public static File write(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(file.getName().getBytes("UTF-8"));
		out.close();
		return file;
	}

	/** Lets the main looper and the worker threads started since known run until all is done. */
	private static void settle(Set<Thread> known) throws InterruptedException {
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			StartApp.waitForWorkers(known, 30000);
		}
	}

	/** Runs an action of the screen, then lets its work finish and lays the screen out. */
	public void act(Runnable action) throws InterruptedException {
		Set<Thread> known = StartApp.threadsNow();
		action.run();
		settle(known);
		StartApp.layout(activity, 480, 800);
	}

	public void click(final int viewId) throws InterruptedException {
		act(new Runnable() {
			public void run() {
				activity.findViewById(viewId).performClick();
			}
		});
	}

	public void back() throws InterruptedException {
		act(new Runnable() {
			public void run() {
				activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});
	}

	/** The list of the page shown now; null while the empty-folder view is shown. */
	public ListView list() {
		return shownList(activity.getWindow().getDecorView());
	}

	private static ListView shownList(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView list = shownList(group.getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/** The decoded names of the rows shown now, in order. */
	public List<String> names() {
		List<String> names = new ArrayList<String>();
		ListView list = list();
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			names.add(UtilTools.getUTF8CodeInfoFromURL(node(i).getFileName()));
		}
		return names;
	}

	public FileNode node(int position) {
		return (FileNode) list().getAdapter().getItem(position);
	}

	public int position(String name) {
		return names().indexOf(name);
	}

	public void tap(final String name) throws InterruptedException {
		final int position = position(name);
		act(new Runnable() {
			public void run() {
				shadowOf(list()).performItemClick(position);
			}
		});
	}

	public void longPress(final String name) throws InterruptedException {
		final int position = position(name);
		act(new Runnable() {
			public void run() {
				ListView list = list();
				list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
			}
		});
	}

	public String title() {
		return ((TextView) activity.findViewById(R.id.toplayout_showTv)).getText().toString();
	}

	public List<String> texts() {
		return StartApp.texts(activity.getWindow().getDecorView());
	}

	/** The dialog shown last, with the text of its field when it has one. */
	public Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	public EditText dialogField() {
		return (EditText) dialog().findViewById(R.id.dialog_rl_contentet);
	}

	public void dialogOk() throws InterruptedException {
		act(new Runnable() {
			public void run() {
				dialog().findViewById(R.id.base_dialog_ok_btn).performClick();
			}
		});
	}

	public boolean enabled(int viewId) {
		return activity.findViewById(viewId).isEnabled();
	}

	/** The next activity the app started, taken. */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
