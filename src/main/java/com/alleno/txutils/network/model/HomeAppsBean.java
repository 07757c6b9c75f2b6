/*
 * Holds one group of home-screen apps as plain fields, with the group's members kept as a list of
 * the nested AppsBean type. The outer object only stores values through getters and setters. Each
 * AppsBean can also be written into an Android Parcel and rebuilt from it through its CREATOR. A
 * Parcel carries values without their names, so AppsBean's writeToParcel and its Parcel
 * constructor must handle the same fields in the same order.
 */
package com.alleno.txutils.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Does not implement Parcelable, unlike the nested AppsBean entries it holds.
 */
public class HomeAppsBean {

    private String agent_id;
    private int group_id;
    private String home_url;
    private String icon;
    private String intro;
    private String name;
    private int orders;
    private String push_id;
    private String secret;
    private int secure;
    private String state;
    private String type;
    /**
     * No list is created here; the field stays null until setApps stores one.
     */
    private ArrayList<AppsBean> apps;

    public String getAgent_id() {
        return agent_id;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller who adds or removes entries
     * changes this group's contents.
     */
    public ArrayList<AppsBean> getApps() {
        return apps;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getHome_url() {
        return home_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public int getOrders() {
        return orders;
    }

    public String getPush_id() {
        return push_id;
    }

    public String getSecret() {
        return secret;
    }

    public int getSecure() {
        return secure;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    /**
     * Keeps the caller's list reference as is; later changes the caller makes to that list are
     * visible through getApps.
     */
    public void setApps(ArrayList<AppsBean> apps) {
        this.apps = apps;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setHome_url(String home_url) {
        this.home_url = home_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSecure(int secure) {
        this.secure = secure;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A single app entry. Its state is an int, while the outer group's state is a String, so
     * values cannot be copied straight across between the two.
     */
    public static class AppsBean implements Parcelable {

        private String agent_id;
        private String create_time;
        private String domain_name;
        private int group_id;
        private String group_name;
        private String home_url;
        private String icon;
        private int id;
        private String intro;
        private String name;
        private int orders;
        private String push_id;
        private String router_android;
        private String router_h5;
        private String router_ios;
        private String secret;
        private int state;
        private String type;
        private String update_time;
        private int secure;

        /**
         * This is the only declared constructor, so Java gives the class no implicit no-argument
         * one, and instances are built from a Parcel through CREATOR. The reads follow
         * writeToParcel exactly: int id, then secret, name, type, icon and intro, then the three
         * ints orders, state and secure, then agent_id, push_id, int group_id and the remaining
         * strings. If one side gains a field the other lacks, every later read lands in the wrong
         * slot; for example, reading secure after agent_id would interpret agent_id's bytes as an
         * int.
         */
        protected AppsBean(Parcel in) {
            id = in.readInt();
            secret = in.readString();
            name = in.readString();
            type = in.readString();
            icon = in.readString();
            intro = in.readString();
            orders = in.readInt();
            state = in.readInt();
            secure = in.readInt();
            agent_id = in.readString();
            push_id = in.readString();
            group_id = in.readInt();
            group_name = in.readString();
            home_url = in.readString();
            // router_ios is read before router_h5. This matches the write order, not the order the
            // fields are declared in. Both methods must change together, or the two values swap
            // places after a round trip.
            router_android = in.readString();
            router_ios = in.readString();
            router_h5 = in.readString();
            domain_name = in.readString();
            create_time = in.readString();
            update_time = in.readString();
        }

        public int getSecure() {
            return secure;
        }

        public void setSecure(int secure) {
            this.secure = secure;
        }

        public String getAgent_id() {
            return agent_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDomain_name() {
            return domain_name;
        }

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getHome_url() {
            return home_url;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public String getName() {
            return name;
        }

        public int getOrders() {
            return orders;
        }

        public String getPush_id() {
            return push_id;
        }

        public String getRouter_android() {
            return router_android;
        }

        public String getRouter_h5() {
            return router_h5;
        }

        public String getRouter_ios() {
            return router_ios;
        }

        public String getSecret() {
            return secret;
        }

        public int getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setAgent_id(String agent_id) {
            this.agent_id = agent_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDomain_name(String domain_name) {
            this.domain_name = domain_name;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setHome_url(String home_url) {
            this.home_url = home_url;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrders(int orders) {
            this.orders = orders;
        }

        public void setPush_id(String push_id) {
            this.push_id = push_id;
        }

        public void setRouter_android(String router_android) {
            this.router_android = router_android;
        }

        public void setRouter_h5(String router_h5) {
            this.router_h5 = router_h5;
        }

        public void setRouter_ios(String router_ios) {
            this.router_ios = router_ios;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }


        /**
         * Returns 0 because no field is a file descriptor, which is what the
         * CONTENTS_FILE_DESCRIPTOR flag would signal.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field of the entry. flags is unused because every value is an int or a
         * String. A null string is written as a null marker, and readString returns null for it on
         * the other side.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(id);
            out.writeString(secret);
            out.writeString(name);
            out.writeString(type);
            out.writeString(icon);
            out.writeString(intro);
            out.writeInt(orders);
            out.writeInt(state);
            out.writeInt(secure);
            out.writeString(agent_id);
            out.writeString(push_id);
            out.writeInt(group_id);
            out.writeString(group_name);
            out.writeString(home_url);
            out.writeString(router_android);
            out.writeString(router_ios);
            out.writeString(router_h5);
            out.writeString(domain_name);
            out.writeString(create_time);
            out.writeString(update_time);
        }

        /**
         * Required by the Parcelable contract: Android looks up this static field by name to
         * rebuild an AppsBean from a Parcel and to allocate typed arrays, for example when a list
         * of entries is read back.
         */
        public static final Creator<AppsBean> CREATOR = new Creator<AppsBean>() {
            @Override
            public AppsBean createFromParcel(Parcel in) {
                return new AppsBean(in);
            }

            @Override
            public AppsBean[] newArray(int size) {
                // Returns an array whose slots are all null; the framework fills them in
                // afterwards.
                return new AppsBean[size];
            }
        };
    }
}
