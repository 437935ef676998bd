/*
 * Array adapter for string lists that draws both the closed spinner row and each drop-down row in
 * the font from Constant.FONT_JANNA. It keeps the base class's view creation and recycling and
 * only changes the typeface.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.database;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;

import java.util.List;

public class MySpinnerAdapter  extends ArrayAdapter<String> {
    /**
     * Java runs field initializers after the super constructor returns, so getContext() already
     * holds the context passed in; the font is loaded once per adapter, not once per row.
     */
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), Constant.FONT_JANNA);

    public MySpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super (context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTypeface(font);
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        v.setTypeface(font);
        return v;
    }
}
