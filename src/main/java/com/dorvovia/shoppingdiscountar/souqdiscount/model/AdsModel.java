package com.dorvovia.shoppingdiscountar.souqdiscount.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one ad entry. Ads builds these from the "plant_name", "more_info" and
 * "webinfo" JSON fields.
 */
public class AdsModel implements Parcelable {

    private String mTrickId;

    private String mTrickTitre;

    private String mTrickVideoYoutube;

    private String mTrickThumbnails;

    /**
     * The order is id, title, video, thumbnails. Ads passes plant_name as the title, more_info as
     * the video and webinfo as the thumbnails.
     */
    public AdsModel(String astuceId, String astuceTitre, String astuceVideoYoutube, String astuceThumbnails){
        mTrickId = astuceId;
        mTrickTitre = astuceTitre;
        mTrickVideoYoutube = astuceVideoYoutube;
        mTrickThumbnails = astuceThumbnails;
    }

    public String getTrickId() {
        return mTrickId;
    }

    public void setTrickId(String astuceId) {
        mTrickId = astuceId;
    }

    public String getTrickTitre() {
        return mTrickTitre;
    }

    public void setTrickTitre(String astuceTitre) {
        mTrickTitre = astuceTitre;
    }

    public String getTrickVideoYoutube() {
        return mTrickVideoYoutube;
    }

    public void setTrickVideoYoutube(String astuceVideoYoutube) {
        mTrickVideoYoutube = astuceVideoYoutube;
    }

    public String getTrickThumbnails() {
        return mTrickThumbnails;
    }

    /**
     * Sets the same field that getTrickThumbnails returns.
     */
    public void setAstuceThumbnails(String astuceThumbnails) {
        mTrickThumbnails = astuceThumbnails;
    }

    @Override
    public String toString() {
        return "Trick{" +
                "mTrickId='" + mTrickId + '\'' +
                ", mTrickTitre='" + mTrickTitre + '\'' +
                ", mTrickVideoYoutube='" + mTrickVideoYoutube + '\'' +
                ", mTrickThumbnails='" + mTrickThumbnails + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, or values end up in
        // the wrong fields.
        dest.writeString(mTrickId);
        dest.writeString(mTrickTitre);
        dest.writeString(mTrickVideoYoutube);
        dest.writeString(mTrickThumbnails);
    }

    /**
     * Leaves every field null.
     */
    public AdsModel() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: id, title, video, thumbnails.
     */
    protected AdsModel(Parcel in) {
        mTrickId = in.readString();
        mTrickTitre = in.readString();
        mTrickVideoYoutube = in.readString();
        mTrickThumbnails = in.readString();
    }

    public static final Creator<AdsModel> CREATOR = new Creator<AdsModel>() {
        @Override
        public AdsModel createFromParcel(Parcel source) {
            return new AdsModel(source);
        }

        @Override
        public AdsModel[] newArray(int size) {
            return new AdsModel[size];
        }
    };
}
