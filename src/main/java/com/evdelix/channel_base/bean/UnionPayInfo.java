/*
 * Holds the game's order as ChannelPayManager sends it: ChannelRepertory.toParams turns each
 * non-null field into a string parameter named after the field.
 */
package com.evdelix.channel_base.bean;

/**
 * The game's order. Field names are the names the union server receives.
 */
public class UnionPayInfo {

    /**
     * Token of the second login, which the server uses to tell which union user is buying.
     */
    private String access_token;
    /**
     * Platform id, sent under the key platform_id.
     */
    private String platform_id;
    private String out_trade_no;
    private String role_id;
    private String role_name;
    private String server_id;
    private String product_name;
    private String product_id;
    private String product_desc;
    /**
     * As an int, this field is always sent, even when unset: it goes out as "0", and a value of
     * 600 goes out as "600".
     */
    private int product_account;
    /**
     * The total in cents.
     */
    private int totle_change;
    /**
     * An unset callback_url stays null and is left out of the params, unlike the int fields.
     */
    private String callback_url;

    /**
     * The setters use camel case while the fields, and therefore the request keys, stay
     * snake_case.
     */
    public void setAccessToken(String accessToken) {
        this.access_token = accessToken;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.out_trade_no = outTradeNo;
    }

    public void setRoleId(String roleId) {
        this.role_id = roleId;
    }

    public void setRoleName(String roleName) {
        this.role_name = roleName;
    }

    public void setServerId(String serverId) {
        this.server_id = serverId;
    }

    public String getProductName() {
        return product_name;
    }

    public void setProductName(String productName) {
        this.product_name = productName;
    }

    public void setProductId(String productId) {
        this.product_id = productId;
    }

    public String getProductDesc() {
        return product_desc;
    }

    public void setProductDesc(String productDesc) {
        this.product_desc = productDesc;
    }

    public void setProductAccount(int productAccount) {
        this.product_account = productAccount;
    }

    public int getTotleChange() {
        return totle_change;
    }

    public void setTotleChange(int totleChange) {
        this.totle_change = totleChange;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callback_url = callBackUrl;
    }
}
