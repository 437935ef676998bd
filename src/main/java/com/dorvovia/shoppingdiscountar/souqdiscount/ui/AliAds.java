/*
 * Shows one page of discounted products for a category, optionally filtered by search text, and
 * opens a chosen product through a promotion link. onCreate builds the base request URL from the
 * intent extras, and every load appends pageIndex to it: onResume, pull-to-refresh and a scroll to
 * the list's end each start a GetApiLite task. GetApiLite and GetUrl both fetch on a background
 * thread through API_HTTP_GET. Back on the UI thread, GetApiLite replaces mData and rebuilds the
 * adapter, while GetUrl opens a browser. isLoading is raised when a GetApiLite is created and
 * cleared when either task finishes, and the scroll listener starts no further page while it is
 * up. Banner, interstitial and analytics setup run once in onCreate.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.dorvovia.shoppingdiscountar.souqdiscount.adapter.AdsAliAdapter;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.dorvovia.shoppingdiscountar.souqdiscount.listener.AliClickListener;
import com.dorvovia.shoppingdiscountar.souqdiscount.listener.VideoListener;
import com.dorvovia.shoppingdiscountar.souqdiscount.model.AdsModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the swipe-to-refresh listener and as both click listeners. onAliClick opens a product's
 * promotion link, and onClick does nothing.
 */
