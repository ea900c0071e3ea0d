/*
 * Copies a stream to its end in 8 KiB chunks; neither stream is flushed or closed here.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
    }
}
