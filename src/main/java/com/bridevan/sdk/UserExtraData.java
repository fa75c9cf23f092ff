/*
 * Plain bean that the game fills with its role's state and passes to FDUser.submitExtraData, which
 * forwards it unchanged to the user plugin; all fields start null or 0.
 */
package com.bridevan.sdk;

/**
 * Role data that the game reports through FDUser.submitExtraData.
 */
public class UserExtraData {

	/**
	 * Int code chosen by the caller; nothing here interprets it.
	 */
	private int dataType;
	private String roleID;
	private String roleName;
	private String roleLevel;
	/**
	 * An int here, while PayParams.serverId is a String, so the same server id must be converted
	 * when moving between the two.
	 */
	private int serverID;
	private String serverName;
	private int moneyNum;
	private int vipLv;
	private String unionName;
	/**
	 * Stored as a plain int; this class fixes no unit for it.
	 */
	private int createTime;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public int getVipLv() {
		return vipLv;
	}

	public void setVipLv(int vipLv) {
		this.vipLv = vipLv;
	}

	public String getUnionName() {
		return unionName;
	}

	public void setUnionName(String unionName) {
		this.unionName = unionName;
	}

	public int getCreateTime() {
		return createTime;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}
}
