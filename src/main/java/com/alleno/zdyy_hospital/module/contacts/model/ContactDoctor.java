/*
 * Models one doctor in the contacts: identity, profile, department and group fields, plus a pinyin
 * key and a checked flag for list selection. Pinyin is derived from name through PinyinUtils,
 * either once in the full constructor or on demand in getPinyin when nothing is stored. equals
 * compares username, name, department code, level and avatar, with a special case for avatars
 * ending in "_t_m_p", while hashCode uses only username, name and department code. Instances are
 * Parcelable, and the parcel constructor reads fields in the same order writeToParcel writes them.
 */
package com.alleno.zdyy_hospital.module.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alleno.txutils.util.PinyinUtils;
import com.alleno.zdyy_hospital.utils.AvatarUtils;

public class ContactDoctor implements Parcelable {

    private String username;

    private int id;
    private String nickname;
    private String name;
    private int gender;
    private String email;
    private String phone;
    private String avatar;
    private String employee_id;
    private int is_hide;
    private int status;
    private String dept_code;
    private String dept_name;
    private String doc_level;
    private String groups;
    private int is_creator;
    /**
     * Lower-case sort key. It stays null after the empty constructor or setPinyin(null), and in
     * that case getPinyin computes it instead.
     */
    private String pinyin;
    /**
     * UI selection state. It is left out of equals and hashCode but still written to the parcel.
     */
    private boolean isChecked;

    public ContactDoctor() {
    }

    /**
     * Computes pinyin once from name and lower-cases it. is_hide and is_creator keep their default
     * of 0 here.
     */
    public ContactDoctor(String username, int id, String nickname, String name, int gender, String email, String phone,
                         String avatar, String employee_id, int status, String dept_code, String dept_name, String doc_level,
                         String groups, String extra) {
        this.username = username;
        this.id = id;
        this.nickname = nickname;
        this.name = name;
        this.gender = gender;
        this.email = email;
        this.phone = phone;
        this.avatar = avatar;
        this.employee_id = employee_id;
        this.status = status;
        this.dept_code = dept_code;
        this.dept_name = dept_name;
        this.doc_level = doc_level;
        this.groups = groups;
        this.pinyin = PinyinUtils.getInstance().toPinyin(name).toLowerCase();
    }

