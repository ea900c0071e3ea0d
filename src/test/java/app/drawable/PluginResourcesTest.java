/*
 * Checks that plugin texts and images load from the files shipped with the project. It also checks
 * that, when the plugin is attached to a plain host Application, they load from a zip archive
 * placed in the host's files directory. ConfigManager supplies the texts and DrawableCache the
 * decoded bitmaps, both read through their shared instances.
 */
package app.drawable;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralrivia.plugin.speed.app.LibApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.PluginTestBase;
import app.model.config.TextResources;

public class PluginResourcesTest extends PluginTestBase {

    @Test
    public void englishTextsComeFromTheLanguageFile() {
        TextResources texts = ConfigManager.getInstance().getConfig();
        assertEquals("Adjust", texts.firstTabText);
        assertEquals("Delete this plan? This cannot be undone.", texts.removePlanMessage);
        // The format string comes back raw, with its placeholder unfilled.
        assertEquals("%d targets", texts.targetCountFormat);
    }

    @Test
    public void shippedImagesDecodeByNameWithOrWithoutExtension() {
        // getIcon and a lookup by bare name must both decode to the expected pixel sizes, 72 by 72
        // and 160 by 40.
        assertSize(72, 72, DrawableCache.getInstance().getIcon());
        assertSize(160, 40, DrawableCache.getInstance().getDrawable("icon_tab_left"));
    }

    @Test
    @Config(application = Application.class)
    public void attachedToAHostTheFileInFilesDirIsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getFilesDir().mkdirs();
        File plugin = new File(app.getFilesDir(), "cc_plugin_module.apk");
        // try-with-resources closes the archive before attachApplication runs, so all of its
        // entries are written when they are read.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(plugin))) {
            zip.putNextEntry(new ZipEntry("drawable/icon.png"));
            zip.write(Files.readAllBytes(Paths.get("src/main/plugin/drawable/icon.png")));
            zip.putNextEntry(new ZipEntry("language/en.json"));
            // The language file holds a single key, so seeing this value proves the host's file
            // was read instead of the shipped one.
            zip.write("{\"firstTabText\":\"Host tab\"}".getBytes(UTF_8));
        }

        LibApplication.attachApplication(app);

        assertEquals("Host tab", ConfigManager.getInstance().getConfig().firstTabText);
        assertSize(72, 72, DrawableCache.getInstance().getIcon());
    }

    /**
     * Expects a BitmapDrawable; any other drawable type fails the test with a ClassCastException.
     */
    private static void assertSize(int width, int height, Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }
}
