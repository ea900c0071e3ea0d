/*
 * Holds the integer resource id of the app theme style.
 */
package app.config;

public final class ResourceIds {
    private ResourceIds() {}

    public static final class StyleIds {
        private StyleIds() {}
        public static final int appTheme = 0x7F010000;
    }
}
