/*
 * Holds the parameters for one open request as plain mutable fields with a getter and setter each.
 * It does no checks or conversion, so whatever a caller sets is returned unchanged.
 */
package com.ralrirex.mobile.model;

public class OpenRadParams {
    private String url;
    /**
     * The only numeric field; it is 0 until set, while each String field starts as null.
     */
    private int json;
    private String pre;
    private String show;

    /**
     * This level and the rebirth count and red-bag level below are kept as text, so callers pass
     * numbers as strings.
     */
    private String level;//等级

    private String zhuanshengLv;//转生次数

    private String red_bag_lv;//红包等级

    /**
     * Also text, so no parsing or rounding happens here.
     */
    private String money;

    private String role_id;

    private String game_id;

    private String red_bag_name;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getJson() {
        return json;
    }

    public void setJson(int json) {
        this.json = json;
    }

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getZhuanshengLv() {
        return zhuanshengLv;
    }

    public void setZhuanshengLv(String zhuanshengLv) {
        this.zhuanshengLv = zhuanshengLv;
    }

    /**
     * Accessor names keep the fields' underscores, as getRed_bag_lv does for red_bag_lv.
     */
    public String getRed_bag_lv() {
        return red_bag_lv;
    }

    /**
     * The parameter name differs from the field, but the value goes into red_bag_lv unchanged.
     */
    public void setRed_bag_lv(String redbagLv) {
        this.red_bag_lv = redbagLv;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getRed_bag_name() {
        return red_bag_name;
    }

    public void setRed_bag_name(String red_bag_name) {
        this.red_bag_name = red_bag_name;
    }
}
