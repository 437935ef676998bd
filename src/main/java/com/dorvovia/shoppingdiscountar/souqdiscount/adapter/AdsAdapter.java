/*
 * Binds a list of ad entries to RecyclerView rows, each showing a title, a thumbnail and a share
 * label. onBindViewHolder stores each row's data in view tags and makes the adapter the click
 * listener for all three views. onClick then reads the tag of the clicked view to choose the
 * action: a tag beginning with "*" starts a plain-text share, and any other tag is opened as a web
 * address. The list is kept by reference, so the caller must notify the adapter after changing it.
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
import android.widget.TextView;

import com.dorvovia.shoppingdiscountar.souqdiscount.R;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.dorvovia.shoppingdiscountar.souqdiscount.listener.VideoListener;
import com.dorvovia.shoppingdiscountar.souqdiscount.model.AdsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.TipsViewHolder> implements View.OnClickListener {

    private ArrayList<AdsModel> mList;
    private VideoListener mVideoListener;
    public Context mContext;

    public AdsAdapter(ArrayList<AdsModel> mList, VideoListener videoListener, Context context) {
        this.mList = mList;
        this.mVideoListener = videoListener;
        this.mContext = context;
    }

    @Override
    public AdsAdapter.TipsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the row's layout params resolve against it. attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ads, viewGroup, false);
        return new AdsAdapter.TipsViewHolder(view, mContext);
    }

    /**
     * The title and the thumbnail are both tagged with the raw link, and the share label is tagged
     * with "*" plus the share text. onClick relies on that prefix to tell the two apart.
     */
    public void onBindViewHolder(AdsAdapter.TipsViewHolder viewHolder, int i) {
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), Constant.FONT_JANNA);

        final AdsModel adsModel = mList.get(i);

        viewHolder.title.setText(adsModel.getTitle());
        viewHolder.title.setTag(adsModel.getLink());
        viewHolder.title.setOnClickListener(this);

        // Picasso is called only for a non-empty thumbnail string. The placeholder shows while the
        // image loads. Without one, a recycled row drops the previous ad's load and picture.
        if (adsModel.getThumbnail() != null && !adsModel.getThumbnail().isEmpty()) {
            Picasso.with(mContext).load(adsModel.getThumbnail()).placeholder(R.drawable.ic_place_holder).into(viewHolder.icon);
        } else {
            Picasso.with(mContext).cancelRequest(viewHolder.icon);
            viewHolder.icon.setImageDrawable(null);
        }

        viewHolder.icon.setTag(adsModel.getLink());
        viewHolder.icon.setOnClickListener(this);

        viewHolder.share.setOnClickListener(this);
        // For example, title "Sale" and link "shop.example/a" give the tag "*Sale
        // shop.example/a", and the shared text is "Sale  shop.example/a", with two spaces kept.
        viewHolder.share.setTag("*" + adsModel.getTitle() + "  " + adsModel.getLink());

        viewHolder.title.setTypeface(font);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // tags starting with "*" hold share text, others hold a link to open
        if (((String) v.getTag()).indexOf("*") == 0) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, ((String) v.getTag()).substring(1));
            shareIntent.setType("text/plain");
            mContext.startActivity(shareIntent);
        } else {
            String url = (String) v.getTag();
            if (!url.contains("http://") && !url.contains("https://"))
                url = "http://" + url;
            Intent browsenow = new Intent(Intent.ACTION_VIEW);
            browsenow.setData(Uri.parse(url));
            mContext.startActivity(browsenow);
        }
    }

    /**
     * Views are looked up once per holder, and the font is applied to the title and share label
     * here, so recycled rows keep it.
     */
    static class TipsViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        private final TextView share;
        private final ImageView icon;
        private final Typeface font;

        public TipsViewHolder(View view, Context context) {
            super(view);

            /* set font */
            font = Typeface.createFromAsset(context.getAssets(), Constant.FONT_JANNA);

            icon = (ImageView) view.findViewById(R.id.tips_image);
            title = (TextView) view.findViewById(R.id.tips_name);
            share = (TextView) view.findViewById(R.id.share);

            title.setTypeface(font);
            share.setTypeface(font);
        }
    }

}
