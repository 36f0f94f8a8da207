package com.ralrirex.mobile.model;

/**
 * One cell of the customer service grid.
 */
public class CustomerGridBean {
    /**
     * Built in code rather than parsed, so every field is final and set only by the constructor.
     */
    private final String title;
    private final int resId;
    private final int index;

    public CustomerGridBean(String title, int resId, int index) {
        this.title = title;
        this.resId = resId;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    public int getIndex() {
        return index;
    }
}
