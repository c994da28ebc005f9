package com.seldalor.base_api.bean;

/**
 * The union user of the second login: the game server's token and user id.
 */
public class SdkUserInfo {

    private String access_token;
    private String union_user_id;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUnion_user_id() {
        return union_user_id;
    }

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    @Override
    public String toString() {
        return "SdkUserInfo{access_token='" + access_token + "', union_user_id='" + union_user_id + "'}";
    }
}
