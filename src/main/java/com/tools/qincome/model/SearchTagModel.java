/*
 * A search hot word, made of an id and a name, that can travel in a Parcel, as inside an Intent or
 * Bundle. writeToParcel writes id then name, and the Parcel constructor reads them back in the
 * same order. Changing one order without the other would mix up the fields.
 */
package com.tools.qincome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe: 搜索热词
 */
public class SearchTagModel implements Parcelable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SearchTagModel() {
    }

    protected SearchTagModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<SearchTagModel> CREATOR = new Creator<SearchTagModel>() {
        @Override
        public SearchTagModel createFromParcel(Parcel in) {
            return new SearchTagModel(in);
        }

        @Override
        public SearchTagModel[] newArray(int size) {
            return new SearchTagModel[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
