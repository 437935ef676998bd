/*
 * Checks the store screens. It covers which categories each spinner lists, the exact address that
 * Go opens for each country, category and search text, and how AliExpress hands a chosen category
 * to AliAds through extras. It also checks the titles of the bottom tabs and what each tab does.
 * The store screens record the chosen tab in the static Home.mNav and finish, while Ads and AliAds
 * report it as their result code. The go and categories helpers below are shared by the address
 * tests.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.dorvovia.shoppingdiscountar.souqdiscount.ui.AliAds;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.AliExpress;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Amazon;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Home;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Souq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StoresTest extends AppTest {

    /**
     * Souq deals addresses must start with SOUQ_QUERY. ALL_REVIEWS is kept percent-encoded,
     * exactly as it appears in the opened addresses.
     */
    private static final String SOUQ_QUERY = "?phgid=1100l7AS&pubref=andro";
    private static final String ALL_REVIEWS = "/%D9%83%D9%84-%D8%A7%D9%84%D8%B9%D8%B1%D9%88%D8%B6/";

    /**
     * The spinner's items are read back as strings in adapter order, so a change in category order
     * breaks the index-based go calls below.
     */
    private static List<String> categories(Activity activity) {
        SpinnerAdapter adapter = ((Spinner) activity.findViewById(R.id.spinner_cat)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /** Chooses a category and search text, presses Go and returns the address opened. */
    private static String go(Activity activity, int category, String search) {
        ((Spinner) activity.findViewById(R.id.spinner_cat)).setSelection(category);
        // The idle lets the spinner's selection listener run before the text is set. On
        // AliExpress, for example, that listener is what shows the search field.
        idle();
        // A null search leaves the field as it is, while "" clears it. Souq treats the empty text
        // as "no search".
        if (search != null) {
            ((EditText) activity.findViewById(R.id.ed_search)).setText(search);
        }
        click(activity, R.id.btn_serd);
        Intent opened = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void amazonListsTheCountrysCategoriesAndOpensTheChosenOnesLink() {
        Amazon amazon = start(Amazon.class);
        assertEquals(Arrays.asList("Today's Deals", "Electronics & Photo", "Computers & Accessories", "Books",
                "Home & Kitchen"), categories(amazon));
        // The default country lists the .co.uk categories: index 1, "Electronics & Photo", opens
        // node 560798. radio_hal switches to the .com list of four, and radio_dim switches back.
        assertEquals("https://www.amazon.co.uk/b?node=560798", go(amazon, 1, null));

        click(amazon, R.id.radio_hal);
        assertEquals(Arrays.asList("Today's Deals", "Electronics", "Computers", "Books"), categories(amazon));
        assertEquals("https://www.amazon.com/b?node=283155", go(amazon, 3, null));

        click(amazon, R.id.radio_dim);
        assertEquals("https://www.amazon.co.uk/gp/goldbox", go(amazon, 0, null));
    }

    @Test
    public void aliExpressOpensTheAffiliateLinkForAllSectionsAndAliAdsForACategory() {
        AliExpress ali = start(AliExpress.class);
        List<String> names = categories(ali);
        assertEquals("All Sections", names.get(0));
        assertEquals("Consumer Electronics", names.get(2));
        // Seven entries, with "Consumer Electronics" at index 2. The search field stays hidden
        // while "All Sections" is chosen, and that choice opens a fixed link instead of AliAds.
        assertEquals(7, names.size());
        assertFalse(shown(ali, R.id.ed_search));
        assertEquals("http://s.click.aliexpress.com/e/cM5DbcVw", go(ali, 0, null));

        ((Spinner) ali.findViewById(R.id.spinner_cat)).setSelection(2);
        idle();
        assertTrue(shown(ali, R.id.ed_search));
        ((EditText) ali.findViewById(R.id.ed_search)).setText(" watch ");
        click(ali, R.id.btn_serd);
        Intent products = nextStarted(ali);
        assertEquals(AliAds.class.getName(), products.getComponent().getClassName());
        // For " watch " the screen passes the trimmed text as "mac" and "2" as "lan". For empty
        // text it passes "" and "0", so "lan" tracks the length of neither the raw nor the trimmed
        // text.
        assertEquals("44", products.getStringExtra("catId"));
        assertEquals("watch", products.getStringExtra("mac"));
        assertEquals("2", products.getStringExtra("lan"));

        ((EditText) ali.findViewById(R.id.ed_search)).setText("");
        click(ali, R.id.btn_serd);
        products = nextStarted(ali);
        assertEquals("", products.getStringExtra("mac"));
        assertEquals("0", products.getStringExtra("lan"));
    }

    @Test
    public void souqBuildsTheDealsOrSearchAddressForCountryCategoryAndText() {
        Souq souq = start(Souq.class);
        List<String> names = categories(souq);
        assertEquals(Arrays.asList("All Sections", "Mobile Phones", "Laptops", "Fashion", "Home & Kitchen"), names);

        // Empty text opens a deals page on deals.souq.com. Text opens a search on the country site
        // with spaces as "+", e.g. "red shoes" becomes "red+shoes". With a category, its name is
        // added in the same form and the path's end changes from "a-d" to "a-t-d".
        assertTrue(go(souq, 0, "").startsWith("https://deals.souq.com/sa-en/" + SOUQ_QUERY));
        assertTrue(go(souq, 0, "red shoes").startsWith("https://saudi.souq.com/sa-en/red+shoes" + ALL_REVIEWS + "a-d/s/" + SOUQ_QUERY));
        assertTrue(go(souq, 1, "").startsWith("https://deals.souq.com/sa-en/mobile-phones-deals/" + SOUQ_QUERY));
        // A deals path with its own query is joined with "&".
        assertTrue(go(souq, 2, "").startsWith("https://deals.souq.com/sa-en/electronics-deals/?section=laptops&phgid="));
        // A search within a category is compared as the whole string, so it must carry no
        // SOUQ_QUERY at all.
        assertEquals("https://saudi.souq.com/sa-en/iphone/mobile+phones" + ALL_REVIEWS + "a-t-d/s/", go(souq, 1, "iphone"));

        // The country radios change both the host and the locale segment: saudi/sa-en, uae/ae-en,
        // egypt/eg-en.
        click(souq, R.id.radio_uae);
        assertEquals("https://uae.souq.com/ae-en/iphone/mobile+phones" + ALL_REVIEWS + "a-t-d/s/", go(souq, 1, "iphone"));
        click(souq, R.id.radio_eg);
        assertTrue(go(souq, 0, "").startsWith("https://deals.souq.com/eg-en/" + SOUQ_QUERY));
        assertTrue(go(souq, 0, "tv").startsWith("https://egypt.souq.com/eg-en/tv" + ALL_REVIEWS));
    }

    /**
     * Joins the menu titles with single spaces, e.g. "Amazon Notifications Souq".
     */
    private static String tabs(Activity activity) {
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(i == 0 ? "" : " ").append(menu.getItem(i).getTitle());
        }
        return titles.toString();
    }

    @Test
    public void storeTabsNameTheirStoreTheNotificationsAndTheStoreTheyOpen() {
        // The third tab opens a different store: Souq from Amazon, and Amazon from AliExpress and
        // Souq.
        assertEquals("Amazon Notifications Souq", tabs(start(Amazon.class)));
        assertEquals("AliExpress Notifications Amazon", tabs(start(AliExpress.class)));
        assertEquals("Souq Notifications Amazon", tabs(start(Souq.class)));
    }

    @Test
    public void aliAdsTabsCloseAliExpressAndTellHomeAndBackChangesNothing() throws Exception {
        AliExpress ali = start(AliExpress.class);
        ((Spinner) ali.findViewById(R.id.spinner_cat)).setSelection(2);
        idle();
        click(ali, R.id.btn_serd);
        // Backing out of AliAds leaves Home.mNav at 0 and keeps AliExpress open. A tab in AliAds,
        // by contrast, sets mNav and closes AliExpress too.
        tapInOpened(ali, R.id.back);
        assertEquals(0, Home.mNav);
        assertFalse(ali.isFinishing());

        click(ali, R.id.btn_serd);
        tapInOpened(ali, R.id.navigation_notifications);
        assertEquals(1, Home.mNav);
        assertTrue(ali.isFinishing());
    }

    /**
     * Each call starts a fresh screen. Home.mNav is static and is overwritten by each click, so
     * the expected value is checked straight after that click.
     */
    private static void assertTabCloses(Class<? extends Activity> screen, int tab, int nav) {
        Activity activity = start(screen);
        click(activity, tab);
        assertEquals(nav, Home.mNav);
        assertTrue(activity.isFinishing());
    }

    /**
     * Ads and AliAds are started with the extras they read ("mac" empty, "catId" 44). The tab is
     * seen through the result code, not through Home.mNav.
     */
    private static void assertTabResult(Class<? extends Activity> screen, int tab, int result) {
        Activity activity = start(screen, new Intent().putExtra("mac", "").putExtra("catId", "44"));
        click(activity, tab);
        assertEquals(result, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsInTheStoreScreensCloseThemAndTellHome() {
        // Notifications always maps to 1. The dashboard tab maps to 3 from Amazon, 2 from
        // AliExpress and Souq, and 4 as a result code from Ads and AliAds.
        assertTabCloses(Amazon.class, R.id.navigation_notifications, 1);
        assertTabCloses(Amazon.class, R.id.navigation_dashboard, 3);
        assertTabCloses(AliExpress.class, R.id.navigation_notifications, 1);
        assertTabCloses(AliExpress.class, R.id.navigation_dashboard, 2);
        assertTabCloses(Souq.class, R.id.navigation_notifications, 1);
        assertTabCloses(Souq.class, R.id.navigation_dashboard, 2);
        assertTabResult(com.dorvovia.shoppingdiscountar.souqdiscount.ui.Ads.class, R.id.navigation_dashboard, 4);
        assertTabResult(com.dorvovia.shoppingdiscountar.souqdiscount.ui.Ads.class, R.id.navigation_notifications, 2);
        assertTabResult(AliAds.class, R.id.navigation_dashboard, 4);
        assertTabResult(AliAds.class, R.id.navigation_notifications, 2);

        // Amazon's home tab changes nothing and keeps the screen open.
        Home.mNav = 1;
        Activity amazon = start(Amazon.class);
        click(amazon, R.id.navigation_home);
        assertEquals(1, Home.mNav);
        assertFalse(amazon.isFinishing());
    }
}
