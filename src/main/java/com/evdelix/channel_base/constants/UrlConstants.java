package com.evdelix.channel_base.constants;

/**
 * The union server's endpoints, set from SERVER_URL by init.
 */
public class UrlConstants {

    public static String LOGIN_URL;
    public static String SWITCH_PAYMENT_URL;
    public static String ORDER_URL;
    public static String ROLE_URL;
    public static String UC_PAY_SIGN;
    /**
     * The websocket on which the server pushes payment results.
     */
    public static String WEB_SOCKET_URL;

    public static void init(String serverUrl) {
        LOGIN_URL = serverUrl + "/user/login";
        SWITCH_PAYMENT_URL = serverUrl + "/pay/switch";
        ORDER_URL = serverUrl + "/pay/order";
        ROLE_URL = serverUrl + "/role/report";
        UC_PAY_SIGN = serverUrl + "/uc/pay_sign";
        WEB_SOCKET_URL = serverUrl.replaceFirst("^http", "ws") + "/socket";
    }
}
