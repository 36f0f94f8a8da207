package com.ralrirex.mobile.model;

import java.util.List;

/**
 * Accounts used on this device (/sdk/imei).
 */
public class HistoryAccountBean extends BaseBean {
    /**
     * Null when the answer has no "items" key. An empty array gives an empty list.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String username;
        private String password;

        public ItemsBean(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        /**
         * Returns only the username, so the password never appears where this item is printed.
         */
        @Override
        public String toString() {
            return username;
        }
    }
}
