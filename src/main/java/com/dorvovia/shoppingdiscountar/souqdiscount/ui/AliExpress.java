/*
 * Lets the user pick a category and optional search text, then either opens a fixed link in the
 * browser or starts AliAds for that category. Category names come from a local database opened in
 * onCreate and closed in onDestroy. The spinner lists "All Sections" followed by those names, and
 * the send button maps the selected position back to a database row whose third column supplies
 * the category id. AliAds is started for a result, and the code it returns reselects a bottom tab
 * here; that tab's listener records the choice in Home.mNav and closes this screen. Banner,
 * interstitial and analytics setup run once in onCreate.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvovia.shoppingdiscountar.souqdiscount.R;
import com.dorvovia.shoppingdiscountar.souqdiscount.YourAppClass;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.dorvovia.shoppingdiscountar.souqdiscount.database.Adapter;
import com.dorvovia.shoppingdiscountar.souqdiscount.database.MySpinnerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AliExpress extends AppCompatActivity {

    private Spinner mSpinnerCat;

    /**
     * Opened in initDataBase. Both the spinner setup and the send button query it, so it must stay
     * open until onDestroy.
     */
    private Adapter mDbHelper;
    private Cursor mCategoryCursor;
    private InterstitialAd mInterstitialAd;
    /**
     * Category id read from the selected row on each send and passed to AliAds as "catId".
     */
    private String tag = "";
    private Button btnSend;
    private int mId;
    private TextView mTitleC, mOts;
    private Typeface mFont;
    private EditText edSearch, edSearchAr;

    /**
     * Writes the static Home.mNav before finishing: home gives 0 and keeps this screen open,
     * dashboard gives 2, notifications gives 1. These values differ from the result codes AliAds
     * returns for the same tabs (4 and 2).
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @SuppressLint("ResourceType")
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    Home.mNav = 0;
                    return true;

                case R.id.navigation_dashboard:
                    Home.mNav = 2;
                    finish();
                    return true;

                case R.id.navigation_notifications:
                    Home.mNav = 1;
                    finish();
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expr);
        getSupportActionBar().hide();

        mFont = Typeface.createFromAsset(getAssets(), Constant.FONT_JANNA);

        // initDataBase must come before initSpinnerCat, which queries it. initView must come
        // before initSpinnerCat and initSend, whose listeners use the search fields and labels it
        // looks up.
        initNavigation();
        initDataBase();
        initView();
        initBack();
        initSpinnerCat();
        initSend();
        intPub();
        intTracker();

        ((TextView) findViewById(R.id.head1)).setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/tamsha.otf"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initDataBase.
        mDbHelper.close();
    }

    /**
     * Applies the custom font to both the large and the small label of each tab by looking up the
     * label views inside each item's view. The listener is attached before home is selected below.
     */
    private void initNavigation() {
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Typeface font = Typeface.createFromAsset(getAssets(), Constant.FONT_JANNA);
        ((TextView) navigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.largeLabel)).setTypeface(font);
        ((TextView) navigation.findViewById(R.id.navigation_notifications).findViewById(R.id.largeLabel)).setTypeface(font);
        ((TextView) navigation.findViewById(R.id.navigation_home).findViewById(R.id.largeLabel)).setTypeface(font);
        ((TextView) navigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.smallLabel)).setTypeface(font);
        ((TextView) navigation.findViewById(R.id.navigation_notifications).findViewById(R.id.smallLabel)).setTypeface(font);
        ((TextView) navigation.findViewById(R.id.navigation_home).findViewById(R.id.smallLabel)).setTypeface(font);

        // Home is the only tab whose listener case keeps this screen open, and it is shown
        // selected while the screen is up.
        navigation.setSelectedItemId(R.id.navigation_home);
    }

    /**
     * Only the result code is checked, not request code 1. A back press in AliAds returns
     * RESULT_CANCELED, which selects no tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AliAds closes on its notifications tab with 2 and on its dashboard tab with 4; the same
        // tab is selected here, so the listener above tells Home and closes this screen.
        BottomNavigationView navigation = findViewById(R.id.navigation);
        if (resultCode == 2) {
            navigation.setSelectedItemId(R.id.navigation_notifications);
        } else if (resultCode == 4) {
            navigation.setSelectedItemId(R.id.navigation_dashboard);
        }
    }

    /**
     * Same reporting as in AliAds, but under the screen name "AliExpress".
     */
    private void intTracker() {
        // Obtain the shared Tracker instance.
        YourAppClass application = (YourAppClass) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("AliExpress");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Same clock-based choice between two ad configurations as in AliAds. Here the interstitial
     * shows when Splash.mShowPub reaches Splash.MaxPub rather than 2.
     */
    private void intPub() {
        AdView mAdView2 = findViewById(R.id.adView2);
        AdView mAdView1 = findViewById(R.id.adView1);
        mInterstitialAd = new InterstitialAd(AliExpress.this);
        if (System.currentTimeMillis() / 2 % 2 == 0) {
            MobileAds.initialize(AliExpress.this, getString(R.string.ad_me));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            if (mAdView1 != null) {
                mAdView1.loadAd(adRequest1);
                mAdView1.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_me));
            mAdView2.setVisibility(View.GONE);
        } else {
            MobileAds.initialize(AliExpress.this, getString(R.string.ad_client));
            AdRequest adRequest2 = new AdRequest.Builder().build();
            if (mAdView2 != null) {
                mAdView2.loadAd(adRequest2);
                mAdView2.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_client));
            mAdView1.setVisibility(View.GONE);
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Counting only this screen's loads, after a reset to 1 it takes MaxPub -
                        // 1 loads that just increment before a load shows the ad. For example, if
                        // MaxPub were 3, the loads give 1→2, 2→3, then show.
                        if (Splash.mShowPub == Splash.MaxPub) {
                            Splash.mShowPub = 1;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mInterstitialAd != null)
                                        mInterstitialAd.show();
                                }
                            }, Splash.TIMEOpen);
                        } else {
                            Splash.mShowPub++;
                        }
                    }
                }, TimeUnit.SECONDS.toMillis(10));
            }
        });
    }

    /**
     * createDatabase runs before open on every onCreate, and the helper kept in mDbHelper is
     * closed in onDestroy.
     */
    private void initDataBase() {
        mDbHelper = new Adapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
    }

    /**
     * Looks up the search fields and labels that the spinner listener and send button use later.
     * mTitleV is only styled and is not kept in a field.
     */
    private void initView() {
        ((TextView) findViewById(R.id.head1)).setTypeface(mFont);
        TextView mTitleV = findViewById(R.id.title_local_v);
        mTitleC = findViewById(R.id.title_local_c);
        mOts = findViewById(R.id.ots);

        edSearch = findViewById(R.id.ed_search);
        edSearchAr = findViewById(R.id.ed_search_ar);
        mTitleV.setTypeface(mFont);
        mTitleC.setTypeface(mFont);

        edSearch.setTypeface(mFont);
        edSearchAr.setTypeface(mFont);

        mOts.setTypeface(mFont);


    }

    private void initBack() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Position 0 is "All Sections", so cursor row n appears at position n + 1. The loop reads
     * column 1 before moving, so it relies on getAllAli returning a cursor already on its first
     * row. It runs getCount times, and the cursor is closed once the names are copied.
     */
    private void initSpinnerCat() {
        mSpinnerCat = findViewById(R.id.spinner_cat);
        mCategoryCursor = mDbHelper.getAllAli();
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("All Sections");
        for (int i = 0; i < mCategoryCursor.getCount(); i++) {
            spinnerArray.add(mCategoryCursor.getString(1));
            mCategoryCursor.moveToNext();
        }
        mCategoryCursor.close();

        mSpinnerCat.setAdapter(new MySpinnerAdapter(this, R.layout.list_item, spinnerArray));

        mSpinnerCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any real category shows the Latin search field and its label. edSearchAr and
                // mOts are hidden in both branches.
                if (i != 0) {
                    edSearch.setVisibility(View.VISIBLE);
                    mTitleC.setVisibility(View.VISIBLE);
                    mOts.setVisibility(View.GONE);
                    edSearchAr.setVisibility(View.GONE);
                } else {
                    edSearch.setVisibility(View.GONE);
                    mTitleC.setVisibility(View.GONE);
                    mOts.setVisibility(View.GONE);
                    edSearchAr.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initSend() {
        btnSend = findViewById(R.id.btn_serd);
        btnSend.setTypeface(mFont);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ar ends as "0" with no search text, "2" when edSearch has text (edSearch wins
                // when both do), and "1" when only edSearchAr has text. For example, edSearch "
                // bag " gives ar "2" and search "bag".
                String ar = "0";
                String search = "";
                // "All Sections" opens a fixed link in the browser instead of AliAds.
                if (mSpinnerCat.getSelectedItemPosition() == 0) {
                    String Url = "http://s.click.aliexpress.com/e/cM5DbcVw";
                    if (!Url.contains("http://")) {
                        Url = "http://" + "http://s.click.aliexpress.com/e/cM5DbcVw";
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
                    startActivity(browserIntent);
                } else {

                    if (edSearch.getText().toString().trim().isEmpty()) {
                        if (!edSearchAr.getText().toString().trim().isEmpty()) {
                            ar = "1";
                            search = edSearchAr.getText().toString().trim();
                        }
                    } else {
                        ar = "2";
                        search = edSearch.getText().toString().trim();
                    }
                    // Looks the row up by the spinner position as text, so position 3 queries "3".
                    // Reading column 2 straight away relies on getOneAli returning a cursor
                    // already on its row.
                    Cursor cursor = mDbHelper.getOneAli(String.valueOf(mSpinnerCat.getSelectedItemPosition()));
                    tag = cursor.getString(2);
                    cursor.close();

                    // "mac" is always set, "" when there is no search text, which AliAds treats as
                    // no keyword filter. AliAds calls equals on it, so it must not be null. The ar
                    // flag travels as "lan".
                    Intent i = new Intent(AliExpress.this, AliAds.class);
                    i.putExtra("catId", tag);
                    i.putExtra("mac", search);
                    i.putExtra("lan", ar);
                    // Request code 1; the reply arrives in onActivityResult.
                    startActivityForResult(i, 1);
                }

            }
        });
    }

    /**
     * Letters of any script count, and only the plain space counts as whitespace; an empty string
     * returns true. For example, "new bag" is true, while "bag2" and "a\tb" are false.
     */
    public static boolean onlyLettersSpaces(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            // If the char is a letter or space char than continue
            // checking the rest of the sting.
            if (Character.isLetter(c) || c == ' ') {
                continue;
            } else {
                return false;
            }
        }

        // After checking all the char and the program did not return then
        // the string contains only letters and/or space chars.
        return true;
    }

    /**
     * Percent-encodes s as form data, where a space becomes "+". Java always supports UTF-8, so in
     * practice the fallback of returning s unchanged does not run.
     */
    private String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * True when every character is in the Latin, Latin-1, Latin Extended-A or General Punctuation
     * blocks. An empty string returns false.
     */
    public static boolean isEnglish(String Str) {
        boolean lang = false;
        char[] arr = Str.toCharArray();
        Character.UnicodeBlock aBlock;
        for (char anArr : arr) {
            aBlock = Character.UnicodeBlock.of(anArr);
            // Example: "café" passes because é is in LATIN_1_SUPPLEMENT, and "a–b" passes because
            // the en dash is in GENERAL_PUNCTUATION. Any Arabic letter fails at once.
            lang = aBlock == Character.UnicodeBlock.BASIC_LATIN
                    || aBlock == Character.UnicodeBlock.LATIN_1_SUPPLEMENT
                    || aBlock == Character.UnicodeBlock.LATIN_EXTENDED_A
                    || aBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION;
            if (!lang)
                return false;
        }
        return lang;
    }
}
