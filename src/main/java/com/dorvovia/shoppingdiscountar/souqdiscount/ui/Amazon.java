/*
 * Shows a screen where the user picks a segment and a category from a spinner, then opens that
 * category's link in a browser. onCreate wires the bottom navigation, fonts, back button,
 * database, send button, segment buttons and spinner, then starts ads and sends an analytics
 * screen view. The database opened here feeds both the spinner labels and the link lookup, and it
 * is closed in onDestroy. The isUsa flag, set by the segment buttons, tells the send handler which
 * category table matches the spinner's current list, so the two must change together.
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

import java.util.ArrayList;
import java.util.List;

public class Amazon extends AppCompatActivity {

    /**
     * False until radioHal is clicked; initSpinnerCat loads the uk table, so the default matches
     * the first list shown.
     */
    private boolean isUsa;
    private RadioButton radioHal, radioDim;
    private Button btnSend;
    private Spinner mSpinnerCat;

    private InterstitialAd mInterstitialAd;
    private Adapter mDbHelper;
    /**
     * Reassigned on every list load and closed right after its labels are read, so it never stays
     * open between calls.
     */
    private Cursor mCategoryCursor;
    private Typeface mFont;
    private SegmentedGroup mSegmentedGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amazon);
        getSupportActionBar().hide();

        mFont = Typeface.createFromAsset(getAssets(), Constant.FONT_JANNA);

        initNavigation();
        initView();
        initBack();
        // Must run before initSpinnerCat, which queries mDbHelper at once; initSend and
        // initRadioButton only read the spinner and group inside click handlers, so they can be
        // wired earlier.
        initDataBase();
        initSend();
        initRadioButton();

         initSpinnerCat();

        intPub();
        intTracker();
        // Runs after initView, so this face replaces the mFont face set on head1 there.
        TextView view1=((TextView) findViewById(R.id.head1));
        view1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tamsha.otf"));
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

            // Home keeps this screen open; the other two items store a value in the static
            // Home.mNav and then finish this activity.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    return true;

                case R.id.navigation_dashboard:
                    Home.mNav = 3;
                    finish();
                    return true;

                case R.id.navigation_notifications:
                    Home.mNav = 1;
                    finish();
                    return true;
            }
            // Any other id returns false, so that item is not shown as selected.
            return false;
        }
    };

    private void initNavigation() {
        BottomNavigationView navigation =  findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        Typeface myFont = Typeface.createFromAsset(getAssets(), Constant.FONT_JANNA);
        // Each item view holds both a largeLabel and a smallLabel; both get the font so the
        // selected and unselected states look the same.
        TextView labelTextView = (TextView) navigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.largeLabel);
        labelTextView.setTypeface(myFont);
        labelTextView = (TextView) navigation.findViewById(R.id.navigation_notifications).findViewById(R.id.largeLabel);
        labelTextView.setTypeface(myFont);
        labelTextView = (TextView) navigation.findViewById(R.id.navigation_home).findViewById(R.id.largeLabel);
        labelTextView.setTypeface(myFont);

        labelTextView = (TextView) navigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.smallLabel);
        labelTextView.setTypeface(myFont);
        labelTextView = (TextView) navigation.findViewById(R.id.navigation_notifications).findViewById(R.id.smallLabel);
        labelTextView.setTypeface(myFont);
        labelTextView = (TextView) navigation.findViewById(R.id.navigation_home).findViewById(R.id.smallLabel);
        labelTextView.setTypeface(myFont);

        // Set after the listener is attached; if the listener fires here, the home case returns
        // true and nothing finishes.
        navigation.setSelectedItemId(R.id.navigation_home);

    }

    private void intTracker() {
        Tracker t = ((YourAppClass) getApplication()).getDefaultTracker();
        // Reports one screen view under this fixed name each time the activity is created.
        t.setScreenName("Amazon");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void intPub() {
        AdView adView2 = (AdView) findViewById(R.id.adView2);
        AdView adView1 = (AdView) findViewById(R.id.adView1);
        mInterstitialAd = new InterstitialAd(this);

        // Picks one of two ad setups from bit 1 of the clock, so each is chosen about half the
        // time: 1000 ms gives 500, even, first branch; 1002 ms gives 501, odd, second branch.
        if ((System.currentTimeMillis() / 2) % 2 == 0) {
            MobileAds.initialize(this, getString(R.string.ad_me));
            AdRequest adRequest = new AdRequest.Builder().build();
            if (adView1!=null) {
                adView1.loadAd(adRequest);
                adView1.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_me));
            // Each branch loads one banner and hides the other, so only one banner view is shown.
            adView2.setVisibility(View.GONE);

        } else {
            MobileAds.initialize(this, getString(R.string.ad_client));
            AdRequest adRequest = new AdRequest.Builder().build();
            if (adView2!=null) {
                adView2.loadAd(adRequest);
                adView2.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_client));
            adView1.setVisibility(View.GONE);

        }

        // Loading is asynchronous, so the listener attached next still receives onAdLoaded.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Ten seconds after each load, the static counter shared through Splash decides
                // whether the ad is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The ad is shown only when the counter has reached MaxPub; the counter
                        // then restarts at 1. With MaxPub 3, loads move it 1 to 2, 2 to 3, and the
                        // third load shows the ad.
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
                            // Below MaxPub the loaded ad is skipped and only the count moves on.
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


    private void initDataBase() {
        mDbHelper = new Adapter(this);
        // createDatabase runs before open so the database exists when it is opened.
        mDbHelper.createDatabase();
        mDbHelper.open();
    }

    private void initView() {
        ((TextView) findViewById(R.id.head1)).setTypeface(mFont);

        TextView title_b = (TextView) findViewById(R.id.title_local_b);
        TextView title_v = (TextView) findViewById(R.id.title_local_v);
        TextView title_c = (TextView) findViewById(R.id.title_local_c);

        title_b.setTypeface(mFont);
        title_v.setTypeface(mFont);
        title_c.setTypeface(mFont);

    }

    private void initBack() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSpinnerCat() {

        mSpinnerCat = (Spinner) findViewById(R.id.spinner_cat);

        // The spinner starts with the uk table, which is why isUsa starts false.
        mCategoryCursor = mDbHelper.getAllcatuk();
        List<String> list = new ArrayList<>();

        // getString is read before moveToNext, so the cursor must already be on its first row.
        // Column 1 holds the label.
        for (int i = 0; i < mCategoryCursor.getCount(); i++) {
            list.add(mCategoryCursor.getString(1));
            mCategoryCursor.moveToNext();
        }
        mCategoryCursor.close();

        // Spinner positions follow cursor row order, which initSend turns back into a category id.
        MySpinnerAdapter s = new MySpinnerAdapter(this, R.layout.list_item, list);
        mSpinnerCat.setAdapter(s);

    }

    private void initRadioButton() {
        mSegmentedGroup = (SegmentedGroup) findViewById(R.id.segmentedbv);
        radioHal = (RadioButton) findViewById(R.id.radio_hal);
        radioDim = (RadioButton) findViewById(R.id.radio_dim);
        radioDim.setTypeface(mFont);
        radioHal.setTypeface(mFont);
        radioDim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the spinner from the uk table; the cursor is read from its current row,
                // like in initSpinnerCat.
                isUsa = false;
                mCategoryCursor = mDbHelper.getAllcatuk();
                Spinner s = (Spinner) findViewById(R.id.spinner_cat);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < mCategoryCursor.getCount(); i++) {
                    list.add(mCategoryCursor.getString(1));
                    mCategoryCursor.moveToNext();
                }
                mCategoryCursor.close();
                // Sets the adapter on the same spinner view held in mSpinnerCat, found again by
                // id.
                s.setAdapter(new MySpinnerAdapter(Amazon.this, R.layout.list_item, list));

            }
        });
        radioHal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rebuild as radioDim but from the usa table, with isUsa set so initSend
                // queries the matching table.
                isUsa = true;
                mCategoryCursor = mDbHelper.getAllcatusa();
                Spinner s = (Spinner) findViewById(R.id.spinner_cat);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < mCategoryCursor.getCount(); i++) {
                    list.add(mCategoryCursor.getString(1));
                    mCategoryCursor.moveToNext();
                }
                mCategoryCursor.close();
                MySpinnerAdapter s1 = new MySpinnerAdapter(Amazon.this, R.layout.list_item, list);
                mSpinnerCat.setAdapter(s1);
            }
        });
    }

    private void initSend() {
        btnSend = (Button) findViewById(R.id.btn_serd);
        btnSend.setTypeface(mFont);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Zero-based position in the current list; it is made one-based below.
                int cat = mSpinnerCat.getSelectedItemPosition();

                // Position of the checked button inside the group. With none checked, the id is
                // -1, findViewById gives null and indexOfChild returns -1.
                int idRadio = mSegmentedGroup.indexOfChild(findViewById(mSegmentedGroup.getCheckedRadioButtonId()));

                Cursor oneCat;
                // The pre-increment turns position 0 into the id string "1", position 4 into "5",
                // and so on.
                if (isUsa)
                    oneCat = mDbHelper.getOneCatUSA("" + (++cat));
                else
                    oneCat = mDbHelper.getOneCatUk("" + (++cat));


                // Like the category cursor, oneCat is read without being moved, so the getOneCat
                // methods must return it already on its row. Index 0 reads column 10, index 1
                // reads column 9, and -1 reads column 11.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // The link column depends on the selected segment
                browserIntent.setData(Uri.parse(oneCat.getString((8 - idRadio) + 2)));
                // Closed before startActivity, once the link string has already been read.
                oneCat.close();
                startActivity(browserIntent);
            }
        });

    }


}
