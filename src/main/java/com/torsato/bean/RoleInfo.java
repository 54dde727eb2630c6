package com.torsato.bean;

/**
 * The game's role, read by Gson from Unity's JSON, whose keys are the field names of the global
 * SDK's role (roleId, roleName, roleLevel, serverId, serverName), which it is.
 */
public class RoleInfo extends com.misaza.global.domain.RoleInfo {
}
