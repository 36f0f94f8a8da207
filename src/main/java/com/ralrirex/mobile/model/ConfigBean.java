package com.ralrirex.mobile.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of /sdk/config: the server's settings for this game.
 */
public class ConfigBean extends BaseBean {
    /**
     * Null when the answer has no "config" object, so check it before reading settings.
     */
    private Config config;

    public Config getConfig() {
        return config;
    }

    /**
     * Gson maps JSON keys to these field names, not to the accessor names. Renaming a field changes
     * the key it reads, but renaming a getter or setter does not.
     */
    public static class Config {

        /**
         * Strings with an initializer stay "" when their key is missing, because Gson keeps field
         * initializers for a class with a no-argument constructor. An explicit JSON null still sets
         * them to null.
         */
        private String gm_url = "";
        private String gm_qq = "";
        private String gm_phone = "";
        private String game_url = "";

        /**
         * Fields without an initializer are null whenever their key is missing, so callers need a null
         * check.
         */
        private String notice;

        /**
         * Like the other uninitialized strings below, this is null when its key is missing.
         */
        private String wechat_mp;

        private String wechat_mp_img;

        /**
         * Numbers arrive as strings. Parse them before arithmetic and expect null when the key is
         * missing.
         */
        private String bind_cellphone_frequency;

        private String bind_cellphone_money;

        /**
         * "native" is a Java keyword, so the field takes another name and this annotation maps it back
         * to the JSON key "native".
         */
        @SerializedName("native")
        private String isnative = "";

        private String download_url;

        private String red_bag_url;

        private String backup_app_url;

        private String update_url;

        private String wechat_appid;

        private String register_method;

        /**
         * Primitive boolean, so a missing key reads as false rather than null.
         */
        private boolean channel_callback;

        private String update_content;

        /**
         * No initializer, so this is null when missing, unlike adult_verify below, which stays "".
         */
        private String force_adult_verify;

        private String privacy_protocol_url;

        private String user_protocol_url;

        /**
         * Switches are kept as text. Compare with equals on a constant so a null value cannot
         * throw.
         */
        private String update_switch;

        private String update_imei;

        private String buoy;

        private String examining;

        private String login_swift;

        /**
         * These two keep "" when missing, so callers may skip null checks here but not for
         * force_adult_verify.
         */
        private String adult_verify = "";
        private String bind_cellphone = "";
        private String guide_url;

        private String gm_qq_group_key;

        /**
         * Kid times are strings, not numbers, and are null when missing. Parse them before any
         * time arithmetic.
         */
        private String kid_ban_time;
        private String kid_online_time;

        public String getKid_ban_time() {
            return kid_ban_time;
        }

        public void setKid_ban_time(String kid_ban_time) {
            this.kid_ban_time = kid_ban_time;
        }

        public String getKid_online_time() {
            return kid_online_time;
        }

        public void setKid_online_time(String kid_online_time) {
            this.kid_online_time = kid_online_time;
        }

        public String getGm_qq_group_key() {
            return gm_qq_group_key;
        }

        public void setGm_qq_group_key(String gm_qq_group_key) {
            this.gm_qq_group_key = gm_qq_group_key;
        }

        public String getGuide_url() {
            return guide_url;
        }

        public void setGuide_url(String guide_url) {
            this.guide_url = guide_url;
        }

        public String getWechat_appid() {
            return wechat_appid;
        }

        public void setWechat_appid(String wechat_appid) {
            this.wechat_appid = wechat_appid;
        }

        /**
         * Accessor names here mix camelCase and snake_case, for example getRedBagUrl with
         * setRed_bag_url. Only the field name matters for JSON mapping.
         */
        public String getRedBagUrl() {
            return red_bag_url;
        }

        public void setRed_bag_url(String red_bag_url) {
            this.red_bag_url = red_bag_url;
        }

        public String getBindCellphoneFrequency() {
            return bind_cellphone_frequency;
        }

        public void setBind_cellphone_frequency(String bind_cellphone_frequency) {
            this.bind_cellphone_frequency = bind_cellphone_frequency;
        }

        public String getBindCellphoneMoney() {
            return bind_cellphone_money;
        }

        public void setBind_cellphone_money(String bind_cellphone_money) {
            this.bind_cellphone_money = bind_cellphone_money;
        }

