/*
 * Describes one channel that the list screens load. The four-argument constructor builds a
 * playlist: it sets url and fixes the type to PLAYLIST. The other constructor stores a search word
 * with an explicit type. Items pass between activities as Parcelables, so writeToParcel and the
 * Parcel constructor must keep the same field order, with the type written as its enum name.
 */
package com.valdefen.hotvideos2017.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the channel list: a playlist, or a search word for Type.SEARCH, with its icon and
 * its index in MyApplication.channelItemList.
 */
public class ChannelItem implements Parcelable {
    public enum Type {
        PLAYLIST, SEARCH
    }

    private String title;
    private String url;
    private String keySearch;
    /**
     * Only one of url and keySearch is set by each public constructor; the other stays null, and
     * Parcel strings carry that null.
     */
    private Type type;
    private int drawableId;
    /**
     * The entry's index in the channel list; MainActivityTest expects item 4 to carry position 4.
     */
    private int position;

    public ChannelItem(String title, String url, int drawableId, int position) {
        this.title = title;
        this.url = url;
        this.type = Type.PLAYLIST;
        this.drawableId = drawableId;
        this.position = position;
    }

    public ChannelItem(String title, String keySearch, Type type, int drawableId, int position) {
        this.title = title;
        this.keySearch = keySearch;
        this.type = type;
        this.drawableId = drawableId;
        this.position = position;
    }

    protected ChannelItem(Parcel in) {
        title = in.readString();
        url = in.readString();
        keySearch = in.readString();
        // valueOf throws on a name that is not a Type constant; writing needs a non-null type,
        // since writeToParcel calls type.name().
        type = Type.valueOf(in.readString());
        drawableId = in.readInt();
        position = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild items, for example in getParcelableExtra.
     */
    public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
        @Override
        public ChannelItem createFromParcel(Parcel in) {
            return new ChannelItem(in);
        }

        @Override
        public ChannelItem[] newArray(int size) {
            return new ChannelItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getKeySearch() {
        return keySearch;
    }

    public Type getType() {
        return type;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(keySearch);
        dest.writeString(type.name());
        dest.writeInt(drawableId);
        dest.writeInt(position);
    }
}
