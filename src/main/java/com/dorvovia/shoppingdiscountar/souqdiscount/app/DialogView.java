/*
 * Builds SweetAlertDialog popups in three styles, success, error and progress, and gives them the
 * same look. Each uses the Janna font, hides the title, shows the content centered in bold, and
 * gives the confirm button a drawable background with white text. The styling is done in an
 * OnShowListener, because the dialog's inner views are looked up by id only once it is shown.
 * DialogOk and DialogErr show their dialog at once. DialogLoding returns its dialog without
 * showing it, so the caller must call show and later dismiss.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvovia.shoppingdiscountar.souqdiscount.R;

public class DialogView {

    /**
     * Shows a success message
     *
     * @param Act   Activity
     * @param Msg Message
     */
    public static void DialogOk(Activity Act, String Msg) {

        // Loaded from assets on each call and made final so the anonymous show listener can
        // capture it.
        final Typeface font = Typeface.createFromAsset(Act.getAssets(), Constant.FONT_JANNA);
        SweetAlertDialog ok_dialog = new SweetAlertDialog(Act, SweetAlertDialog.SUCCESS_TYPE);
        ok_dialog.setTitleText("ممتاز");
        ok_dialog.setContentText(Msg);
        ok_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {

                SweetAlertDialog alert = (SweetAlertDialog) dialog;
                TextView title = (TextView) alert.findViewById(R.id.title_text);
                title.setTextSize(19);
                title.setGravity(Gravity.CENTER);
                // The title is set GONE, so only the content text is visible. The title text is
                // set anyway.
                title.setVisibility(View.GONE);

                TextView content = (TextView) alert.findViewById(R.id.content_text);
                content.setTextSize(17);
                content.setTypeface(font, Typeface.BOLD);
                content.setGravity(Gravity.CENTER);

                Button btn = (Button) alert.findViewById(R.id.confirm_button);
                // The branch depends on API level. From Lollipop, getDrawable takes the activity
                // theme. From Jelly Bean up to Lollipop, the one-argument getDrawable is used with
                // setBackground. Below Jelly Bean, setBackground does not exist, so
                // setBackgroundDrawable is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        btn.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn, Act.getTheme()));
                    } else {
                        btn.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                    }
                } else {
                    btn.setBackgroundDrawable(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                }
                btn.setTextColor(Color.WHITE);
                // The label is a fixed literal here, while DialogErr takes its label from a string
                // resource.
                btn.setText("إغلاق");
                btn.setTypeface(font, Typeface.BOLD);
            }
        });
        ok_dialog.show();
    }

    /**
     * Shows an error message
     *
     * @param Act      Activity
     * @param e_header error message
     */
    public static void DialogErr(Activity Act, String e_header) {

        final Typeface font = Typeface.createFromAsset(Act.getAssets(), Constant.FONT_JANNA);
        SweetAlertDialog er_dialog = new SweetAlertDialog(Act, SweetAlertDialog.ERROR_TYPE);
        // The error title comes from resources, but it is hidden in onShow like the others.
        er_dialog.setTitleText(Act.getResources().getString(R.string.msg_tit_err));
        er_dialog.setContentText(e_header);
        er_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {

                SweetAlertDialog alert = (SweetAlertDialog) dialog;
                TextView title = (TextView) alert.findViewById(R.id.title_text);
                title.setTextSize(19);
                title.setGravity(Gravity.CENTER);
                title.setVisibility(View.GONE);

                TextView content = (TextView) alert.findViewById(R.id.content_text);
                content.setTextSize(17);
                content.setTypeface(font, Typeface.BOLD);
                content.setGravity(Gravity.CENTER);

                Button btn = (Button) alert.findViewById(R.id.confirm_button);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        btn.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn, Act.getTheme()));
                    } else {
                        btn.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                    }
                } else {
                    btn.setBackgroundDrawable(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                }
                btn.setTextColor(Color.WHITE);
                // setText with a resource id resolves the string from resources at this point.
                btn.setText(R.string.msg_btn_close);
                btn.setTypeface(font, Typeface.BOLD);
            }
        });
        er_dialog.show();
    }

    /**
     * Shows loading message to the user
     *
     * @param Act Activtiy
     */
    public static SweetAlertDialog DialogLoding(Activity Act) {

        // Same font setup as the other two builders, captured by the listener below.
        final Typeface font = Typeface.createFromAsset(Act.getAssets(), Constant.FONT_JANNA);
        SweetAlertDialog pDialog = new SweetAlertDialog(Act, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(Act.getResources().getString(R.string.msg_loading_title));
        // Back and outside taps cannot close it, so the code that shows it is responsible for
        // dismissing it when loading ends.
        pDialog.setCancelable(false);
        pDialog.setContentText(Act.getResources().getString(R.string.msg_loading_content));

        pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {

                SweetAlertDialog alert = (SweetAlertDialog) dialog;
                TextView title = (TextView) alert.findViewById(R.id.title_text);
                title.setTextSize(19);
                title.setGravity(Gravity.CENTER);
                title.setVisibility(View.GONE);

                TextView content = (TextView) alert.findViewById(R.id.content_text);
                content.setTextSize(17);
                content.setTypeface(font, Typeface.BOLD);
                content.setGravity(Gravity.CENTER);

                Button btn = (Button) alert.findViewById(R.id.confirm_button);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        btn.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn, Act.getTheme()));
                    } else {
                        btn.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                    }
                } else {
                    btn.setBackgroundDrawable(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                }
                btn.setTextColor(Color.WHITE);
                btn.setText("موافق");
                btn.setTypeface(font, Typeface.BOLD);

            }
        });
        // Returned unshown, so the onShow styling runs only when the caller calls show.
        return pDialog;
    }
}
