/*
 * Stand-in for the device's media framework answer to MediaMetadataRetriever.getEmbeddedPicture,
 * which Robolectric's retriever does not implement. Frames and metadata stay as Robolectric's
 * ShadowMediaMetadataRetriever has them; the embedded picture is read from the file's own ID3v2
 * picture frame (APIC) with mp3agic, and is null where the file has none, as on a device.
 *
 * It is a host service, not part of the app: robolectric.properties registers it for every run.
 */
package devicestandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import com.mpatric.mp3agic.Mp3File;

import android.media.MediaMetadataRetriever;

@Implements(MediaMetadataRetriever.class)
public class ShadowMediaArtRetriever extends ShadowMediaMetadataRetriever {
	private String path;

	@Implementation
	@Override
	protected void setDataSource(String path) {
		super.setDataSource(path);
		this.path = path;
	}

	@Implementation
	protected byte[] getEmbeddedPicture() {
		try {
			Mp3File file = new Mp3File(path);
			return file.hasId3v2Tag() ? file.getId3v2Tag().getAlbumImage() : null;
		} catch (Exception e) {
			return null;
		}
	}
}
