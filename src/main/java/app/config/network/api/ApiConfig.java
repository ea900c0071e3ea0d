/*
 * Constants and format strings for request URLs and the signed form. getUrlFormat gives the base
 * URL plus API path with one %s, which BaseRequest fills with the request path.
 */
package app.config.network.api;

public class ApiConfig {
    public static final String BASE_URL = "";
    public static final String API_PATH = "";
    public static final String PARAM_FORMAT = "";
    public static final String BODY_FORMAT = "";
    public static final String EMPTY = "";

    /**
     * Form field names: SIGN_PARAM carries the signature that BaseRequest.appendSignature
     * computes.
     */
    public static final String API_KEY_PARAM = "apiKey";
    public static final String SIGN_PARAM = "api_sign";

    public static String getUrlFormat() {
        return getBaseUrl() + "%s";
    }

    public static String getBaseUrl() {
        return BASE_URL + API_PATH;
    }

    public static String getPathFormat() {
        return "%s";
    }

    public static String getBodyFormat() {
        return "%s";
    }
}
