/*
 * Keeps parsed text resources for one language in a lazily created singleton. loadConfig picks the
 * key, reads "language/<key>.json" through ResourceLoader and parses it with JsonParser, and
 * getConfig returns the result.
 */
package app.drawable;

import android.text.TextUtils;

import app.model.config.TextResources;
import app.settings.PlanStore;
import app.util.JsonParser;

public class ConfigManager {

    private static volatile ConfigManager instance;
    private String currentKey = "";
    private TextResources config;

    public ConfigManager() {

        resetConfig();
    }

    public static ConfigManager getInstance() {

        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }

    public void loadConfig(String key)
    {
        try {
            // An empty or null key means the language saved in PlanStore, which is what the
            // constructor and resetConfig load.
            key = TextUtils.isEmpty(key) ? PlanStore.getInstance().getLanguage() : key;

            if(currentKey.equals(key))
                return;

            // currentKey changes before the read, so a later call with the same key returns early
            // even if this read failed.
            currentKey = key;
            String string = ResourceLoader.getInstance().readLanguage(currentKey);
            config = (TextResources) JsonParser.getInstance().fromJson(string, TextResources.class);
        } catch (Exception e) {

            // Any failure, such as a missing entry or bad JSON, leaves an empty TextResources in
            // place of the parsed one.
            config = new TextResources();
        }
    }


    public void resetConfig()
    {
        loadConfig("");
    }


    public TextResources getConfig() {
        return config;
    }
}
