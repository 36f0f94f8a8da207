package com.ralrirex.mobile.model;

/**
 * Answer of /game/combine_sdk/pay.
 */
public class AggregationOrderBean extends BaseBean {
    /**
     * Null when the answer has no "order_id" key.
     */
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