public class AliAds extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, VideoListener,
        AliClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private Typeface mFont;
    private TextView mEmpty;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Rows the adapter shows. Each GetApiLite response clears and refills it, so it holds one page
     * at a time, never pages appended to each other; GetUrl also clears it.
     */
    private ArrayList<AdsModel> mData;
    private InterstitialAd mInterstitialAd;

    /**
     * Request URL up to and including "pageNo=". It is assigned only in onCreate, from the intent
     * extras, and every load reuses it unchanged.
     */
    private String URL_AR;
    private String url = "";

    /**
     * Home is not handled, so tapping it returns false and the tab is not shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Dashboard and notifications close this screen and hand back a different result code
            // each (4 or 2); AliExpress, which started it for a result, selects the same tab.
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    setResult(4);
                    finish();
                    return true;

                case R.id.navigation_notifications:
                    setResult(2);
                    finish();
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_ali);
        getSupportActionBar().hide();

        mFont = Typeface.createFromAsset(getAssets(), Constant.FONT_JANNA);

        // initializeView must run before any load, because it creates mData and looks up the views
        // the tasks touch. The first load itself starts later, in onResume.
        initializeHead();
        initializeView();
        initBack();
        ((BottomNavigationView) findViewById(R.id.navigation)).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        intPub();
        intTracker();
        // Runs after initializeHead and initializeView, so this font replaces mFont on the title
        // and the empty text.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/tamsha.otf");
        ((TextView) findViewById(R.id.title)).setTypeface(font);
        ((TextView) findViewById(R.id.empty)).setTypeface(font);

        // An empty "mac" extra means no search text, so the keywords parameter is left out and the
        // whole category is listed. The search text is encoded for the query string.
        if (getIntent().getStringExtra("mac").equals("")) {
            // URL_AR ends with "pageNo=": each request appends the current pageIndex.
            URL_AR = Constant.URL_GATEWAY + "param2/" + "2/portals.open/api.listPromotionProduct/" + "YOUR_APP_KEY" +
                    "?fields=" + "productTitle,productUrl,imageUrl,discount" + "&categoryId=" +
                    getIntent().getStringExtra("catId") + "&pageSize=20&pageNo=";
        } else {
            URL_AR = Constant.URL_GATEWAY + "param2/" + "2/portals.open/api.listPromotionProduct/" + "YOUR_APP_KEY" +
                    "?fields=" + "productTitle,productUrl,imageUrl,discount" + "&categoryId=" + getIntent().getStringExtra("catId") +
                    "&keywords=" + Uri.encode(getIntent().getStringExtra("mac")) + "&pageSize=20&pageNo=";
        }

    }

    /**
     * Reports one screen view named "Ads" per onCreate through the application's default tracker.
     * The cast requires the app's Application class to be YourAppClass.
     */
    private void intTracker() {
        // Obtain the shared Tracker instance.
        YourAppClass application = (YourAppClass) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Ads");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Picks one of two ad configurations from the clock: currentTimeMillis()/2 % 2 is 0 or 1. For
     * example, 1000 ms gives 500 % 2 = 0 (first branch) and 1002 ms gives 501 % 2 = 1 (second).
     * The chosen branch initializes MobileAds with its own app string, then loads and shows its
     * banner. It also hides the other banner and sets the interstitial's unit id, which has to be
     * in place before the loadAd call below.
     */
    private void intPub() {
        AdView mAdView2 = findViewById(R.id.adView2);
        AdView mAdView1 = findViewById(R.id.adView1);
        mInterstitialAd = new InterstitialAd(this);
        if (System.currentTimeMillis() / 2 % 2 == 0) {
            MobileAds.initialize(this, getString(R.string.ad_me));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            if (mAdView1 != null) {
                mAdView1.loadAd(adRequest1);
                mAdView1.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_me));
            mAdView2.setVisibility(View.GONE);
        } else {
            MobileAds.initialize(this, getString(R.string.ad_client));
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

            // Ten seconds after the interstitial loads, the static counter Splash.mShowPub decides
            // what happens. When the counter equals 2, it is reset to 1 and the ad shows after a
            // further Splash.TIMEOpen ms; otherwise it is only incremented. Because the counter
            // lives on Splash, loads on other screens advance the same count. For example, at 1
            // this load raises it to 2, and the next load that reaches this check shows the ad.
            @Override
            public void onAdLoaded() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Splash.mShowPub == 2) {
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
     * Closes without setting a result, so the caller receives RESULT_CANCELED. AliExpress's
     * onActivityResult acts only on 2 and 4, so it leaves its tabs as they are.
     */
    private void initBack() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initializeHead() {
        ((TextView) findViewById(R.id.title)).setTypeface(mFont);
    }

    /**
     * No adapter is set here; the first GetApiLite response sets one. GetUrl calls getAdapter()
     * without a check, so it must not run before that response. The layout manager set here is
     * later replaced by mLinearLayoutManager.
     */
    private void initializeView() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.list_video);
        mEmpty = findViewById(R.id.empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mEmpty.setTypeface(mFont);

        mData = new ArrayList<>();

    }

    /**
     * This is where the first page loads, because onCreate starts no request. pageIndex is never
     * reset, so a resume reloads whichever page scrolling last reached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the browser opened by GetUrl reloads the
        // current page.
        new GetApiLite(URL_AR + pageIndex).execute();
    }

    /**
     * Reloads the current page, not page 1. The spinner is stopped in GetApiLite's onPostExecute
     * once the response arrives.
     */
    @Override
    public void onRefresh() {
        new GetApiLite(URL_AR + pageIndex).execute();
    }

    /**
     * Blocking GET, called here only from the two tasks' doInBackground, so it stays off the UI
     * thread. It returns {status code as text, body}. On HTTP 200 the body is the response lines
     * joined without line breaks; for any other status or an exception it is "". The code stays
     * "0" when the request fails before a status is read, as on a malformed URL or a connect
     * timeout after 15 s. Caches are turned off, so every call goes to the network.
     */
    public String[] API_HTTP_GET(String Urls) {
        String response = "";
        int responseCode = 0;
        HttpURLConnection client = null;

        try {
            URL url = new URL(Urls);
            client = (HttpURLConnection) url.openConnection();
            client.setReadTimeout(15 * 1000);
            client.setConnectTimeout(15 * 1000);
            client.setDefaultUseCaches(false);
            client.setUseCaches(false);

            client.setRequestMethod("GET");

            // Sends the request and blocks until the status line arrives.
            responseCode = client.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(client.getInputStream()));
                while ((line = br.readLine()) != null) {
                    response += line;
                }
            } else {
                response = "";

            }
        } catch (Exception e) {
            e.printStackTrace();
            response = "";
        } finally {
            // Also closes the streams, on success and on failure.
            if (client != null)
                client.disconnect();
        }


        return new String[]{String.valueOf(responseCode), response};
    }

    /**
     * Receives a product's link; GetUrl turns it into a promotion link and opens it.
     */
    @Override
    public void onAliClick(String link) {
        new GetUrl(link).execute();
    }

    @Override
    public void onClick(String u) {

    }

    /**
     * Takes its URL through the constructor rather than execute's parameters and returns null. The
     * response reaches onPostExecute through the task's fields instead.
     */
    private class GetUrl extends AsyncTask<String, Integer, HashMap<String, String>> {

        String[] response = null;
        String responseCode, responseData;
        private String Urls;
        private JSONObject tab_item;

        public GetUrl(String URLS) {

            this.Urls = URLS;

        }

        @Override
        protected HashMap<String, String> doInBackground(String... arg0) {

            // The product link is encoded so that its own "?" and "&" stay inside the urls
            // parameter.
            response = API_HTTP_GET(Constant.URL_GATEWAY + "param2/2/portals.open/api.getPromotionLinks/" + "YOUR_APP_KEY" +
                    "?fields=promotionUrl" + "&trackingId=YOUR_TRACKING_ID" +
                    "&urls=" + Uri.encode(Urls));

            responseCode = response[0];
            responseData = response[1];

            return null;
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(HashMap<String, String> params) {
            isLoading = false;

            // The list stays empty until onResume loads the page again; the adapter is told so
            // that its rows follow.
            mData.clear();
            mRecyclerView.getAdapter().notifyDataSetChanged();
            try {
                // Reads result.promotionUrls and opens the first entry's promotionUrl with
                // ACTION_VIEW. An empty or non-JSON response, such as "" after a failed request,
                // throws JSONException, and nothing opens. An empty promotionUrls array also
                // throws, because get(0) is out of range.
                JSONObject obj = new JSONObject(responseData);
                JSONObject result = new JSONObject(obj.getString("result"));
                JSONArray promotionUrls = new JSONArray(result.getString("promotionUrls"));
                tab_item = (JSONObject) promotionUrls.get(0);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tab_item.getString("promotionUrl")));
                startActivity(browserIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Paging guard read by the scroll listener. It is set when a GetApiLite is constructed or a
     * scroll triggers a load, and cleared in either task's onPostExecute.
     */
    private boolean isLoading = false;
    /**
     * 1-based page number appended to URL_AR. Only the scroll listener increases it, and nothing
     * lowers it.
     */
    private int pageIndex = 1;


    /**
     * Loads one page of products. Its constructor runs on the UI thread and raises isLoading, so
     * the flag is up before the background work begins.
     */
    private class GetApiLite extends AsyncTask<String, Integer, HashMap<String, String>> {


        String[] response = null;
        String responseCode, responseData;
        private String Urls;
        private JSONObject tab_item;

        public GetApiLite(String URLS) {
            isLoading = true;
            this.Urls = URLS;
            Log.e("Urls", Urls);
        }


        @Override
        protected HashMap<String, String> doInBackground(String... arg0) {


            response = API_HTTP_GET(Urls);
            responseCode = response[0];
            responseData = response[1];



            return null;
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(HashMap<String, String> params) {
            isLoading = false;
            Log.e("responseData", responseData);
            // The previous page is dropped before parsing, so a failed or empty response ends with
            // an empty list and the empty text showing.
            mData.clear();
            try {
                // Expects an object whose "result" holds a "products" array. "result" is read as
                // text and parsed again, so it may be an object or a string containing one. Each
                // product becomes an AdsModel built from discount, productTitle, productUrl and
                // imageUrl. A missing field throws and ends the loop: products before it are kept,
                // and the rest are skipped.
                JSONObject obj = new JSONObject(responseData);
                JSONObject result = new JSONObject(obj.getString("result"));
                JSONArray products = new JSONArray(result.getString("products"));

                for (int i = 0; i < products.length(); i++) {
                    tab_item = (JSONObject) products.get(i);
                    mData.add(new AdsModel(tab_item.getString("discount"),
                            tab_item.getString("productTitle"),
                            tab_item.getString("productUrl"), tab_item.getString("imageUrl")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only pull-to-refresh turns the spinner on, so loads from onResume or scrolling pass
            // this check without change.
            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);


            // The scroll listener below reads mLinearLayoutManager, so the field and the layout
            // manager installed here must be replaced together. A new adapter wraps the same mData
            // list on every response.
            mLinearLayoutManager = new LinearLayoutManager(AliAds.this);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setAdapter(new AdsAliAdapter(mData, AliAds.this,
                    AliAds.this, AliAds.this));

            // Zero products, including after a parse failure, hide the list and show the empty
            // text.
            if (mData.size() == 0) {
                mEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
            }
            // The listener added by the previous response is replaced, so only one runs per scroll.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();

                    if (!isLoading) {
                        // Fires when a scroll down (dy > 0) brings the last visible row to the end
                        // of the list. Example: 5 visible from position 15 of 20 gives 20 >= 20.
                        // The layout pass also calls onScrolled, with dy 0, so rows that fit on the
                        // screen ask for no next page. The check firstVisibleItemPosition >= 0
                        // rules out NO_POSITION (-1) on an empty list.
                        if (dy > 0 && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                && firstVisibleItemPosition >= 0) {
                            isLoading = true;
                            // Example: a scroll to the end of page 1 requests URL_AR + 2, and that
                            // response replaces page 1's rows.
                            pageIndex += 1;
                            new GetApiLite(URL_AR + pageIndex).execute();
                        }

                    }
                }
            });


        }
    }

}
