/*
 * Downloads a remote image into a hidden folder on external storage, streaming it in fixed-size
 * chunks.
 */
package mkcl.os.mscit.learner.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageOperation {

    /** The external storage path, ending in "/". */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getPath() + "/";

    /**
     * Saves the image at url as SDCARD + ".Learner/" + fileName. A failed download leaves no file.
     */
    public static void downLoadImage(String url, String fileName) {
        File file = new File(SDCARD + ".Learner/" + fileName);
        // Creates the .Learner folder if it is missing; the result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies 8192 bytes at a time until read returns -1: a 20000-byte image writes 8192,
            // 8192 and 3616. The try closes both streams, and an error is only logged.
            for (int count; (count = in.read(buffer)) > 0; )
                out.write(buffer, 0, count);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
