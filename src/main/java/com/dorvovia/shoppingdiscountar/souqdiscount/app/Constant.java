package com.dorvovia.shoppingdiscountar.souqdiscount.app;

public class Constant {

    public static String FONT_FLAT = "fonts/flat.ttf";
    /**
     * Asset paths relative to the assets folder, for Typeface.createFromAsset.
     */
    public static String FONT_JANNA = "fonts/janna.ttf";

    public static String URL_NOTIF = "https://www.deals-server.example/ShoppingDiscountAPIEn/notif_get_all.php";
}
