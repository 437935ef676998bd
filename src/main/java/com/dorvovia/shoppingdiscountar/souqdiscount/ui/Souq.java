/*
 * Lets the user pick a country, a deals category and optional search text, then opens a built
 * deals link through an ACTION_VIEW intent. onCreate wires the views, the bottom navigation, a
 * database adapter that fills the category spinner, radio buttons that set mCountryPath and mId,
 * the send button, banner and interstitial ads and a screen-view hit. The send handler joins
 * mHost, mCountryPath, the search text or a category path read from the database, and
 * mAffiliateQuery; setPays turns mId into a country host only when search text is present.
 * Interstitial display is paced by static counters kept in Splash and shared with it.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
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

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Souq extends AppCompatActivity {

    private SegmentedGroup mSegmentedGroup;
    private RadioButton radioSa;
    private RadioButton radioEg;
    private RadioButton radioUAE;
    private Adapter mDbHelper;
    private Cursor mCategoryCursor;
    private Spinner mSpinnerCat;
    private EditText mEdSearch;
    private Button btnSend;
    private ArrayList<String> mCategories;
    /**
     * Selects the host in setPays: 0 and 1 have their own hosts, and any other value takes the
     * last one. It starts at 2 to match the default mCountryPath segment.
     */
    private int mId = 2;

    private String mUrl;
    /**
     * Reset to this default host by the send branches without search text; setPays replaces it
     * when search text is given.
     */
    private String mHost = "https://deals.souq.com/";
    /**
     * The country path segment, changed only by the radio button listeners, always together with
     * mId.
     */
    private String mCountryPath = "sa-en/";
    /**
     * Appended as the query string without passing through encode, so it must already be valid
     * query text.
     */
    private String mAffiliateQuery = "phgid=1100l7AS&pubref=andro||||&utm_source=affiliate_hub&utm_medium=cpt&utm_content=affiliate&utm_campaign=100l2&u_type=text&u_title=&u_c=&u_fmt=&u_a=1100l2805&u_as=andro||||";
    private InterstitialAd mInterstitialAd;
    private Typeface mFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_souq);
        getSupportActionBar().hide();
        // mFont must be created before the init calls below, because each of them applies it to
        // its views.
        mFont = Typeface.createFromAsset(getAssets(), Constant.FONT_JANNA);
        initView();
        initNavigation();
        initBack();
        // initDataBase has to run before initSpinnerCat, which reads the categories through
        // mDbHelper, and before any send click queries it.
        initDataBase();
        initSend();
        initRadioButton();
        initSpinnerCat();
        intPub();
        intTracker();
        // initView already gave head1 mFont; this later call replaces it with another asset font,
        // so this one is what shows.
        TextView head1 = (TextView) this.findViewById(R.id.head1);
        Typeface fontHead1 = Typeface.createFromAsset(getAssets(), "fonts/tamsha.otf");
        head1.setTypeface(fontHead1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initDataBase.
        mDbHelper.close();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @SuppressLint("ResourceType")
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // The home item keeps this screen open with Home.mNav at 0; the other two items store
            // 2 or 1 in the static Home.mNav and then close this screen.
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
            // Returning false for any other item leaves it unselected.
            return false;
        }

    };

    private void initNavigation() {
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Typeface font = Typeface.createFromAsset(getAssets(), Constant.FONT_JANNA);
        // Each menu item's view holds a large and a small label, found by the largeLabel and
        // smallLabel ids; all six get the same font.
        TextView navigation_dashboard_large = (TextView) navigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.largeLabel);
        TextView navigation_notifications_large = (TextView) navigation.findViewById(R.id.navigation_notifications).findViewById(R.id.largeLabel);
        TextView navigation_home_large = (TextView) navigation.findViewById(R.id.navigation_home).findViewById(R.id.largeLabel);
        navigation_dashboard_large.setTypeface(font);
        navigation_notifications_large.setTypeface(font);
        navigation_home_large.setTypeface(font);

        TextView navigation_dashboard_small = (TextView) navigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.smallLabel);
        TextView navigation_notifications_small = (TextView) navigation.findViewById(R.id.navigation_notifications).findViewById(R.id.smallLabel);
        TextView navigation_home_small = (TextView) navigation.findViewById(R.id.navigation_home).findViewById(R.id.smallLabel);
        navigation_dashboard_small.setTypeface(font);
        navigation_notifications_small.setTypeface(font);
        navigation_home_small.setTypeface(font);
        // The listener is already attached, so this selection also runs it and sets Home.mNav to
        // 0.
        navigation.setSelectedItemId(R.id.navigation_home);

    }

    private void intTracker() {
        // Obtain the shared Tracker instance.
        YourAppClass application = (YourAppClass) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Souq");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void intPub() {
        final AdView mADV2 = (AdView) findViewById(R.id.adView2);
        final AdView mADV = (AdView) findViewById(R.id.adView1);
        mInterstitialAd = new InterstitialAd(this);
        // Dividing the millisecond clock by 2 and taking it modulo 2 picks one of two ad unit sets
        // at about even odds. For example 1004 ms gives 502, which is even, so the first branch
        // runs; 1006 ms gives 503, which is odd, so the second runs. The chosen banner loads and
        // shows while the other is hidden.
        if (System.currentTimeMillis() / 2 % 2 == 0) {
            MobileAds.initialize(this, getString(R.string.ad_me));
            AdRequest adRequest = new AdRequest.Builder().build();
            if (mADV != null) {
                mADV.loadAd(adRequest);
                mADV.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_me));
            mADV2.setVisibility(View.GONE);

        } else {
            MobileAds.initialize(this, getString(R.string.ad_client));
            AdRequest adRequest = new AdRequest.Builder().build();
            if (mADV2 != null) {
                mADV2.loadAd(adRequest);
                mADV2.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_client));
            mADV.setVisibility(View.GONE);

        }

        // The interstitial is loaded with the unit id chosen above, so setAdUnitId has to come
        // before this call.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Ten seconds after each load, the shared Splash.mShowPub counter is checked.
                // Starting from 1, the first two loads raise it to 2 and then 3; the third finds
                // it equal to MaxPub, resets it to 1 and shows the ad TIMEOpen ms later. So with
                // the values in Splash, one loaded interstitial in three is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Splash.mShowPub == Splash.MaxPub) {
                            Splash.mShowPub = 1;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mInterstitialAd != null) {
                                        mInterstitialAd.show();
                                    }
                                }
                            }, Splash.TIMEOpen);
                        } else {
                            Splash.mShowPub++;
                        }
                    }
                }, 10000);

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * createDatabase runs before open; the opened adapter serves initSpinnerCat and the send
     * handler, and onDestroy closes it.
     */
    private void initDataBase() {
        mDbHelper = new Adapter(Souq.this);
        mDbHelper.createDatabase();
        mDbHelper.open();

    }

    private void initView() {
        TextView head1 = (TextView) this.findViewById(R.id.head1);
        head1.setTypeface(mFont);
        TextView title1 = (TextView) this.findViewById(R.id.title_local_b);
        TextView title2 = (TextView) this.findViewById(R.id.title_local_v);
        TextView title3 = (TextView) this.findViewById(R.id.title_local_c);
        mEdSearch = (EditText) this.findViewById(R.id.ed_search);
        title1.setTypeface(mFont);
        title2.setTypeface(mFont);
        title3.setTypeface(mFont);
        mEdSearch.setTypeface(mFont);
    }

    private void initBack() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initSpinnerCat() {
        mSpinnerCat = (Spinner) this.findViewById(R.id.spinner_cat);
        initCategories(mDbHelper.getAllSouq());
    }


    private void initRadioButton() {
        mSegmentedGroup = (SegmentedGroup) this.findViewById(R.id.segmentedbv);
        radioSa = (RadioButton) findViewById(R.id.radio_sa);
        radioEg = (RadioButton) findViewById(R.id.radio_eg);
        radioUAE = (RadioButton) findViewById(R.id.radio_uae);
        radioEg.setTypeface(mFont);
        radioSa.setTypeface(mFont);
        radioUAE.setTypeface(mFont);
        radioUAE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountryPath = "ae-en/";
                mId = 0;
            }
        });
        radioEg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountryPath = "eg-en/";
                mId = 1;
            }
        });
        radioSa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountryPath = "sa-en/";
                mId = 2;
            }
        });
    }

    /**
     * Position 0 of the spinner is always "All Sections", and positions from 1 hold the column 1
     * values of the cursor rows in order. For example, a cursor with 3 rows gives 4 entries. The
     * cursor is closed here, so callers must not reuse it.
     */
    private void initCategories(Cursor mCursor) {
        ArrayList<String> names = new ArrayList<>();
        names.add("All Sections");
        for (int i = 0; i < mCursor.getCount(); i++) {
            String name = mCursor.getString(1);
            names.add(name);
            mCursor.moveToNext();
        }
        mCursor.close();

        MySpinnerAdapter mMySpinnerAdapter = new MySpinnerAdapter(this,
                R.layout.list_item, names);
        mSpinnerCat.setAdapter(mMySpinnerAdapter);


    }

    private void initSend() {
        btnSend = (Button) this.findViewById(R.id.btn_serd);
        btnSend.setTypeface(mFont);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 means no category is chosen, so the link uses only the country and,
                // if given, the search text.
                int position = mSpinnerCat.getSelectedItemPosition();
                if (position == 0) {
                    if (mEdSearch.getText().toString().trim().isEmpty()) {
                        mHost = "https://deals.souq.com/";
                        // Without search text the default host and the country path are used,
                        // followed by "?" and the affiliate query.
                        mUrl = mHost + mCountryPath + "?" + mAffiliateQuery;
                    } else {
                        // setPays must come before mUrl is built because it replaces mHost with
                        // the country host. The branches without search text instead reset mHost
                        // to the default host.
                        setPays();
                        mUrl = mHost + mCountryPath + encode(mEdSearch.getText().toString())
                                + "/%D9%83%D9%84-%D8%A7%D9%84%D8%B9%D8%B1%D9%88%D8%B6/a-d/s/?" + mAffiliateQuery;

                    }


                } else {
                    // The spinner position is passed as a string to getOneSouq. For example, the
                    // second category sits at position 2, so "2" is passed.
                    String pos = String.valueOf(position);
                    Cursor mCursor = mDbHelper.getOneSouq(pos);
                    if (mEdSearch.getText().toString().trim().isEmpty()) {
                        // Column 3 is the category's deals path. It may already carry a query, so
                        // mAffiliateQuery is joined with "&" instead of "?". For example, "x?a=1"
                        // becomes "x?a=1&phgid=...".
                        String mT = mCursor.getString(3);
                        mHost = "https://deals.souq.com/";
                        if (mT.contains("?")) {
                            mUrl = mHost + mCountryPath + mT + "&" + mAffiliateQuery;
                        } else {
                            mUrl = mHost + mCountryPath + mT + "?" + mAffiliateQuery;
                        }
                    } else {
                        // With search text, the link is the country host, the country path, the
                        // encoded search text, the encoded column 2 value and a fixed path, with
                        // no query string added.
                        String mT = mCursor.getString(2);
                        setPays();
                        if (mT.contains("?")) {
                            mUrl = mHost + mCountryPath + encode(mEdSearch.getText().toString().trim()) + "/" + encode(mCursor.getString(2)) + "/%D9%83%D9%84-%D8%A7%D9%84%D8%B9%D8%B1%D9%88%D8%B6/a-t-d/s/";
                        } else {
                            mUrl = mHost + mCountryPath + encode(mEdSearch.getText().toString().trim()) + "/" + encode(mCursor.getString(2)) + "/%D9%83%D9%84-%D8%A7%D9%84%D8%B9%D8%B1%D9%88%D8%B6/a-t-d/s/";

                        }

                    }
                    // The single-row cursor is closed only after all the column reads above.
                    mCursor.close();
                }
                // mUrl has been set in every branch above before the intent is built.
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(mUrl));
                startActivity(mIntent);

            }
        });
    }

    /**
     * mId 0 gives the UAE host, 1 gives the Egypt host, and any other value, including the default
     * 2, gives the Saudi host.
     */
    private void setPays() {
        if (mId == 0) {
            mHost = "https://uae.souq.com/";
        } else if (mId == 1) {
            mHost = "https://egypt.souq.com/";
        } else {
            mHost = "https://saudi.souq.com/";
        }
    }

    /**
     * URLEncoder uses form encoding, so a space becomes "+"; for example "red shoes" becomes
     * "red+shoes". UTF-8 is a standard charset in Java, and if the exception is thrown anyway, the
     * raw text is returned.
     */
    private String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return text;
        }
    }

}
