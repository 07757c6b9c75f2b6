/*
 * Parcelable group model holding its identity, avatar and creation data as strings, plus an
 * optional list of member objects. equals compares id, name and memberIds exactly. It treats
 * avatars as matching when they are equal, or when one side is empty and the other ends with the
 * default-avatar suffix. hashCode hashes only id, name and memberIds, so equal groups always share
 * a hash. writeToParcel and the Parcel constructor move the nine string fields in one fixed order
 * and leave members out.
 */
package com.alleno.zdyy_hospital.module.message.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;

import java.util.List;

/**
 * 群组
 */
public class Group implements Parcelable {
    private String id;//群组id
    private String name;//群组名称
    private String avatar;//群组头像
    private String size;//群组人数
    private String create_time;//创建时间
    private String update_time;//更新时间
    /**
     * equals and hashCode compare this as one whole string, with no parsing.
     */
    private String memberIds;
    private String memberNames;//群组成员
    private String creator_user_id;//创建人

    /**
     * Not written to the parcel, so a group rebuilt from a parcel has members null.
     */
    private List<ContactDoctor> members;//群组成员

    public Group() {
    }

    public Group(String id, String name, String avatar, String size, String create_time,
                 String update_time, String memberIds, String memberNames, String creator_user_id) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.size = size;
        this.create_time = create_time;
        this.update_time = update_time;
        this.memberIds = memberIds;
        this.memberNames = memberNames;
        this.creator_user_id = creator_user_id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Group)) {
            return false;
        } else {
            Group group = (Group) obj;
            // a default group avatar on one side counts as equal to a missing avatar on the other
            return (this.getId() != null ? this.getId().equals(group.getId()) : group.getId() == null)
                    && (this.getName() != null ? this.getName().equals(group.getName()) : group.getName() == null)
                    && (this.getMemberIds() != null ? this.getMemberIds().equals(group.getMemberIds()) : group.getMemberIds() == null)
                    && ((TextUtils.isEmpty(this.getAvatar()) && group.getAvatar() != null && group.getAvatar().endsWith("group_avatar_alleno"))
                            || (TextUtils.isEmpty(group.getAvatar()) && this.getAvatar() != null && this.getAvatar().endsWith("group_avatar_alleno"))
                            || (this.getAvatar() != null ? this.getAvatar().equals(group.getAvatar()) : group.getAvatar() == null));
        }
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Maps null to "", so this getter never returns null. As a result, the getAvatar null checks
     * in equals always pass.
     */
    public String getAvatar() {
        return TextUtils.isEmpty(avatar) ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getMemberIds() {
        return memberIds;
    }

    public Group setMemberIds(String memberIds) {
        this.memberIds = memberIds;
        return this;
    }

    public String getMemberNames() {
        return memberNames;
    }

    public Group setMemberNames(String memberNames) {
        this.memberNames = memberNames;
        return this;
    }

    public String getCreator_user_id() {
        return creator_user_id;
    }

    public Group setCreator_user_id(String creator_user_id) {
        this.creator_user_id = creator_user_id;
        return this;
    }

    public List<ContactDoctor> getMembers() {
        return members;
    }

    public Group setMembers(List<ContactDoctor> members) {
        this.members = members;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Avatar is left out because equals can treat different avatar strings as equal, and
        // hashing it would break the equal-objects-equal-hash rule. Example: id "1" with null name
        // and memberIds gives 49, then 31*49 = 1519, then 31*1519 = 47089.
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getMemberIds() != null ? getMemberIds().hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order. Writing the raw avatar field
        // keeps a null as null across the parcel.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.size);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeString(this.memberIds);
        dest.writeString(this.memberNames);
        dest.writeString(this.creator_user_id);
    }

    /**
     * Reads the nine strings in writeToParcel's order, so members stays null.
     */
    protected Group(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.size = in.readString();
        this.create_time = in.readString();
        this.update_time = in.readString();
        this.memberIds = in.readString();
        this.memberNames = in.readString();
        this.creator_user_id = in.readString();
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
