package com.dorvovia.shoppingdiscountar.souqdiscount.app;

public class Constant {

    public static String FONT_FLAT = "fonts/flat.ttf";
    /**
     * Asset paths relative to the assets folder, for Typeface.createFromAsset.
     */
    public static String FONT_JANNA = "fonts/janna.ttf";

    /**
     * Server addresses and the open platform's app key and secret. Each is a setting: the system property of the
     * same name, when given, replaces the default, so that a run points them at another server (such as the
     * stand-in server in stubs/) without editing code.
     */
    public static String URL_NOTIF = System.getProperty("URL_NOTIF", "https://www.deals-server.example/ShoppingDiscountAPIEn/notif_get_all.php");
    public static String URL_ADS = System.getProperty("URL_ADS", "https://www.discount-api.example/ShoppingDiscountAPIEn/data/get_pub.php");
    public static String URL_GATEWAY = System.getProperty("URL_GATEWAY", "https://gw.api.alibaba.com/openapi/");
    public static String APP_KEY = System.getProperty("APP_KEY", "YOUR_APP_KEY");
    public static String APP_SECRET = System.getProperty("APP_SECRET", "YOUR_APP_SECRET");
}
