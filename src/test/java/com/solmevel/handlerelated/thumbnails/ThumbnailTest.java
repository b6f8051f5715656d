/*
 * Writes four files into a temporary folder registered as a second storage: a PNG, a JPEG, an MP3
 * with embedded JPEG art, and a video whose size and frame come from Robolectric's metadata
 * shadow. It then opens the explorer there. For each file it checks that a thumbnail file exists
 * under the thumb path with the expected width, and that the row's image shows a bitmap of that
 * same width. The helpers build solid-colour squares, encode them and write the bytes to files.
 */
package com.solmevel.handlerelated.thumbnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import com.mpatric.mp3agic.ID3v24Tag;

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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Bitmap square(int color, int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static byte[] encode(Bitmap bitmap, Bitmap.CompressFormat format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The quality argument of 100 is ignored for PNG and used as-is for JPEG.
		bitmap.compress(format, 100, out);
		return out.toByteArray();
	}

	private static void write(File file, byte[] bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	/** An MP3: an ID3v2 tag whose APIC frame holds the art, then MPEG-1 layer III frames (128 kbit/s, 44.1 kHz). */
	private static void writeMp3(File file, byte[] jpeg) throws Exception {
		ID3v24Tag tag = new ID3v24Tag();
		tag.setAlbumImage(jpeg, "image/jpeg");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag.toBytes());
		// Twenty frames follow the tag, each 417 bytes long, with only the first three header
		// bytes set and the rest zero.
		for (int i = 0; i < 20; i++) {
			byte[] frame = new byte[417];
			frame[0] = (byte) 0xFF;
			frame[1] = (byte) 0xFB;
			frame[2] = (byte) 0x90;
			out.write(frame);
		}
		write(file, out.toByteArray());
	}

	@Test
	public void picturesVideosAndMp3ArtGetThumbnailsShownInTheirRows() throws Exception {
		File usb = tmp.newFolder("usb");
		write(new File(usb, "pic.png"), encode(square(Color.RED, 300), Bitmap.CompressFormat.PNG));
		write(new File(usb, "photo.jpg"), encode(square(Color.YELLOW, 300), Bitmap.CompressFormat.JPEG));
		writeMp3(new File(usb, "song.mp3"), encode(square(Color.BLUE, 200), Bitmap.CompressFormat.JPEG));
		File video = ExploreFixture.write(new File(usb, "my clip.mp4"));
		// The retriever reports this width, height and duration for this path. The frame is
		// registered at 500000 µs, which is half of the 1000 ms duration.
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500000, square(Color.GREEN, 64));
		StartApp.addStorage(Environment.getExternalStorageDirectory(), true);
		StartApp.addStorage(usb, false);

		ExploreFixture explore = ExploreFixture.open(102);

		// The video thumbnail is 256 px, the others 128 px; the type icons a row shows without one are 48 px.
		String[] names = { "my clip.mp4", "photo.jpg", "pic.png", "song.mp3" };
		int[] sizes = { 256, 128, 128, 128 };
		for (int i = 0; i < names.length; i++) {
			// Positions are looked up by name, so the order of the names array need not match the
			// list's order.
			int position = explore.position(names[i]);
			File thumb = new File(explore.node(position).acceptFileThumbLocalSavePath());
			assertTrue(names[i], thumb.getPath().startsWith(AppPathInfo.getThumbPath()) && thumb.isFile());
			// The sources are 300, 300, 200 and 64 px wide, so no expected width equals its
			// source: 128 for the pictures and the art, and 256 for the video frame, which is
			// enlarged.
			assertEquals(names[i], sizes[i], BitmapFactory.decodeFile(thumb.getPath()).getWidth());
			ImageView row = (ImageView) explore.list().getChildAt(position).findViewById(R.id.item_thumb);
			// The row must show a bitmap of the same width, so any drawable of another size fails
			// here.
			assertEquals(names[i], sizes[i], ((BitmapDrawable) row.getDrawable()).getBitmap().getWidth());
		}
	}
}
