/*
 * Uploads a real temporary file and a path that does not exist in one ImageUploader.upload call.
 * It checks that the callback gets the stored key for the file and the failed path, and that the
 * server holds the file's exact bytes.
 */
package api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmetix.shsports.ServerTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ImageUploaderTest extends ServerTest {

	@Test
	public void uploadStoresTheFileAndReportsItsKey() throws Exception {
		File photo = File.createTempFile("avatar", ".jpg");
		// The bytes include a zero and CR LF, so any text conversion during upload would change
		// them and fail the byte comparison below.
		byte[] content = { (byte) 0xFF, (byte) 0xD8, 0, 13, 10, 42 };
		Files.write(photo.toPath(), content);
		final List<List<String>> result = new ArrayList<List<String>>();
		ImageUploader.upload(new ArrayList<String>(Arrays.asList(photo.getPath(), "/no/such.jpg")), new UploadCallback() {
			public void onUploaded(List<String> keys, List<String> failedPaths) {
				result.add(keys);
				result.add(failedPaths);
			}
		});
		settle();
		// The key is the fixed prefix, then 1_, then the temp file's name.
		String key = "qsports/android/1_" + photo.getName();
		assertEquals(Arrays.asList(Arrays.asList(key), Arrays.asList("/no/such.jpg")), result);
		assertArrayEquals(content, server.store.files.get(key));
	}
}
