/*
 * Drives the Home screen: its four blocks and info button, the feedback form's checks and the mail
 * chooser it opens, and the notifications list with its unread badge. That badge depends on a
 * count kept in shared preferences and on the static Home.mCount. The server's notification data
 * holds three entries, so the expected counts follow from that number minus whatever count a test
 * stores first. Other screens choose a Home tab through a result code or the static Home.mNav,
 * which Home acts on in onResume and then resets to -1. AppTest resets this static state before
 * each test.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.AliExpress;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Amazon;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Home;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Souq;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Ads;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class HomeTest extends AppTest {

    /**
     * Clicks the view, then checks the class of the next Intent the activity started.
     */
    private static void assertOpens(Activity from, int id, Class<?> screen) {
        click(from, id);
        assertEquals(screen.getName(), nextStarted(from).getComponent().getClassName());
    }

    @Test
    public void blocksOpenTheStoresAndInfoOpensItsLink() {
        Home home = start(Home.class);
        assertTrue(shown(home, R.id.home));
        assertOpens(home, R.id.bloc1, Amazon.class);
        assertOpens(home, R.id.bloc2, AliExpress.class);
        assertOpens(home, R.id.bloc3, Souq.class);
        assertOpens(home, R.id.bloc4, Ads.class);
        click(home, R.id.info);
        Intent info = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertEquals("https://goo.gl/6WW3IJ", info.getDataString());
    }

    /**
     * The dialog is dismissed so that the next click's dialog is the latest one; its message text
     * is returned.
     */
    private static String errorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
    }

    @Test
    public void feedbackFormNamesTheFirstEmptyFieldThenSendsTheMail() {
        Home home = start(Home.class);
        click(home, R.id.navigation_dashboard);
        assertTrue(shown(home, R.id.quest));
        assertFalse(shown(home, R.id.home));
        EditText name = home.findViewById(R.id.name);
        EditText mail = home.findViewById(R.id.mail);
        EditText content = home.findViewById(R.id.content);

        // Each tap on send names only the first empty field, in the order name, mail, content;
        // filling one moves the error to the next.
        click(home, R.id.btn_send);
        assertEquals(home.getString(R.string.err_name), errorShown());
        name.setText("Sara");
        click(home, R.id.btn_send);
        assertEquals(home.getString(R.string.err_mail), errorShown());
        mail.setText("sara@mail.example");
        click(home, R.id.btn_send);
        assertEquals(home.getString(R.string.err_content), errorShown());
        content.setText("Thanks");
        click(home, R.id.btn_send);

        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("feedback@shop.example", email.getData().getSchemeSpecificPart());
        assertEquals("A message from Shopping Discount Finder App", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is built as "Name :  ", "E-mail :  " and "Body :  ", each followed by its
        // field's text, on separate lines.
        assertEquals("Name :  Sara\nE-mail :  sara@mail.example\nBody :  Thanks", email.getStringExtra(Intent.EXTRA_TEXT));
        // All three fields must be empty after sending; the concatenation is empty only if each
        // one is.
        assertEquals("", name.getText().toString() + mail.getText() + content.getText());
    }

    private static int storedCount(Activity activity) {
        // The default -1 tells "nothing stored" apart from a stored 0.
        return activity.getSharedPreferences("AXQQDD", Context.MODE_PRIVATE).getInt("notif", -1);
    }

    private static void storeCount(int count) {
        // commit() writes synchronously, so the count is in place before Home is started and reads
        // it.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("AXQQDD", Context.MODE_PRIVATE)
                .edit().putInt("notif", count).commit();
    }

    @Test
    public void notificationsAreListedAndOpeningTheTabStoresTheCountAndRemovesTheBadge() {
        Home home = start(Home.class);
        RecyclerView list = home.findViewById(R.id.list_notif);
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(shown(home, R.id.non_notif));
        // Nothing stored: every fetched notification counts.
        assertEquals("3", ((TextView) home.findViewById(R.id.notifications_badge)).getText().toString());

        click(home, R.id.navigation_notifications);
        assertTrue(shown(home, R.id.notif));
        // Opening the tab stores the number fetched (3) and resets Home.mCount to 0.
        assertEquals(3, storedCount(home));
        assertNull(home.findViewById(2322));
        assertEquals(0, Home.mCount);

        // A tap on a row with a link opens it; a row without one does nothing.
        list.getChildAt(0).performClick();
        assertEquals("https://www.amazon.co.uk/gp/goldbox", nextStarted(home).getDataString());
        // The third row has no link, so nextStarted returns null.
        list.getChildAt(2).performClick();
        assertNull(nextStarted(home));
    }

    @Test
    public void notificationsTabOpenedBeforeTheFetchEndsStoresTheFetchedCountAndShowsNoBadge() {
        // Fetches are queued here instead of running inline as AppTest sets up, so the tab is
        // opened while the fetch is still pending. Running the queued fetch and idling then
        // delivers 3 notifications, and the stored count is 3, not 0.
        List<Runnable> fetches = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        Home home = start(Home.class);
        click(home, R.id.navigation_notifications);
        fetches.forEach(Runnable::run);
        idle();
        assertTrue(shown(home, R.id.notif));
        assertEquals(3, storedCount(home));
        assertNull(home.findViewById(2322));
        assertEquals(0, Home.mCount);
    }

    @Test
    public void badgeCountsOnlyTheNotificationsBeyondTheStoredCount() {
        // With 1 stored and 3 fetched, the badge shows 3 - 1 = 2 and Home.mCount is 2.
        storeCount(1);
        Home home = start(Home.class);
        assertEquals("2", ((TextView) home.findViewById(R.id.notifications_badge)).getText().toString());
        assertEquals(2, Home.mCount);

        // With 3 stored, nothing is new: no badge is added and Home.mCount stays 0.
        storeCount(3);
        home = start(Home.class);
        assertNull(home.findViewById(2322));
        assertEquals(0, Home.mCount);
    }

    @Test
    public void anEmptyAnswerShowsNoNotifications() {
        // The server answers this path with a 404, which gives an empty body, so Home gets no
        // notifications.
        Constant.URL_NOTIF = server.base() + "missing";
        Home home = start(Home.class);
        assertTrue(shown(home, R.id.non_notif));
        assertFalse(shown(home, R.id.list_notif));
        assertNull(home.findViewById(2322));
    }

    @Test
    public void specialOffersTabsShowHomesNotificationsOrFeedbackFormAndBackChangesNothing() throws Exception {
        Home home = start(Home.class);
        click(home, R.id.bloc4);
        tapInOpened(home, R.id.back);
        assertTrue(shown(home, R.id.home));

        click(home, R.id.bloc4);
        tapInOpened(home, R.id.navigation_dashboard);
        assertTrue(shown(home, R.id.quest));

        click(home, R.id.bloc4);
        tapInOpened(home, R.id.navigation_notifications);
        assertTrue(shown(home, R.id.notif));
        // Reaching the notifications tab this way stores the count too, just like tapping the tab
        // on Home.
        assertEquals(3, storedCount(home));
        assertNull(home.findViewById(2322));
    }

    @Test
    public void onResumeActsOnTheTabChosenInAnotherScreen() {
        // The controller is kept so that pause and resume can be driven by hand after the static
        // tab is set.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        idle();
        Home home = controller.get();

        // 2 makes onResume start the Amazon screen; Home.mNav is then reset to -1, so a later
        // resume does nothing.
        Home.mNav = 2;
        controller.pause().resume();
        assertEquals(Amazon.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals(-1, Home.mNav);

        Home.mNav = 3;
        controller.pause().resume();
        assertEquals(Souq.class.getName(), nextStarted(home).getComponent().getClassName());

        // 1 switches Home itself to the notifications tab instead of starting a screen, storing
        // the count as the tab does.
        Home.mNav = 1;
        controller.pause().resume();
        assertTrue(shown(home, R.id.notif));
        assertFalse(shown(home, R.id.home));
        assertEquals(3, storedCount(home));
        assertNull(home.findViewById(2322));
        assertEquals(-1, Home.mNav);
    }
}
