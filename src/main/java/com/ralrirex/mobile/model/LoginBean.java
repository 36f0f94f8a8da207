package com.ralrirex.mobile.model;

/**
 * Answer of /login (and the phone and channel logins): the user plus the session fields.
 */
public class LoginBean extends BaseBean {
    /**
     * Session fields appear both here and inside user. Nothing in this class copies one into the
     * other.
     */
    private UserBean user;
    private String timestamp;
    private String session_id;
    /**
     * Null when missing, unlike ConfigBean's adult_verify, which defaults to "".
     */
    private String adult_verify;

    public UserBean getUser() {
        return user;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getAdultVerify() {
        return adult_verify;
    }

    /**
     * The logged-in user; field names are the JSON keys.
     */
    public static class UserBean {
        /**
         * Every field is a String, even numeric ones like pay_amount and ws_port. Each is null
         * when its key is missing.
         */
        private String uid;
        private String username;
        private String name;
        private String phone;
        private String bind_phone;
        private String id_card;
        private String token;
        private String openid;
        private String adult;
        private String adult_verify;
        private String session_id;
        private String timestamp;
        private String pay_amount;
        private String pay_times;
        /**
         * SocketConnectTask connects to port 9067 when this is null or empty.
         */
        private String ws_port;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public String getId_card() {
            return id_card;
        }

        public String getToken() {
            return token;
        }

        public String getOpenid() {
            return openid;
        }

        public String getAdult() {
            return adult;
        }

        public String getAdultVerify() {
            return adult_verify;
        }

        /**
         * Only adult_verify, session_id and timestamp have setters. The other fields are set only
         * by Gson.
         */
        public void setAdultVerify(String adult_verify) {
            this.adult_verify = adult_verify;
        }

        /**
         * Reads the session_id field. Renaming the getter does not change the JSON key.
         */
        public String getSessionId() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPayAmount() {
            return pay_amount;
        }

        public String getPayTimes() {
            return pay_times;
        }

        public String getWs_port() {
            return ws_port;
        }
    }
}
