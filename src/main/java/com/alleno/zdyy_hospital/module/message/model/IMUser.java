/*
 * Parcelable user record of three strings: the rong_id, the user name and the avatar.
 * writeToParcel and the protected Parcel constructor must keep the same field order, and CREATOR
 * lets the platform rebuild instances from a parcel.
 */
package com.alleno.zdyy_hospital.module.message.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IMUser implements Parcelable {
    private String rong_id;
    private String user_name;
    private String avatar;

    /**
     * The no-argument constructor leaves all three fields null.
     */
    public IMUser() {
    }

    public IMUser(String rong_id, String user_name, String avatar) {
        this.rong_id = rong_id;
        this.user_name = user_name;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRong_id() {
        return rong_id;
    }

    public void setRong_id(String rong_id) {
        this.rong_id = rong_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in IMUser(Parcel), or the fields come back
        // swapped.
        dest.writeString(this.rong_id);
        dest.writeString(this.user_name);
        dest.writeString(this.avatar);
    }

    protected IMUser(Parcel in) {
        this.rong_id = in.readString();
        this.user_name = in.readString();
        this.avatar = in.readString();
    }

    public static final Parcelable.Creator<IMUser> CREATOR = new Parcelable.Creator<IMUser>() {
        @Override
        public IMUser createFromParcel(Parcel source) {
            return new IMUser(source);
        }

        @Override
        public IMUser[] newArray(int size) {
            return new IMUser[size];
        }
    };
}
