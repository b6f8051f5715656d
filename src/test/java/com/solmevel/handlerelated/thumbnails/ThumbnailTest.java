package com.solmevel.handlerelated.thumbnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.widget.ImageView;
import valsadex.fm.StartApp;
import valsadex.fm.activities.R;
import valsadex.fm.common.utils.AppPathInfo;
import valsadex.fm.viewrelated.explore.ExploreFixture;

/** Job 7: thumbnails of pictures, videos and MP3 art, written to the thumb folder and shown in the rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThumbnailTest.ShadowRetrieverWithArt.class)
public class ThumbnailTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The device's media framework: the frames of ShadowMediaMetadataRetriever plus the embedded pictures of files. */
	@Implements(MediaMetadataRetriever.class)
	public static class ShadowRetrieverWithArt extends ShadowMediaMetadataRetriever {
		static final Map<String, byte[]> PICTURES = new HashMap<String, byte[]>();
		private String path;

		@Implementation
		@Override
		protected void setDataSource(String path) {
			super.setDataSource(path);
			this.path = path;
		}

		@Implementation
		protected byte[] getEmbeddedPicture() {
			return PICTURES.get(path);
		}
	}

	private static Bitmap square(int color, int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void picturesVideosAndMp3ArtGetThumbnailsShownInTheirRows() throws Exception {
		File usb = tmp.newFolder("usb");
		FileOutputStream out = new FileOutputStream(new File(usb, "pic.png"));
		out.write(png(square(Color.RED, 300)));
		out.close();
		File video = ExploreFixture.write(new File(usb, "my clip.mp4"));
		File song = ExploreFixture.write(new File(usb, "song.mp3"));
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500000, square(Color.GREEN, 64));
		ShadowRetrieverWithArt.PICTURES.put(song.getPath(), png(square(Color.BLUE, 200)));
		StartApp.addStorage(Environment.getExternalStorageDirectory(), true);
		StartApp.addStorage(usb, false);

		ExploreFixture explore = ExploreFixture.open(102);

		// The video thumbnail is 256 px, the others 128 px; the type icons a row shows without one are 48 px.
		String[] names = { "my clip.mp4", "pic.png", "song.mp3" };
		int[] sizes = { 256, 128, 128 };
		for (int i = 0; i < names.length; i++) {
			int position = explore.position(names[i]);
			File thumb = new File(explore.node(position).acceptFileThumbLocalSavePath());
			assertTrue(names[i], thumb.getPath().startsWith(AppPathInfo.getThumbPath()) && thumb.isFile());
			assertEquals(names[i], sizes[i], BitmapFactory.decodeFile(thumb.getPath()).getWidth());
			ImageView row = (ImageView) explore.list().getChildAt(position).findViewById(R.id.item_thumb);
			assertEquals(names[i], sizes[i], ((BitmapDrawable) row.getDrawable()).getBitmap().getWidth());
		}
	}
}
