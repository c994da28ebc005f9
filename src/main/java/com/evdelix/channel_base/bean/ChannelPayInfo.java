/*
 * Holds the union server's order in the form the channel's payment uses: product texts, order
 * number, callback and the total in cents.
 */
package com.evdelix.channel_base.bean;

/**
 * The union server's order as the channel pays it.
 */
public class ChannelPayInfo {

    /**
     * Amount kept as text, separate from the integer total below.
     */
    private String amount;
    private String callback_url;
    /**
     * Order number the union server assigned; read back through getOutTradeNo.
     */
    private String out_trade_no;
    private String product_desc;
    private String product_name;
    /**
     * The total in cents.
     */
    private int totle_change;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Getter and setter use camel case, but the field keeps the snake_case name.
     */
    public String getCallBackUrl() {
        return callback_url;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callback_url = callBackUrl;
    }

    public String getOutTradeNo() {
        return out_trade_no;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.out_trade_no = outTradeNo;
    }

    public void setProductDesc(String productDesc) {
        this.product_desc = productDesc;
    }

    public void setProductName(String productName) {
        this.product_name = productName;
    }

    public int getTotleChange() {
        return totle_change;
    }

    public void setTotleChange(int totleChange) {
        this.totle_change = totleChange;
    }
}
