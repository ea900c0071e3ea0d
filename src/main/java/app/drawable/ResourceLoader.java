/*
 * Reads entries from the plugin file, opened as a zip archive with zip4j. readDrawable returns the
 * bytes of "drawable/<name>.png" and readLanguage returns the text of "language/<key>.json". Any
 * failure is printed and becomes a null return, which DrawableCache and ConfigManager receive.
 */
package app.drawable;

import app.util.IoUtils;
import app.util.StreamUtils;

import com.ralrivia.plugin.speed.app.LibApplication;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ResourceLoader {

    private static volatile ResourceLoader instance;

    public ZipFile archive;

    public ResourceLoader() {
        try {
            File pluginFile = LibApplication.instance.getPluginFile();
            // If opening the plugin file throws, archive stays null; each later read then throws
            // inside its own try and returns null.
            archive = new ZipFile(pluginFile);
        } catch (Exception ignored) {

        }
    }

    public static ResourceLoader getInstance() {

        if (instance == null) {
            synchronized (ResourceLoader.class) {
                if (instance == null) {
                    instance = new ResourceLoader();
                }
            }
        }

        return instance;
    }

    public byte[] readDrawable(String file) {

        // Example: "back_icon_right" becomes "back_icon_right.png" and is looked up as
        // "drawable/back_icon_right.png".
        if (!file.endsWith(".png")) {
            file += ".png";
        }

        try {
            String entryName = String.format("drawable/%s", file);
            FileHeader header = archive.getFileHeader(entryName);
            ZipInputStream is = archive.getInputStream(header);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The whole entry is copied into memory before the stream is closed, so the returned
            // array does not depend on the open stream.
            StreamUtils.copy(is, os);
            is.close();
            return os.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String readLanguage(String file) {

        try {
            String entryName = String.format("language/%s.json", file);
            FileHeader header = archive.getFileHeader(entryName);
            ZipInputStream is = archive.getInputStream(header);
            return IoUtils.readString(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
