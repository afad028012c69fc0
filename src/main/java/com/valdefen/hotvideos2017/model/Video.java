/*
 * Holds one video's fields for the list rows and the player, and passes them between activities as
 * a Parcelable. The Parcel constructor reads in exactly the order that writeToParcel writes: link,
 * title, shareTitle, sharerName, published, duration, then thumbnail. Changing one side without
 * the other shifts every later field.
 */
package com.valdefen.hotvideos2017.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One YouTube video as the lists and the player show it. link is the video id, published the
 * publish time in milliseconds and duration its length in seconds, 0 when unknown.
 */
public class Video implements Parcelable {
    private String link;
    private String title;
    /**
     * Only the Parcel constructor assigns shareTitle; a Video from the public constructor holds
     * null, which Parcel strings carry.
     */
    private String shareTitle;
    private String sharerName;
    private long published;
    private long duration;
    /**
     * URL of the thumbnail; the tests build videos with null here.
     */
    private String thumbnail;

    /**
     * duration is in seconds: 120 is shown as "2:00".
     */
    public Video(String link, String title, String sharerName, long published, long duration, String thumbnail) {
        this.link = link;
        this.title = title;
        this.sharerName = sharerName;
        this.published = published;
        this.duration = duration;
        this.thumbnail = thumbnail;
    }

    /**
     * Called through CREATOR; it must mirror writeToParcel field for field.
     */
    protected Video(Parcel in) {
        link = in.readString();
        title = in.readString();
        shareTitle = in.readString();
        sharerName = in.readString();
        published = in.readLong();
        duration = in.readLong();
        thumbnail = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getSharerName() {
        return sharerName;
    }

    public long getPublished() {
        return published;
    }

    public long getDuration() {
        return duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(shareTitle);
        dest.writeString(sharerName);
        // The two longs use writeLong so that the millisecond timestamp keeps its full range.
        dest.writeLong(published);
        dest.writeLong(duration);
        dest.writeString(thumbnail);
    }
}
