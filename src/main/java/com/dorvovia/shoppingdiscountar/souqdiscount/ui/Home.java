package com.dorvovia.shoppingdiscountar.souqdiscount.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvovia.shoppingdiscountar.souqdiscount.R;
import com.dorvovia.shoppingdiscountar.souqdiscount.YourAppClass;
import com.dorvovia.shoppingdiscountar.souqdiscount.adapter.NotifAdapter;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.DialogView;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity {

    public static int mNav=-1;
    /**
     * Static, so the unread count is shared across all Home instances. It is set to 0 whenever the
     * notifications tab is shown.
     */
    public static int mCount=0;

    public ArrayList<HashMap<String, String>> mArrayListNotif;

    private EditText mName,mMail,mContent;
    private RecyclerView mListNotif;

    private BottomNavigationView mNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().hide();

        // Order matters. initFont reads the views initView looks up, and it selects the home item
        // through the listener initView installs. initData runs after initFont so that head1–head3
        // end up with the tamsha font rather than the shared one.
        initView();
        initFont();
        initListener();
        initNotif();
        initMail();
        initData();

        intPub();
        intTracker();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // mNav is static and consumed once. It is reset to -1 before acting, so a later resume
        // does not repeat the same jump.
        if(mNav==1)
        {
            mNav=-1;
            mNavigation.setSelectedItemId(R.id.navigation_notifications);
            findViewById(R.id.home).setVisibility(View.GONE);
            findViewById(R.id.quest).setVisibility(View.GONE);
            findViewById(R.id.notif).setVisibility(View.VISIBLE);
            SharedPreferences pref = getSharedPreferences("AXQQDD", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Recording the current list size here is what makes the next fetch count only items
            // beyond it as unread.
            editor.putInt("notif", mArrayListNotif.size());
            editor.apply();

                // Remove notification badge
            mCount=0;
            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) mNavigation.getChildAt(0);
            View v = bottomNavigationMenuView.getChildAt(1);
            BottomNavigationItemView itemView = (BottomNavigationItemView) v;
            // 2322 is the id addBadge gives the badge view. The two values must stay equal, or the
            // badge is never removed.
            itemView.removeView(findViewById(2322));
        }
        else if(mNav==2)
        {
            mNav=-1;
            mNavigation.setSelectedItemId(R.id.navigation_home);
            startActivity(new Intent(this, Amazon.class));
        }
        else if(mNav==3)
        {
            mNav=-1;
            mNavigation.setSelectedItemId(R.id.navigation_home);
            startActivity(new Intent(this, Souq.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ads closes on its notifications tab with 2 and on its dashboard tab with 4; the same tab
        // is selected here, so this screen's listener shows the notifications or the feedback form.
        if(resultCode==2)
            mNavigation.setSelectedItemId(R.id.navigation_notifications);
        else if(resultCode==4)
            mNavigation.setSelectedItemId(R.id.navigation_dashboard);
    }

    private  void intTracker()
    {
        // Obtain the shared Tracker instance.
        YourAppClass application = (YourAppClass) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Home");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private  void intPub()
    {
        final AdView mAdView = (AdView) findViewById(R.id.adView2);
        final AdView mAdView1 = (AdView) findViewById(R.id.adView1);

        // Each ad view is loaded only if the current layout contains it.
        MobileAds.initialize(this, getString(R.string.ad_me));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        if(mAdView1!=null) {
            mAdView1.loadAd(adRequest1);
            mAdView1.setVisibility(View.VISIBLE);
        }

        MobileAds.initialize(this, getString(R.string.ad_client));
        AdRequest adRequest = new AdRequest.Builder().build();
        if(mAdView!=null) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {

        mNavigation = (BottomNavigationView) findViewById(R.id.navigation);

        mName=(EditText) findViewById(R.id.name);
        mMail=(EditText) findViewById(R.id.mail);
        mContent=(EditText) findViewById(R.id.content);

        mNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    private void initFont() {

        Typeface tf=Typeface.createFromAsset(getAssets(), Constant.FONT_JANNA);
        ((TextView)mNavigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.largeLabel)).setTypeface(tf);
        ((TextView)mNavigation.findViewById(R.id.navigation_notifications).findViewById(R.id.largeLabel)).setTypeface(tf);
        ((TextView)mNavigation.findViewById(R.id.navigation_home).findViewById(R.id.largeLabel)).setTypeface(tf);

        ((TextView)mNavigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.smallLabel)).setTypeface(tf);
        ((TextView)mNavigation.findViewById(R.id.navigation_notifications).findViewById(R.id.smallLabel)).setTypeface(tf);
        ((TextView)mNavigation.findViewById(R.id.navigation_home).findViewById(R.id.smallLabel)).setTypeface(tf);

        ((TextView)findViewById(R.id.head1)).setTypeface(tf);
        ((TextView)findViewById(R.id.head2)).setTypeface(tf);
        ((TextView)findViewById(R.id.head3)).setTypeface(tf);

        ((TextView)findViewById(R.id.tag1)).setTypeface(tf);
        ((TextView)findViewById(R.id.tag3)).setTypeface(tf);
        ((TextView)findViewById(R.id.tag4)).setTypeface(tf);
        ((TextView)findViewById(R.id.tag5)).setTypeface(tf);

        mName.setTypeface(tf);
        mMail.setTypeface(tf);
        mContent.setTypeface(tf);
        ((Button)findViewById(R.id.btn_send)).setTypeface(tf);

        // Selecting through the listener also sets the home panel visible.
        mNavigation.setSelectedItemId(R.id.navigation_home);
    }

    private void initData()
    {
        findViewById(R.id.home).setVisibility(View.VISIBLE);
        findViewById(R.id.notif).setVisibility(View.GONE);
        findViewById(R.id.quest).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.head1)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tamsha.otf"));
        ((TextView)findViewById(R.id.head2)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tamsha.otf"));
        ((TextView)findViewById(R.id.head3)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tamsha.otf"));

    }

    private void initListener()
    {
        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/6WW3IJ"));
                startActivity(browserIntent);
            }
        });

        findViewById(R.id.bloc1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent page=new Intent(Home.this, Amazon.class);
                startActivity(page);
            }
        });

        findViewById(R.id.bloc2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent page=new Intent(Home.this, AliExpress.class);
                startActivity(page);
            }
        });

        findViewById(R.id.bloc3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent page=new Intent(Home.this, Souq.class);
                startActivity(page);
            }
        });

        findViewById(R.id.bloc4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent page=new Intent(Home.this, Ads.class);
                startActivityForResult(page, 1);
            }
        });
    }

    private void initNotif()
    {
        mArrayListNotif = new ArrayList<>();
        mListNotif = (RecyclerView) findViewById(R.id.list_notif);
        new GetNotifApi(Constant.URL_NOTIF).execute();
    }

    private void initMail()
    {
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, and only the first empty one is reported.
                if(mName.getText().toString().isEmpty())
                {
                    DialogView.DialogErr(Home.this,getString(R.string.err_name));
                }
                else if(mMail.getText().toString().isEmpty())
                {
                    DialogView.DialogErr(Home.this,getString(R.string.err_mail));
                }
                else if(mContent.getText().toString().isEmpty())
                {
                    DialogView.DialogErr(Home.this,getString(R.string.err_content));
                }
                else {

                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "feedback@shop.example", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "A message from Shopping Discount Finder App");
                    // The text is copied into the extra here, so clearing the fields before the
                    // chooser opens does not change the message.
                    emailIntent.putExtra(Intent.EXTRA_TEXT,"Name :  "+mName.getText().toString()+"\nE-mail :  "+mMail.getText().toString()+"\nBody :  "+mContent.getText().toString());

                    mName.setText("");
                    mMail.setText("");
                    mContent.setText("");
                    startActivity(Intent.createChooser(emailIntent, "Send an Email ..."));
                }
            }
        });
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @SuppressLint("ResourceType")
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Exactly one of home, quest and notif is visible after each case. Returning true
            // marks the item selected; unknown ids return false and leave the selection as it was.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    findViewById(R.id.home).setVisibility(View.VISIBLE);
                    findViewById(R.id.notif).setVisibility(View.GONE);
                    findViewById(R.id.quest).setVisibility(View.GONE);
                    return true;
                case R.id.navigation_dashboard:
                    findViewById(R.id.home).setVisibility(View.GONE);
                    findViewById(R.id.notif).setVisibility(View.GONE);
                    findViewById(R.id.quest).setVisibility(View.VISIBLE);
                    return true;
                case R.id.navigation_notifications:
                    findViewById(R.id.home).setVisibility(View.GONE);
                    findViewById(R.id.quest).setVisibility(View.GONE);
                    findViewById(R.id.notif).setVisibility(View.VISIBLE);
                    SharedPreferences pref = getSharedPreferences("AXQQDD", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // Same bookkeeping as in onResume. Both places must write the same key and
                    // file that onPostExecute reads, or the unread count drifts.
                    editor.putInt("notif", mArrayListNotif.size());
                    editor.apply();

                    // Remove notification badge
                    mCount=0;
                    BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) mNavigation.getChildAt(0);
                    View v = bottomNavigationMenuView.getChildAt(1);
                    BottomNavigationItemView itemView = (BottomNavigationItemView) v;
                    itemView.removeView(findViewById(2322));
                    return true;
            }
            return false;
        }
    };

    private void initBadge(int Count)
    {
        addBadge(Count);
    }

    private void addBadge(int Count) {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) mNavigation.getChildAt(0);
        // The badge goes on the second menu item (index 1). Both removal sites look it up at the
        // same index, so reordering the menu means changing all three.
        View v = bottomNavigationMenuView.getChildAt(1);
        BottomNavigationItemView itemView = (BottomNavigationItemView) v;

        View badge = LayoutInflater.from(this)
                .inflate(R.layout.notification_badge, bottomNavigationMenuView, false);

        TextView text = (TextView) badge.findViewById(R.id.notifications_badge);
        text.setText(Count+"");
        badge.setId(2322);
        itemView.addView(badge);
    }

    /**
     * Fetches the notification list once per onCreate, fills mArrayListNotif, and sets the unread
     * badge from the count saved in preferences.
     */
    class GetNotifApi extends AsyncTask<String, Integer, HashMap<String, String>> {

        private String URL ;
        String[] response = null;
        String responseCode;
        String responseData;
        private JSONObject tab_item;

        public  GetNotifApi(String url) {
            URL = url;
        }
        @Override
        protected HashMap<String, String> doInBackground(String... args) {
            response = Tools.API_HTTP_GET( URL);
            responseCode = response[0];
            responseData = response[1];
            return null;
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            // On a JSONException the list keeps whatever was added before the failure. If the
            // outer object fails to parse, it is not cleared at all. The adapter below is still
            // installed either way.
            try {
                JSONObject jObj = new JSONObject(responseData);
                JSONArray notifs = new JSONArray(jObj.getString("notif"));
                mArrayListNotif.clear();
                for (int i = 0; i < notifs.length(); i++) {
                    tab_item = (JSONObject) notifs.get(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("notif_datetime", tab_item.getString("notif_datetime"));
                    map.put("notif_text", tab_item.getString("notif_text"));
                    map.put("notif_url", tab_item.getString("notif_url"));
                    mArrayListNotif.add(map);
                }

                //___****************** Notification
                SharedPreferences pref = getSharedPreferences("AXQQDD", MODE_PRIVATE);
                // The stored count is how many notifications existed when the user last opened the
                // tab. Only the surplus counts as unread: stored 5 and fetched 8 gives a badge of
                // 3. A stored 0 is treated like no stored value, so every fetched item counts.
                // With the tab already on screen these are seen, so their count is stored as when
                // the tab is opened.
                if(findViewById(R.id.notif).getVisibility()==View.VISIBLE)
                    pref.edit().putInt("notif", mArrayListNotif.size()).apply();
                int nbr=pref.getInt("notif", 0);
                if(nbr != 0)
                {
                    // A fetched list no longer than the stored count shows no badge, even if its
                    // items changed.
                    if(mArrayListNotif.size()>nbr)
                    {
                        mCount=mArrayListNotif.size()-nbr;
                        initBadge(mCount);
                    }
                    else
                        mCount=0;
                }
                else
                {
                    mCount=mArrayListNotif.size();
                    if(mCount>0)
                        initBadge(mCount);
                }
                //___****************** Notification

            } catch (JSONException err) {
                err.printStackTrace();
            }

            mListNotif.setLayoutManager( new LinearLayoutManager(Home.this));
            mListNotif.setAdapter(new NotifAdapter(Home.this,mArrayListNotif));
            // An empty list swaps the RecyclerView for the "no notifications" view.
            if(mArrayListNotif.size()==0)
            {
                findViewById(R.id.non_notif).setVisibility(View.VISIBLE);
                mListNotif.setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.non_notif).setVisibility(View.GONE);
                mListNotif.setVisibility(View.VISIBLE);
            }

        }
    }

}
