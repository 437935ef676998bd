/*
 * Screen that lists advertisements fetched as JSON from Constant.URL_ADS. onCreate wires up the
 * views, fonts, bottom navigation, banner and interstitial ads and an analytics screen view.
 * onResume and each swipe-to-refresh start a GetApiLite task: its doInBackground calls
 * API_HTTP_GET off the main thread, and its onPostExecute refills mData, installs a new adapter
 * and switches between the list and the empty text. Showing the interstitial is rationed by the
 * static counter Splash.mShowPub, so its value carries over between screens.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.ui;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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
import com.dorvovia.shoppingdiscountar.souqdiscount.adapter.AdsAdapter;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.dorvovia.shoppingdiscountar.souqdiscount.listener.VideoListener;
import com.dorvovia.shoppingdiscountar.souqdiscount.model.AdsModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activité pour afficher la liste des publicités
 */
public class Ads extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, VideoListener {

    private String url = "";

    private Typeface mFont;
    /**
     * Created in initializeView and cleared and refilled on each fetch; onCreate runs before
     * onResume, so it exists before the first fetch.
     */
    private ArrayList<AdsModel> mData;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mEmpty;
    /**
     * Given one of two ad unit ids in intPub and shown only from the delayed callback set up
     * there.
     */
    private InterstitialAd mInterstitialAd;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {

                case R.id.navigation_dashboard:
                    // The result codes (4 here, 2 below) tell Home which bottom tab was picked
                    // before this screen closed; Home then selects its own tab.
                    setResult(4);
                    finish();
                    return true;
                case R.id.navigation_notifications:
                    setResult(2);
                    finish();
                    return true;

            }
            // Any other item id returns false, which leaves the selection unchanged and keeps this
            // screen open.
            return false;
        }

    };
    /**
     * Méthode d'initialisation déclenchée lors de la création de l'activité
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);

        getSupportActionBar().hide();

        mFont = Typeface.createFromAsset(getAssets(), Constant.FONT_JANNA);

        // Permet l'initialisation de l'entête et de la vue
        initializeHead();
        // Must run before any fetch, since it creates mData and finds the views that onPostExecute
        // uses.
        initializeView();
        initBack();
        ((BottomNavigationView) findViewById(R.id.navigation)).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        intPub();
        intTracker();

        // This runs after initializeHead and initializeView, so this font replaces the
        // Constant.FONT_JANNA font on the title and the empty text; the last setTypeface call
        // wins.
        Typeface  font = Typeface.createFromAsset(getAssets(), "fonts/tamsha.otf");
        ((TextView)findViewById(R.id.title)).setTypeface(font);
        ((TextView) findViewById(R.id.empty)).setTypeface(font);
    }

    private void intTracker(){
        // Assumes the Application object is YourAppClass; one screen view hit named "Ads" is sent
        // each time the activity is created.
        Tracker t = ((YourAppClass)getApplication()).getDefaultTracker();
        t.setScreenName("Ads");
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }
    private void intPub() {
        AdView Ad = findViewById(R.id.adView2);
        AdView adView = findViewById(R.id.adView1);
        mInterstitialAd = new InterstitialAd(this);

        // Chooses between two sets of ad ids by bit 1 of the current time. At 1000 ms, 1000/2 =
        // 500 is even, so ad_me, adView1 and ad_int_me are used. At 1002 ms, 501 is odd, so
        // ad_client, adView2 and ad_int_client are used. Each branch hides the other banner.
        if((System.currentTimeMillis()/2)%2==0) {

            MobileAds.initialize(this, this.getString(R.string.ad_me));

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Start loading the ad in the background.
            if (adView != null) {
                adView.loadAd(adRequest);
                adView.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_me));
            Ad.setVisibility(View.GONE);
        }
        else{
            MobileAds.initialize(this, this.getString(R.string.ad_client));
            // Create an ad request.
            AdRequest adRequest2 = new AdRequest.Builder()
                    .build();


            // Start loading the ad in the background.
            if (Ad != null) {
                Ad.loadAd(adRequest2);
                Ad.setVisibility(View.VISIBLE);

            }

            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_client));
            adView.setVisibility(View.GONE);
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {



                // Ten seconds after the interstitial loads, the shared counter decides. At 2 it is
                // reset to 1 and the ad is shown after a further Splash.TIMEOpen delay; otherwise
                // it is only incremented. Starting from 1, one load raises it to 2 and the
                // following load shows the ad and resets it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if(Splash.mShowPub==2) {
                            Splash.mShowPub = 1;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {

                                    if (mInterstitialAd != null) {
                                        mInterstitialAd.show();
                                    }

                                }
                            }, Splash.TIMEOpen);
                        }
                        else{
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
     * Closes without calling setResult, so the caller gets RESULT_CANCELED instead of the bottom
     * navigation codes 4 or 2.
     */
    private void initBack(){
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Méthode d'initialisation de l'entête de l'activité
     */
    private void initializeHead() {
        ((TextView)findViewById(R.id.title)).setTypeface(mFont);
    }

    /**
     * Méthode d'initialisation de la vue
     */
    private void initializeView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.list_video);
        mEmpty = (TextView) findViewById(R.id.empty);

        // onPostExecute replaces this with a one-column GridLayoutManager on every fetch.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mEmpty.setTypeface(mFont);
        mData = new ArrayList<>();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Récupération des publicités depuis l'API
        GetApiLite g = new GetApiLite(Constant.URL_ADS);
        // onResume runs after onCreate and again each time the screen returns to the foreground,
        // so the list is fetched again each time.
        g.execute();
    }


    @Override
    public void onRefresh() {
        // Récupération des publicités depuis l'API
        GetApiLite g = new GetApiLite(Constant.URL_ADS);
        // A fresh task is created for each refresh, because an AsyncTask instance can be executed
        // only once.
        g.execute();
    }

    /**
     * Blocking GET that returns {status code as text, body}. The code stays "0" when the request
     * fails before a response. The body is "" for any status other than 200 and on any exception,
     * and lines are joined with their line breaks dropped. It must run off the main thread, since
     * Android rejects network calls there; GetApiLite calls it from doInBackground.
     */
    public String[] API_HTTP_GET(String url){
        URL url_n = null;
        String ret = "";
        int responseCode=0;
        HttpURLConnection u = null;
        try{
            url_n = new URL(url);
            u = (HttpURLConnection)url_n.openConnection();

            // Délais de connexion et de lecture (15 secondes)
            u.setReadTimeout(15000 /* milliseconds */);
            u.setConnectTimeout(15000 /* milliseconds */);
            u.setDefaultUseCaches(false);
            u.setUseCaches(false);

            // Configuration de l'URL HTTP
            u.setRequestMethod("GET");

            // Récupération des informations
            responseCode = u.getResponseCode();
            if(responseCode==HttpURLConnection.HTTP_OK){
                BufferedReader in = new BufferedReader(new InputStreamReader(u.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    ret += line;
                }
            }else{
                ret = "";
            }
        }catch (Exception e){
            Log.println(Log.ERROR, "eee", e.toString());
            e.printStackTrace();
        }finally {
            // Also closes the streams, on success and on failure.
            if(u!=null)
                u.disconnect();
        }

        // String.valueOf fits the numeric code into the String array; for example, a 404 yields
        // {"404", ""}.
        return new String[]{String.valueOf(responseCode), ret};
    }

    @Override
    public void onClick(String u) {

    }
    /**
     * Classe interne de récupération des publicités depuis l'API
     */
    private class GetApiLite extends AsyncTask<String, Integer, HashMap<String, String>> {
        private JSONObject tab_item;

        /**
         * doInBackground leaves its output in these fields instead of returning it, and
         * onPostExecute, which runs on the main thread afterwards, reads them.
         */
        String[] response = null;
        String responseCode;
        String responseData;
        private String Urls;

        public GetApiLite(String url) {
            this.Urls = url;
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            // Arguments passed to execute() are ignored; the URL comes from the constructor.
            response = API_HTTP_GET(Urls);
            responseCode = response[0];
            responseData = response[1];
            return null;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected void onPostExecute(HashMap<String, String> result) {

            // Clearing first means a failed or empty response leaves no stale entries; if a
            // JSONException hits midway, only the entries added before it remain.
            mData.clear();
            try {
                // An empty body, which API_HTTP_GET returns on any error, makes this throw
                // JSONException, and the catch below absorbs it.
                JSONObject reader = new JSONObject(responseData);

                // Android's getString turns a JSON array into its text, so "ads" is accepted
                // either as an array or as a string that holds one.
                JSONArray ads = new JSONArray(reader.getString("ads"));

                for (int i = 0; i < ads.length(); i++) {
                    tab_item = (JSONObject) ads.get(i);
                    // i+"1" concatenates and does not add, giving ids "01", "11" and, for i = 10,
                    // "101"; they are unique within one fetch. A missing plant_name, more_info or
                    // webinfo throws and ends parsing at that entry.
                    mData.add(new AdsModel(i+"1", tab_item.getString("plant_name"), tab_item.getString("more_info"),tab_item.getString("webinfo")));
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }



            // Arrêt de l'animation de rafraîchissement
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // Remplissage de la liste
            GridLayoutManager gridLayoutManager = new GridLayoutManager(Ads.this, 1);
            // A new one-column layout manager and a new adapter are installed on every fetch,
            // replacing the LinearLayoutManager set in initializeView.
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(new AdsAdapter(mData, Ads.this, Ads.this));

            // Vérification si la liste des publicités est remplie
            if (mData.size() == 0) {
                // Si non affichage de texte d'erreur
                mEmpty.setVisibility(View.VISIBLE);
                // An empty list covers both a response with no ads and any failed or unparsable
                // request.
                mRecyclerView.setVisibility(View.GONE);
            } else {
                // Affichage de la liste
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
            }
        }
    }

}
