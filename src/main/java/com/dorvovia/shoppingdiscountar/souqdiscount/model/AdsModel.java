/*
 * Holds one advertisement entry as four strings (id, title, link, thumbnail) and can be written
 * into and read back from an Android Parcel. writeToParcel and the Parcel constructor must keep
 * the same field order, because a Parcel is read back by position, not by name. CREATOR is what
 * Android calls to rebuild instances, and it goes through that constructor.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsModel implements Parcelable {

    private String mId;

    private String mTitle;

    private String mLink;

    private String mThumbnail;

    /**
     * The order is id, title, link, thumbnail. Ads passes plant_name as the title, more_info as
     * the link and webinfo as the thumbnail.
     */
    public AdsModel(String id, String title, String link, String thumbnail){
        mId = id;
        mTitle = title;
        mLink = link;
        mThumbnail = thumbnail;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    @Override
    public String toString() {
        return "AdsModel{" +
                "mId='" + mId + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mLink='" + mLink + '\'' +
                ", mThumbnail='" + mThumbnail + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which fits since only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added here and in AdsModel(Parcel) at the same position, or every
        // later field is read into the wrong member.
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mLink);
        dest.writeString(mThumbnail);
    }

    /**
     * The no-argument constructor leaves all four fields null until the setters are called.
     */
    public AdsModel() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: id, title, link, thumbnail.
     */
    protected AdsModel(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mLink = in.readString();
        mThumbnail = in.readString();
    }

    public static final Creator<AdsModel> CREATOR = new Creator<AdsModel>() {
        @Override
        public AdsModel createFromParcel(Parcel source) {
            return new AdsModel(source);
        }

        @Override
        public AdsModel[] newArray(int size) {
            // Only allocates the array; its slots stay null for the caller to fill.
            return new AdsModel[size];
        }
    };
}
