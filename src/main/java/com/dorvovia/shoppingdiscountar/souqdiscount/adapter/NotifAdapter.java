/*
 * Shows a list of notifications. Each notification is a map read by the keys "notif_url",
 * "notif_datetime" and "notif_text". onBindViewHolder puts the URL in the row container's tag and
 * fills the text fields. The inner ViewHolder listens for clicks on the container and opens the
 * tagged URL in a browser unless it is empty. Because the holder is an inner class, it uses the
 * adapter's mContext for fonts and for starting activities.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovia.shoppingdiscountar.souqdiscount.R;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ViewHolder is an inner class and reads mContext from its adapter.
 */
public class NotifAdapter extends RecyclerView.Adapter<NotifAdapter.ViewHolder> {

    public Context mContext;
    public ArrayList<HashMap<String, String>> mDataSet;

    public NotifAdapter(Context context, ArrayList<HashMap<String, String>> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    @Override
    public NotifAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.item_notif, parent, false);
        NotifAdapter.ViewHolder viewHolder = new NotifAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every row gets the same bell icon, loaded through Picasso whatever the notification
        // holds.
        Picasso.with(mContext).load(R.drawable.ic_bell).into(holder.mIcon);
        // onClick calls equals on this tag, so each map is expected to contain "notif_url".
        holder.mNotifs.setTag(mDataSet.get(position).get("notif_url"));
        holder.mTimeDate.setText(mDataSet.get(position).get("notif_datetime"));
        holder.mName.setText(mDataSet.get(position).get("notif_text") + " " + mDataSet.get(position).get("notif_url"));
    }

    @Override
    public int getItemCount() {
        // Return the size of your itemsData (invoked by the layout manager)
        return mDataSet.size();
    }

    /**
     * Non-static, so it can only be created through an adapter instance, which onCreateViewHolder
     * does.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mIcon;
        private RelativeLayout mNotifs;
        private Typeface mFont;
        public TextView mName;
        public TextView mTimeDate;

        public ViewHolder(View v) {
            super(v);
            mIcon = (ImageView) v.findViewById(R.id.icon);
            mName = (TextView) v.findViewById(R.id.name);
            mTimeDate = (TextView) v.findViewById(R.id.time_date);
            mNotifs = (RelativeLayout) v.findViewById(R.id.notifs);

            // This uses the adapter's context, not the context of the view.
            mFont = Typeface.createFromAsset(mContext.getAssets(), Constant.FONT_JANNA);
            mTimeDate.setTypeface(mFont);
            mName.setTypeface(mFont);

            // Only the row container is clickable, and it is the view tagged in onBindViewHolder.
            mNotifs.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The string is opened as it stands, with no scheme prefix added. An empty URL makes
            // the tap do nothing.
            String url = (String) view.getTag();
            if(!(((String) view.getTag()).equals(""))) {
                Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                intentUrl.setData(Uri.parse(url));
                mContext.startActivity(intentUrl);
            }
        }

    }

}
