/*
 * Summarizes one notice for a list: its id, title, creation time, read flag and read and total
 * counts. It writes itself to an Android Parcel and is rebuilt through CREATOR, so writeToParcel
 * and the Parcel constructor must stay in the same order.
 */
package com.alleno.txutils.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyBean extends BaseBean implements Parcelable {

    private String create_time;
    private int is_read;
    private int total;
    private int read_count;
    private int notice_id;
    private String title;

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public int getRead_count() {
        return read_count;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is notice_id, title, create_time, is_read, total, read_count, which differs
        // from the order the fields are declared in. The Parcel constructor must follow it
        // exactly.
        out.writeInt(notice_id);
        out.writeString(title);
        out.writeString(create_time);
        out.writeInt(is_read);
        out.writeInt(total);
        out.writeInt(read_count);
    }

    /**
     * This is the only declared constructor, so instances come from a Parcel through CREATOR.
     * Reading total and read_count in swapped order would silently swap those two counts.
     */
    protected NotifyBean(Parcel in) {
        notice_id = in.readInt();
        title = in.readString();
        create_time = in.readString();
        is_read = in.readInt();
        total = in.readInt();
        read_count = in.readInt();
    }

    public static final Creator<NotifyBean> CREATOR = new Creator<NotifyBean>() {
        @Override
        public NotifyBean createFromParcel(Parcel in) {
            return new NotifyBean(in);
        }

        @Override
        public NotifyBean[] newArray(int size) {
            return new NotifyBean[size];
        }
    };
}
