/*
 * Shows a splash screen that, on each resume, checks for a connected active network and then
 * either opens Home after 2.5 seconds or shows an error dialog whose button restarts the splash.
 * The delayed start and the dialog are cleared in onPause, so nothing from this screen fires while
 * it is paused. It also sends a screen-view hit and holds static ad-pacing values that Souq's
 * interstitial listener reads and changes.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvovia.shoppingdiscountar.souqdiscount.R;
import com.dorvovia.shoppingdiscountar.souqdiscount.YourAppClass;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;

public class Splash extends Activity {

    private Typeface mFont;
    /**
     * Counts loaded interstitials from 1 up to MaxPub; Souq resets it to 1 when it reaches MaxPub
     * and shows an ad TIMEOpen ms later. Being static, the count is shared across screens and
     * returns to 1 only when the class is loaded again.
     */
    public static int mShowPub = 1;
    public static int MaxPub = 3;
    public static int TIMEOpen = 3000;
    Intent mIntent;
    /**
     * Kept in a field so that onPause can remove the delayed start of Home posted in moveToHome.
     */
    private final Handler mHandler = new Handler();
    private SweetAlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splach);
        intTracker();
    }

    private void intTracker() {
        // Obtain the shared Tracker instance.
        YourAppClass application = (YourAppClass) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Splash");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network check runs on every resume instead of once in onCreate, so returning to this
        // screen checks the network again.
        mFont = Typeface.createFromAsset(getAssets(), Constant.FONT_FLAT);
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connected active network is needed to continue.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            moveToHome();
        } else {
            showPopNetwork();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending start of Home and the retry dialog are dropped when the user leaves; the next
        // resume posts or shows them again.
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null)
            mDialog.dismiss();
    }

    private void moveToHome() {
        // After 2500 ms Home is started and the splash is finished, so going back from Home does
        // not return here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIntent = new Intent(Splash.this, Home.class);
                startActivity(mIntent);
                finish();
            }
        }, 2500);
    }

    private void showPopNetwork() {
        mFont = Typeface.createFromAsset(getAssets(), Constant.FONT_FLAT);
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        mDialog.setTitleText(getString(R.string.splash_soory));
        mDialog.setContentText(getString(R.string.splash_soory_msg));
        // The styling runs from the show listener because the dialog's title, content and button
        // views are looked up after the dialog is shown.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                showPopNetworkContent(dialogInterface);
            }
        });
        mDialog.show();
        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The retry starts a new Splash with CLEAR_TOP and NEW_TASK and finishes this one;
                // the new instance checks the network again in its onResume.
                Intent mIntent = new Intent(Splash.this, Splash.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                finish();
            }
        });
    }

    /**
     * The dialog passed in is cast back to SweetAlertDialog so that its views can be found by id
     * and given mFont, sizes, centering and the button look.
     */
    private void showPopNetworkContent(DialogInterface dialogInterface) {
        SweetAlertDialog mSweetAlertDialog = (SweetAlertDialog) dialogInterface;
        TextView mTitle = (TextView) mSweetAlertDialog.findViewById(R.id.title_text);
        mTitle.setTextSize(19.0f);
        mTitle.setTypeface(mFont, Typeface.BOLD);
        mTitle.setGravity(Gravity.CENTER);
        TextView mContent = (TextView) mSweetAlertDialog.findViewById(R.id.content_text);
        mContent.setTextSize(16.0f);
        mContent.setTypeface(mFont, Typeface.BOLD);
        mContent.setGravity(Gravity.CENTER);
        Button btn = (Button) mSweetAlertDialog.findViewById(R.id.confirm_button);
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.draw_btn_cecleconvas));
        btn.setTextColor(Color.WHITE);
        btn.setText(R.string.splash_soory_btn);
        btn.setTypeface(mFont, Typeface.BOLD);
    }
}
