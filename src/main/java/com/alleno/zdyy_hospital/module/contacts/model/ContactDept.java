/*
 * Models a department in the contact list: code, display name, index letter, pinyin, a checked
 * flag and its member doctors. Equality and hashing rest only on code and name, so two departments
 * with the same code and name compare equal even when their letters or members differ. compareTo
 * orders departments for an indexed list, with "@" entries first, "#" entries last and the rest by
 * letter and then pinyin. It travels between components as a Parcelable, and the parcel
 * constructor reads fields in the order writeToParcel writes them.
 */
package com.alleno.zdyy_hospital.module.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

public class ContactDept implements android.os.Parcelable, Comparable<ContactDept> {

    private String dept_code;
    private String dept_name;
    private String letter;

    public boolean isChecked() {
        return isChecked;
    }

    public ContactDept setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    /**
     * Selection state for the list UI. It is not part of equals or hashCode, so toggling it does
     * not change where an object sits in a HashSet.
     */
    private boolean isChecked;
    private String pinyin;

    private List<ContactDoctor> users;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ContactDept)) {
            return false;
        }

        ContactDept contactDept = (ContactDept) obj;
        // Null-safe comparison: two null codes count as equal, while one null and one non-null do
        // not.
        if (getDept_code() != null ? !getDept_code().equals(contactDept.getDept_code()) : contactDept.getDept_code() != null) {
            return false;
        }

        if (getDept_name() != null ? !getDept_name().equals(contactDept.getDept_name()) : contactDept.getDept_name() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal departments always share a hash code. A
        // null field contributes 0.
        int result = getDept_code() != null ? getDept_code().hashCode() : 0;
        result = 31 * result + (getDept_name() != null ? getDept_name().hashCode() : 0);
        return result;
    }

    public String getLetter() {
        return letter;
    }

    public ContactDept setLetter(String letter) {
        this.letter = letter;
        return this;
    }

    public String getPinyin() {
        return pinyin;
    }

    public ContactDept setPinyin(String pinyin) {
        this.pinyin = pinyin;
        return this;
    }


    public ContactDept() {
    }

    public ContactDept(String dept_code, String dept_name, String letter, String pinyin) {
        this.dept_code = dept_code;
        this.dept_name = dept_name;
        this.letter = letter;
        this.pinyin = pinyin;

    }

    public String getDept_code() {
        return dept_code;
    }

    public ContactDept setDept_code(String dept_code) {
        this.dept_code = dept_code;
        return this;
    }

    public String getDept_name() {
        return dept_name;
    }

    public ContactDept setDept_name(String dept_name) {
        this.dept_name = dept_name;
        return this;
    }

    public List<ContactDoctor> getUsers() {
        return users;
    }

    public ContactDept setUsers(List<ContactDoctor> users) {
        this.users = users;
        return this;
    }

    @Override
    public int compareTo(@NonNull ContactDept o) {
        int ret = -1;
        if (getLetter().equals("#") && o.getLetter().equals("#")) {
            String deptName1 = getDept_name();
            String deptName2 = o.getDept_name();
            // Both departments are in the "#" bucket. An empty name sorts before a non-empty one,
            // e.g. "" against "Surgery" gives -1 from the next branch. Two empty names tie at 0,
            // and two named ones fall through to pinyin.
            if (!TextUtils.isEmpty(deptName1) && TextUtils.isEmpty(deptName2)) {
                ret = 1;
            } else if (TextUtils.isEmpty(deptName1) && !TextUtils.isEmpty(deptName2)) {
                ret = -1;
            } else if (TextUtils.isEmpty(deptName1) && TextUtils.isEmpty(deptName2)) {
                ret = 0;
            } else {
                ret = this.getPinyin().compareTo(o.getPinyin());
            }
        } else {
            // "@" on this side and "#" on the other side are checked first. A pair such as "B"
            // against "#" gives -1 here, and "#" against "A" gives 1 in the next branch.
            if (getLetter().equals("@") || o.getLetter().equals("#")) {
                ret = -1;
            } else if (getLetter().equals("#") || o.getLetter().equals("@")) {
                ret = 1;
            } else if (getLetter().equals(o.getLetter())) {
                // With the same ordinary letter, pinyin breaks the tie, so both pinyin values must
                // be non-null.
                ret = this.getPinyin().compareTo(o.getPinyin());
            } else {
                // Different ordinary letters compare as strings, e.g. "C" against "A" gives a
                // positive value and places C after A.
                ret = this.getLetter().compareTo(o.getLetter());
            }
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dept_code);
        dest.writeString(this.dept_name);
        dest.writeString(this.letter);
        dest.writeTypedList(this.users);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected ContactDept(Parcel in) {
        this.dept_code = in.readString();
        this.dept_name = in.readString();
        this.letter = in.readString();
        // Reads the member list with ContactDoctor.CREATOR, which pairs with the writeTypedList
        // call in writeToParcel.
        this.users = in.createTypedArrayList(ContactDoctor.CREATOR);
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Parcelable requires this so the framework can rebuild single departments and arrays of them.
     */
    public static final Parcelable.Creator<ContactDept> CREATOR = new Parcelable.Creator<ContactDept>() {
        @Override
        public ContactDept createFromParcel(Parcel source) {
            return new ContactDept(source);
        }

        @Override
        public ContactDept[] newArray(int size) {
            return new ContactDept[size];
        }
    };
}
