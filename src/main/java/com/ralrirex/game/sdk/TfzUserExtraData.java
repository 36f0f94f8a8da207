package com.ralrirex.game.sdk;

/** Role data the game reports (dataType 1/4/5 are local only; others are sent to /sdk/enter_game). */
public class TfzUserExtraData {
    /**
     * An unset dataType is 0, which is not among the local-only types 1/4/5.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * The level is text, e.g. "7"; all string fields start null.
     */
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String sid;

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

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
