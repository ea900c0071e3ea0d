/*
 * Reads whole files or streams into memory as UTF-8 strings; malformed bytes become replacement
 * characters, not errors.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IoUtils {

    /**
     * The file's text, or null when it does not exist or cannot be read.
     */
    public static String readText(File file) {
        // Directories and missing files both fail isFile and give null.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream is = new FileInputStream(file)) {
            return readString(is);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String readString(InputStream is) throws IOException {
        // The stream is closed even when copying throws, and the IOException still reaches the
        // caller.
        try (InputStream in = is) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            StreamUtils.copy(in, os);
            return new String(os.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
