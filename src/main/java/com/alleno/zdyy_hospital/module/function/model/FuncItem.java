/*
 * Describes one function entry of the menu: icon and name come from the constructor, and every
 * other field is filled through setters that return this. equals compares id, name, group name,
 * home URL and Android router, while hashCode uses only name. copy carries all compared fields, so
 * contains or indexOf finds a copy by its source. icTypeTag holds one of four mode constants and
 * starts as NORMAL.
 */
package com.alleno.zdyy_hospital.module.function.model;

import android.text.TextUtils;

public class FuncItem {
    private String agent_id;

    private String category;

    private String create_time;

    private String group_name;

    private String home_url;

    private int id;

    private String intro;


    private int orders;

    private String router_android;

    private String router_h5;

    private String router_ios;

    private int secure;

    private int state;


    private String type;

    private String update_time;

    public int getIcTypeTag() {
        return icTypeTag;
    }

    public FuncItem setIcTypeTag(int icTypeTag) {
        this.icTypeTag = icTypeTag;
        return this;
    }

    /**
     * The four constants are distinct powers of two (1, 2, 4, 8); the setter stores whatever int
     * it is given without checking it against them.
     */
    private int icTypeTag = NORMAL;
    public static final int DELETE = 1;
    public static final int ADD = 2;
    public static final int NORMAL = 4;
    public static final int EMPTY = 8;

    /**
     * Only icon and name are set here; ints start at 0 and the other strings at null until the
     * chained setters fill them.
     */
    public FuncItem(String icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    private String icon;

    private String name;

    /**
     * Copies icon, name, agent id, group name, id, intro, home url, secure, state, Android router
     * and tag. Category, orders, type, both times and the h5 and iOS routers stay at defaults.
     * Every field that equals compares is copied, so a copy equals its source.
     */
    public FuncItem copy() {
        return new FuncItem(icon, name)
                .setAgent_id(getAgent_id())
                .setGroup_name(getGroup_name())
                .setId(getId())
                .setIntro(getIntro())
                .setHome_url(getHome_url())
                .setSecure(getSecure())
                .setState(getState())
                .setRouter_android(getRouter_android())
                .setIcTypeTag(getIcTypeTag());
    }

    /**
     * Icon, intro, tag, state and the other unlisted fields are ignored, so an item tagged DELETE
     * equals one tagged NORMAL when id, name, group name, home URL and Android router all match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FuncItem)) return false;

        FuncItem m = (FuncItem) obj;
        if (getId() != m.getId())
            return false;
        // Null-safe comparison: two null names count as equal, while a null and a non-null name do
        // not; the checks below follow the same pattern.
        if (getName() != null ? !getName().equals(m.getName()) : m.getName() != null)
            return false;
        if (getGroup_name() != null ? !getGroup_name().equals(m.getGroup_name()) : m.getGroup_name() != null)
            return false;
        if (getHome_url() != null ? !getHome_url().equals(m.getHome_url()) : m.getHome_url() != null)
            return false;
        if (getRouter_android() != null ? !getRouter_android().equals(m.getRouter_android()) : m.getRouter_android() != null)
            return false;
        return true;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getCategory() {
        // Falls back to group_name when category is null or empty, so an item with category "" and
        // group name "Clinic" reports "Clinic".
        return TextUtils.isEmpty(category) ? group_name : category;
    }

    public String getCreate_time() {
        return create_time;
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

    public String getRouter_android() {
        return router_android;
    }

    public String getRouter_h5() {
        return router_h5;
    }

    public String getRouter_ios() {
        return router_ios;
    }

    public int getSecure() {
        return secure;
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

    @Override
    public int hashCode() {
        // Hashes on name alone, which stays consistent with equals because equal items always
        // share a name. Items with the same name but different ids land in the same bucket and are
        // then told apart by equals; a null name hashes to 0.
        return getName() != null ? getName().hashCode() : 0;
    }

    /**
     * Every setter returns this, so an item can be filled in one chained expression.
     */
    public FuncItem setAgent_id(String agent_id) {
        this.agent_id = agent_id;
        return this;
    }

    public FuncItem setCategory(String category) {
        this.category = category;
        return this;
    }

    public FuncItem setCreate_time(String create_time) {
        this.create_time = create_time;
        return this;
    }

    public FuncItem setGroup_name(String group_name) {
        this.group_name = group_name;
        return this;
    }

    public FuncItem setHome_url(String home_url) {
        this.home_url = home_url;
        return this;
    }

    public FuncItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public FuncItem setId(int id) {
        this.id = id;
        return this;
    }

    public FuncItem setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public FuncItem setName(String name) {
        this.name = name;
        return this;
    }

    public FuncItem setOrders(int orders) {
        this.orders = orders;
        return this;
    }

    public FuncItem setRouter_android(String router_android) {
        this.router_android = router_android;
        return this;
    }

    public FuncItem setRouter_h5(String router_h5) {
        this.router_h5 = router_h5;
        return this;
    }

    public FuncItem setRouter_ios(String router_ios) {
        this.router_ios = router_ios;
        return this;
    }

    public FuncItem setSecure(int secure) {
        this.secure = secure;
        return this;
    }

    public FuncItem setState(int state) {
        this.state = state;
        return this;
    }

    public FuncItem setType(String type) {
        this.type = type;
        return this;
    }

    public FuncItem setUpdate_time(String update_time) {
        this.update_time = update_time;
        return this;
    }
}
