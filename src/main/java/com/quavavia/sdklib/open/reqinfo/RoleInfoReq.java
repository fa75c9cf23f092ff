/*
 * Carries a player's role details (balance, level, VIP level, id, name, zone) for
 * ILLApi.setRoleData, set through the six-argument constructor or individual setters.
 */
package com.quavavia.sdklib.open.reqinfo;

/**
 * 角色信息上报
 */
public class RoleInfoReq extends BaseReq {
    /**
     * Balance and levels are plain ints with no range check here.
     */
    private int balance;//角色余额
    private int roleLevel;//角色等级
    private int roleVipLevel;
    private String roleId;
    private String roleName;
    private String zone;

    /**
     * Numbers start at 0 and strings at null until set.
     */
    public RoleInfoReq() {
    }

    public RoleInfoReq(int balance, int roleLevel, int roleVipLevel, String roleId, String roleName, String zone) {
        this.balance = balance;
        this.roleLevel = roleLevel;
        this.roleVipLevel = roleVipLevel;
        this.roleId = roleId;
        this.roleName = roleName;
        this.zone = zone;
    }

    public int getBalance() {
        return this.balance;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public int getRoleLevel() {
        return this.roleLevel;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public int getRoleVipLevel() {
        return this.roleVipLevel;
    }

    public String getZone() {
        return this.zone;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        // For new RoleInfoReq(100, 5, 1, "r1", "Hero", "s1") this gives RoleInfoReq{balance=100,
        // roleLevel=5, roleVipLevel=1, roleId='r1', roleName='Hero', zone='s1'}; a null string
        // prints as 'null'.
        return "RoleInfoReq{" +
                "balance=" + balance +
                ", roleLevel=" + roleLevel +
                ", roleVipLevel=" + roleVipLevel +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", zone='" + zone + '\'' +
                '}';
    }
}
