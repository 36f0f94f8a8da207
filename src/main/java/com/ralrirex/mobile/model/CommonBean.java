package com.ralrirex.mobile.model;

/**
 * Plain answer with an optional flag (the pay switch of /sdk/yapsw).
 */
public class CommonBean extends BaseBean {
    /**
     * Primitive, so a missing key reads as false.
     */
    private boolean bool;

    public boolean isBool() {
        return bool;
    }
}
