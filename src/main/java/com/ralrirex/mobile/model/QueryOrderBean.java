package com.ralrirex.mobile.model;

/**
 * Pay result pushed by the pay socket or answered by /pay/order/sdk_query.
 */
public class QueryOrderBean {
    /**
     * Does not extend BaseBean, so status and msg are not parsed here.
     */
    private String event;
    private String result;
    private String username;
    private String amount;
    private String order_id;
    private String callback_amount;
    /**
     * Primitive, so a missing key reads as false.
     */
    private boolean first_pay;
    /**
     * Gson matches the key "ACK" exactly, so case matters.
     */
    private String ACK;

    public String getEvent() {
        return event;
    }

    public String getResult() {
        return result;
    }

    public String getUsername() {
        return username;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return order_id;
    }

    public String getCallback_amount() {
        return callback_amount;
    }

    public boolean getFirstPay() {
        return first_pay;
    }

    public String getACK() {
        return ACK;
    }
}
