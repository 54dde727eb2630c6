/*
 * A plain holder for the current role's id, name, level and server. Each is a string that the game
 * fills through setters, and nothing here checks or converts the values.
 */
package com.misaza.global.domain;

/**
 * The game's current role, as the game sets it.
 */
public class RoleInfo {
    private String roleId;
    private String roleName;
    /**
     * Kept as text rather than a number, so "12" and "012" are two different values.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
