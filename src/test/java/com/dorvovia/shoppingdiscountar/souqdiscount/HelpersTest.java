/*
 * Checks the three dialogs built by DialogView and the Parcelable round trip of AdsModel under
 * Robolectric. assertStyled idles the main looper, then checks that the shown dialog hides its
 * title view, shows the expected message and uses white text on its confirm button. It returns the
 * button's label so each test can check it separately. The class extends AppTest, so the server is
 * started for each test even though these tests make no request.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.dorvovia.shoppingdiscountar.souqdiscount.app.DialogView;
import com.dorvovia.shoppingdiscountar.souqdiscount.model.AdsModel;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HelpersTest extends AppTest {

    /** Checks the shown dialog's styling: hidden title, the message, white button text; returns the button's text. */
    private static String assertStyled(Dialog dialog, String message) {
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.title_text).getVisibility());
        TextView content = dialog.findViewById(R.id.content_text);
        assertEquals(message, content.getText().toString());
        TextView button = dialog.findViewById(R.id.confirm_button);
        // 0xFFFFFFFF is opaque white in ARGB, the form getCurrentTextColor returns.
        assertEquals(0xFFFFFFFF, button.getCurrentTextColor());
        return button.getText().toString();
    }

    @Test
    public void dialogViewShowsOkErrorAndLoadingDialogs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogView.DialogOk(activity, "Saved");
        // DialogOk's button label is checked against a literal string, while DialogErr's is
        // checked against R.string.msg_btn_close.
        assertEquals("إغلاق", assertStyled(ShadowDialog.getLatestDialog(), "Saved"));

        DialogView.DialogErr(activity, "Failed");
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_btn_close), assertStyled(error, "Failed"));
        assertEquals(activity.getString(R.string.msg_tit_err), ((SweetAlertDialog) error).getTitleText());

        // DialogLoding hands the dialog back unshown; the caller has to call show() itself, and
        // the dialog cannot be cancelled by the user.
        SweetAlertDialog loading = DialogView.DialogLoding(activity);
        assertFalse(loading.isShowing());
        loading.show();
        assertEquals("موافق", assertStyled(loading, activity.getString(R.string.msg_loading_content)));
        assertFalse(shadowOf(loading).isCancelable());
    }

    @Test
    public void adsModelComesBackWholeFromAParcel() {
        AdsModel model = new AdsModel("11", "Title", "https://link.example", "https://image.example/1.png");
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // The position is rewound after writing; without this, createFromParcel would start
        // reading at the end of the data.
        parcel.setDataPosition(0);
        // Compared through toString, so only the fields that toString prints are checked.
        assertEquals(model.toString(), AdsModel.CREATOR.createFromParcel(parcel).toString());
    }
}