    public String getPinyin() {
        // A stored pinyin is lower-cased on each call. When it is null or empty, the value is
        // derived from name again on every call and never stored.
        return TextUtils.isEmpty(pinyin) ? PinyinUtils.getInstance().toPinyin(name).toLowerCase() : pinyin.toLowerCase();
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public ContactDoctor setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public ContactDoctor setUsername(String username) {
        this.username = username;
        return this;
    }

    public int getId() {
        return id;
    }

    public ContactDoctor setId(int id) {
        this.id = id;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public ContactDoctor setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getName() {
        return name;
    }

    public ContactDoctor setName(String name) {
        this.name = name;
        return this;
    }

    public int getGender() {
        return gender;
    }

    public ContactDoctor setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public ContactDoctor setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public ContactDoctor setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getAvatar() {
        // Never returns null: a null or empty avatar comes back as "", so callers can use the
        // result without a null check.
        return TextUtils.isEmpty(avatar) ? "" : avatar;
    }

    public ContactDoctor setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    /**
     * Returns the avatar string when one is set, and otherwise whatever
     * AvatarUtils.getDefaultAvatar builds from name and gender. The Object return type lets both
     * kinds of value share one method.
     */
    public Object getBitmapAvatar() {
        return !TextUtils.isEmpty(avatar) ? avatar : AvatarUtils.getDefaultAvatar(name, gender);
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public ContactDoctor setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public ContactDoctor setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getDept_code() {
        return dept_code;
    }

    public ContactDoctor setDept_code(String dept_code) {
        this.dept_code = dept_code;
        return this;
    }

    public String getDept_name() {
        return dept_name;
    }

    public ContactDoctor setDept_name(String dept_name) {
        this.dept_name = dept_name;
        return this;
    }

    public String getDoc_level() {
        return doc_level;
    }

    public ContactDoctor setDoc_level(String doc_level) {
        this.doc_level = doc_level;
        return this;
    }

    public String getGroups() {
        return groups;
    }

    /**
     * Unlike most setters in this class, this one returns void, so it cannot be chained.
     */
    public void setGroups(String groups) {
        this.groups = groups;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public ContactDoctor setIs_hide(int is_hide) {
        this.is_hide = is_hide;
        return this;
    }

    public int getIs_creator() {
        return is_creator;
    }

    public ContactDoctor setIs_creator(int is_creator) {
        this.is_creator = is_creator;
        return this;
    }

    /**
     * Fields are checked in the order username, name, department code and level. Any mismatch
     * returns false before avatars are compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactDoctor)) {
            return false;
        }

        ContactDoctor doctor = (ContactDoctor) obj;
        if (getUsername() != null ? !getUsername().equals(doctor.getUsername()) : doctor.getUsername() != null) {
            return false;
        }
        if (getName() != null ? !getName().equals(doctor.getName()) : doctor.getName() != null) {
            return false;
        }
        if (getDept_code() != null ? !getDept_code().equals(doctor.getDept_code()) : doctor.getDept_code() != null) {
            return false;
        }
        if (getDoc_level() != null ? !getDoc_level().equals(doctor.getDoc_level()) : doctor.getDoc_level() != null) {
            return false;
        }
        //兼容头像为null的时候
        if (TextUtils.isEmpty(avatar) && doctor.getAvatar() != null && doctor.getAvatar().endsWith("_t_m_p")) {
            // If this avatar is null or empty and the other one ends with "_t_m_p", the two
            // doctors count as equal, e.g. null against "abc_t_m_p". The next branch handles the
            // mirror case.
            return true;
        } else if (TextUtils.isEmpty(doctor.avatar) && getAvatar() != null && getAvatar().endsWith("_t_m_p")) {
            return true;
        }
        // getAvatar turns null into "", so a null avatar and an empty one compare equal here.
        if (getAvatar() != null ? !getAvatar().equals(doctor.getAvatar()) : doctor.getAvatar() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only username, name and department code feed the hash. equals requires all three to
        // match before it can return true, so equal doctors still share a hash.
        int result = getUsername() != null ? getUsername().hashCode() : 0;
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getDept_code() != null ? getDept_code().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen values. The Parcel constructor must read them back in exactly this order
     * and with the same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeInt(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.avatar);
        dest.writeString(this.employee_id);
        dest.writeInt(this.status);
        dest.writeString(this.dept_code);
        dest.writeString(this.dept_name);
        dest.writeString(this.doc_level);
        dest.writeString(this.groups);
        // The checked flag is written as a single byte, 1 for true and 0 for false, before
        // is_creator.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.is_creator);
        dest.writeString(this.pinyin);
    }

    protected ContactDoctor(Parcel in) {
        this.username = in.readString();
        this.id = in.readInt();
        this.nickname = in.readString();
        this.name = in.readString();
        this.gender = in.readInt();
        this.email = in.readString();
        this.phone = in.readString();
        this.avatar = in.readString();
        this.employee_id = in.readString();
        this.status = in.readInt();
        this.dept_code = in.readString();
        this.dept_name = in.readString();
        this.doc_level = in.readString();
        this.groups = in.readString();
        // Any non-zero byte reads back as checked.
        this.isChecked = in.readByte() != 0;
        this.is_creator = in.readInt();
        // Restores the stored pinyin, which may be null. In that case getPinyin derives it from
        // name.
        this.pinyin = in.readString();
    }

    /**
     * Lets the framework rebuild doctors, including those in the users list of a parcelled
     * ContactDept.
     */
    public static final Parcelable.Creator<ContactDoctor> CREATOR = new Parcelable.Creator<ContactDoctor>() {
        @Override
        public ContactDoctor createFromParcel(Parcel source) {
            return new ContactDoctor(source);
        }

        @Override
        public ContactDoctor[] newArray(int size) {
            return new ContactDoctor[size];
        }
    };
}