        /**
         * Gson fills fields directly, so setter names and their order have no effect on parsing.
         */
        public void setForceAdultVerify(String force_adult_verify) {
            this.force_adult_verify = force_adult_verify;
        }

        public String getForceAdultVerify() {
            return force_adult_verify;
        }

        public String getPrivacyProtocolUrl() {
            return privacy_protocol_url;
        }

        /**
         * These setters are only for code. Gson never calls them.
         */
        public void setPrivacyProtocolUrl(String privacy_protocol_url) {
            this.privacy_protocol_url = privacy_protocol_url;
        }

        public String getUserProtocolUrl() {
            return user_protocol_url;
        }

        public void setUserProtocolUrl(String user_protocol_url) {
            this.user_protocol_url = user_protocol_url;
        }

        public String getUpdateSwitch() {
            return update_switch;
        }

        public void setUpdateSwitch(String update_switch) {
            this.update_switch = update_switch;
        }

        public String getWechatMp() {
            return wechat_mp;
        }

        public void setWechat_mp(String wechat_mp) {
            this.wechat_mp = wechat_mp;
        }

        public String getWechatMpImg() {
            return wechat_mp_img;
        }

        public void setWechat_mp_img(String wechat_mp_img) {
            this.wechat_mp_img = wechat_mp_img;
        }

        /**
         * Gson ignores this getter. Its name has no "is" prefix and no bearing on the
         * "channel_callback" key.
         */
        public boolean getChannelCallback() {
            return channel_callback;
        }

        public void setChannelCallback(boolean channel_callback) {
            this.channel_callback = channel_callback;
        }

        public String getRegisterMethod() {
            return register_method;
        }

        public void setRegisterMethod(String register_method) {
            this.register_method = register_method;
        }

        public String getUpdateImei() {
            return update_imei;
        }

        public void setUpdateImei(String update_imei) {
            this.update_imei = update_imei;
        }

        public String getUpdateContent() {
            return update_content;
        }

        public void setUpdateContent(String update_content) {
            this.update_content = update_content;
        }

        public String getUpdateUrl() {
            return update_url;
        }

        public void setUpdateUrl(String update_url) {
            this.update_url = update_url;
        }

        public String getBackup_app_url() {
            return backup_app_url;
        }

        public void setBackup_app_url(String backup_app_url) {
            this.backup_app_url = backup_app_url;
        }

        public String getDownloadUrl() {
            return download_url;
        }

        public void setDownloadUrl(String download_url) {
            this.download_url = download_url;
        }


        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        /**
         * Reads the isnative field, which holds the JSON key "native".
         */
        public String getNative() {
            return isnative;
        }

        public void setNative(String isnative) {
            this.isnative = isnative;
        }

        public String getBind_cellphone() {
            return bind_cellphone;
        }

        public void setBind_cellphone(String bind_cellphone) {
            this.bind_cellphone = bind_cellphone;
        }

        public String getAdult_verify() {
            return adult_verify;
        }

        public void setAdult_verify(String adult_verify) {
            this.adult_verify = adult_verify;
        }

        public String getLogin_swift() {
            return login_swift;
        }

        public void setLogin_swift(String login_swift) {
            this.login_swift = login_swift;
        }

        public String getBuoy() {
            return buoy;
        }

        public void setBuoy(String buoy) {
            this.buoy = buoy;
        }

        public String getExamining() {
            return examining;
        }

        public void setExamining(String examining) {
            this.examining = examining;
        }

        public String getGm_url() {
            return gm_url;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public String getGm_qq() {
            return gm_qq;
        }

        public void setGm_qq(String gm_qq) {
            this.gm_qq = gm_qq;
        }

        public String getGm_phone() {
            return gm_phone;
        }

        public void setGm_phone(String gm_phone) {
            this.gm_phone = gm_phone;
        }

        public String getGame_url() {
            return game_url;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        /**
         * Prints only seven fields. The first three are unquoted, so a null value shows as null, while
         * the quoted four show '' when left at their default.
         */
        @Override
        public String toString() {
            return "Config{" +
                    "login_swift=" + login_swift +
                    ", buoy=" + buoy +
                    ", examining=" + examining +
                    ", gm_url='" + gm_url + '\'' +
                    ", gm_qq='" + gm_qq + '\'' +
                    ", gm_phone='" + gm_phone + '\'' +
                    ", game_url='" + game_url + '\'' +
                    '}';
        }
    }
}
