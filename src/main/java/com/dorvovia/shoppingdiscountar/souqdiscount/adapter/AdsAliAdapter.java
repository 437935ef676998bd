/*
 * Binds a list of product entries to RecyclerView rows showing a title, a thumbnail, a discount
 * badge and a share label. Click routing uses view tags as in the plain ads list, with one
 * difference. A tag beginning with "*" still starts a plain-text share, but any other tag, the
 * product link, is handed to the AliClickListener rather than opened here. The listener must be
 * non-null whenever a title or thumbnail can be tapped.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvovia.shoppingdiscountar.souqdiscount.R;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.dorvovia.shoppingdiscountar.souqdiscount.listener.AliClickListener;
import com.dorvovia.shoppingdiscountar.souqdiscount.listener.VideoListener;
import com.dorvovia.shoppingdiscountar.souqdiscount.model.AdsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdsAliAdapter extends RecyclerView.Adapter<AdsAliAdapter.TipsViewHolder> implements View.OnClickListener {

    private ArrayList<AdsModel> mList;
    private VideoListener mVideoListener;
    public Context mContext;
    public AliClickListener mAliClickListener;

    public AdsAliAdapter(ArrayList<AdsModel> mList, VideoListener videoListener, Context context, AliClickListener aliClick) {
        this.mList = mList;
        this.mVideoListener = videoListener;
        this.mContext = context;
        this.mAliClickListener = aliClick;
    }

    @Override
    public AdsAliAdapter.TipsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the product row layout, which must contain the discount view as well as the ids
        // the holder looks up.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ads_ali, viewGroup, false);
        return new AdsAliAdapter.TipsViewHolder(view, mContext);
    }

    /**
     * Binding order matters only in that every view a click can reach gets its tag before it can
     * be tapped. Both the title and the thumbnail carry the link, and the share label carries "*"
     * plus the title and link.
     */
    public void onBindViewHolder(AdsAliAdapter.TipsViewHolder viewHolder, int i) {
        Typeface font = Typeface.createFromAsset(mContext.getAssets(),Constant.FONT_JANNA);

        final AdsModel adsModel = mList.get(i);

        viewHolder.title.setText(adsModel.getTitle());
        viewHolder.title.setTag(adsModel.getLink());

        // getId holds the discount text here. Exactly "0%" hides the badge, and any other
        // text is shown as is. The id must not be null, since equals is called on it.
        if(!adsModel.getId().equals("0%")){
            viewHolder.discount.setVisibility(View.VISIBLE);
            viewHolder.discount.setText(adsModel.getId());
        }else {
            viewHolder.discount.setVisibility(View.GONE);
        }

        viewHolder.title.setOnClickListener(this);

        // Without a thumbnail, a recycled row drops the previous product's load and picture.
        if (adsModel.getThumbnail()!=null && !adsModel.getThumbnail().isEmpty()) {
            Picasso.with(mContext).load(adsModel.getThumbnail()).placeholder(R.drawable.ic_place_holder).into(viewHolder.icon);
        }else {
            Picasso.with(mContext).cancelRequest(viewHolder.icon);
            viewHolder.icon.setImageDrawable(null);
        }

        // The same link tag as the title, so tapping either one sends the same string to
        // onAliClick.
        viewHolder.icon.setTag(adsModel.getLink());
        viewHolder.icon.setOnClickListener(this);

        viewHolder.share.setOnClickListener(this);
        // For example, title "Phone" and link "item.example/9" give "*Phone  item.example/9", and
        // after the "*" is stripped the user shares "Phone  item.example/9".
        viewHolder.share.setTag("*" + adsModel.getTitle() + "  " + adsModel.getLink());

        viewHolder.title.setTypeface(font);
        // The holder sets the font only on the title and share label, so the discount badge gets
        // it here, on each bind.
        viewHolder.discount.setTypeface(font);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // tags starting with "*" hold share text, others are passed to the listener
        if (((String) v.getTag()).indexOf("*")==0) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, ((String) v.getTag()).substring(1));
            shareIntent.setType("text/plain");
            mContext.startActivity(shareIntent);
        }else {
            // The link is passed exactly as stored, with no scheme added, unlike the browser path
            // in the plain ads adapter.
            mAliClickListener.onAliClick((String) v.getTag());
        }
    }

    /**
     * The holder caches the four row views. The discount view is only looked up here, and its
     * visibility and text are set per bind.
     */
    static class TipsViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        private final TextView share;
        private final ImageView icon;
        private final Typeface font;
        private final TextView discount;
        public TipsViewHolder(View view, Context context) {
            super(view);

            /* set font */
            font = Typeface.createFromAsset(context.getAssets(), Constant.FONT_JANNA);

            icon = (ImageView) view.findViewById(R.id.tips_image);
            title = (TextView) view.findViewById(R.id.tips_name);
            share = (TextView) view.findViewById(R.id.share);
            discount = (TextView) view.findViewById(R.id.discount);

            title.setTypeface(font);
            share.setTypeface(font);
        }
    }

}
