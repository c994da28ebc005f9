/*
 * Declares the role-report call that the UC channel SDK implements.
 */
package com.evdelix.uc_sdk_evdelix.base;

public interface IUnionUcInterface {

    /**
     * 角色信息上报
     */
    void reportRoleInfo(String unionUserId, String accessToken, int action);

}
