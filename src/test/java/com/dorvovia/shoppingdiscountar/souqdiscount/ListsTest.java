/*
 * Loads the Ads and AliAds lists from the server and checks their rows, taps, shares and empty
 * states. The helpers read the RecyclerView with id list_video, which both screens use. row()
 * returns a laid-out child, so after a scroll, position 0 means the first row on screen and not
 * the first product. AliAds gets its category and keywords from the Intent extras catId, mac and
 * lan. It loads 20 products per page, replaces the list with the next page when scrolled to the
 * end, and shows the empty text when nothing matches.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Ads;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.AliAds;

import org.junit.Test;

/**
 * The special offers (Ads) and the AliExpress products (AliAds), loaded from the stand-in server.
 */
public class ListsTest extends AppTest {

    private static View row(Activity activity, int position) {
        // getChildAt indexes the views currently attached, not adapter positions, so a row off
        // screen cannot be reached here.
        return ((RecyclerView) activity.findViewById(R.id.list_video)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.list_video)).getAdapter().getItemCount();
    }

    /**
     * Taps a view inside a row, idles so any resulting start is recorded, and returns that Intent,
     * or null if none was started.
     */
    private static Intent tap(Activity activity, int position, int id) {
        row(activity, position).findViewById(id).performClick();
        idle();
        return nextStarted(activity);
    }

    @Test
    public void adsAreListedAndOpenOrShareTheirLink() {
        Ads ads = start(Ads.class);
        assertEquals(3, count(ads));
        assertEquals("Weekend deals on phones", text(row(ads, 0), R.id.tips_name));
        assertFalse(shown(ads, R.id.empty));

        assertEquals("https://www.example.com/phones", tap(ads, 0, R.id.tips_image).getDataString());
        // A link without a scheme gets http://.
        assertEquals("http://www.example.com/home", tap(ads, 1, R.id.tips_name).getDataString());
        Intent share = tap(ads, 1, R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Free shipping on home goods  www.example.com/home", share.getStringExtra(Intent.EXTRA_TEXT));

        click(ads, R.id.back);
        assertTrue(ads.isFinishing());
    }

    @Test
    public void anEmptyAnswerAfterARefreshShowsTheEmptyText() {
        Ads ads = start(Ads.class);
        // Changed after the first load, so only the refresh reads the new URL and gets the 404's
        // empty body.
        Constant.URL_ADS = server.base() + "missing";
        ads.onRefresh();
        idle();
        assertEquals(0, count(ads));
        assertTrue(shown(ads, R.id.empty));
        assertFalse(shown(ads, R.id.list_video));
    }

    @Test
    public void aliAdsListsTheCategorysProductsPageByPageAndOpensAPromotionLink() {
        AliAds ali = start(AliAds.class, new Intent().putExtra("catId", "44").putExtra("mac", "").putExtra("lan", "0"));
        // The first page is full at 20 products.
        assertEquals(20, count(ali));
        assertEquals("Bluetooth Earbuds", text(row(ali, 0), R.id.tips_name));
        // The discount is shown as the value followed by %.
        assertEquals("7%", text(row(ali, 0), R.id.discount));
        // "0%" hides the discount badge.
        assertEquals("Action Camera 4K", text(row(ali, 1), R.id.tips_name));
        assertEquals(View.GONE, row(ali, 1).findViewById(R.id.discount).getVisibility());

        // Scrolling down to the end asks for the next page; the short last page stays shown.
        ((RecyclerView) ali.findViewById(R.id.list_video)).scrollBy(0, 100000);
        idle();
        // The adapter holds only the new page's 3 products, so the next page replaces the earlier
        // rows instead of adding to them.
        assertEquals(3, count(ali));
        assertEquals("Tablet Stand", text(row(ali, 0), R.id.tips_name));
        assertFalse(shown(ali, R.id.empty));

        Intent share = tap(ali, 0, R.id.share);
        assertEquals("Tablet Stand  https://www.aliexpress.com/item/2021.html", share.getStringExtra(Intent.EXTRA_TEXT));
        Intent opened = tap(ali, 0, R.id.tips_name);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The promotion link goes through the server's track path, with the product URL
        // percent-encoded as the url parameter; ":" becomes %3A and "/" becomes %2F.
        assertEquals(server.base() + "track?trackingId=YOUR_TRACKING_ID&url=https%3A%2F%2Fwww.aliexpress.com%2Fitem%2F2021.html",
                opened.getDataString());
        // The tap empties the list until the page is loaded again on return; the rows shown follow it.
        assertEquals(0, ((RecyclerView) ali.findViewById(R.id.list_video)).getChildCount());
    }

    @Test
    public void aliAdsWithKeywordsThatMatchFewerProductsThanFitListsThemWithoutAskingForMore() {
        AliAds ali = start(AliAds.class, new Intent().putExtra("catId", "44").putExtra("mac", "watch").putExtra("lan", "2"));
        // One match is fewer than a page, so the list holds it and asks for no more.
        assertEquals(1, count(ali));
        assertEquals("Smart Watch", text(row(ali, 0), R.id.tips_name));
        assertFalse(shown(ali, R.id.empty));

        // Keywords with a space are sent encoded.
        ali = start(AliAds.class, new Intent().putExtra("catId", "44").putExtra("mac", "car phone").putExtra("lan", "2"));
        assertEquals(1, count(ali));
        assertEquals("Car Phone Holder", text(row(ali, 0), R.id.tips_name));
    }

    @Test
    public void aliAdsWithKeywordsThatMatchNothingShowsTheEmptyText() {
        AliAds ali = start(AliAds.class, new Intent().putExtra("catId", "44").putExtra("mac", "zzz").putExtra("lan", "2"));
        // No match leaves the adapter empty and shows the empty text.
        assertEquals(0, count(ali));
        assertTrue(shown(ali, R.id.empty));
    }
}
