/*
 * Pairs an image's ref and src strings, tagged with a table name and column names through the
 * project's db annotations. Both strings are written to an Android Parcel in the order ref then
 * src, and the Parcel constructor reads them back in that same order.
 */
package com.alleno.txutils.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alleno.txutils.db.annotation.Column;
import com.alleno.txutils.db.annotation.Table;

@Table(name = "NewsImageBean")
public class NewsImageBean extends BaseBean implements Parcelable {

    @Column(name = "ref")
    private String ref;
    @Column(name = "src")
    private String src;

    public String getRef() {
        return ref;
    }

    public String getSrc() {
        return src;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(ref);
        out.writeString(src);
    }

    /**
     * Explicit no-argument constructor, required because declaring the Parcel constructor means
     * Java provides no implicit one.
     */
    public NewsImageBean() {
    }

    protected NewsImageBean(Parcel in) {
        ref = in.readString();
        src = in.readString();
    }

    public static final Creator<NewsImageBean> CREATOR = new Creator<NewsImageBean>() {
        @Override
        public NewsImageBean createFromParcel(Parcel in) {
            return new NewsImageBean(in);
        }

        @Override
        public NewsImageBean[] newArray(int size) {
            return new NewsImageBean[size];
        }
    };
}
