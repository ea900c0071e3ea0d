package app.config.network.api;

/**
 * SUCCESS_CODE is what BaseRequest.isSuccessResult checks. REGION_BLOCKED_CODE is the code in
 * HttpClient's built error-page body. HttpClient passes NETWORK_ERROR_CODE to onError.
 */
public class ErrorConstants {
    public static final class Codes {
        public static final int PARSE_ERROR_CODE = -2;
        public static final int NETWORK_ERROR_CODE = -1;
        public static final int SUCCESS_CODE = 100000;
        public static final int NOT_LOGGED_IN_CODE = 200001;
        public static final int LOGIN_EXPIRED_CODE = 200005;
        public static final int REGION_BLOCKED_CODE = 200010;
    }

    public static final class Messages {
        public static final String NETWORK_ERROR = "Network request error";
        public static final String PARSE_ERROR = "Data parsing error";
        public static final String NOT_LOGGED_IN = "User not logged in, please log in again！";
        public static final String LOGIN_EXPIRED = "User login expired, please login again！";
    }
}
