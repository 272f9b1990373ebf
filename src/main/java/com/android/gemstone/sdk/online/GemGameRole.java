/*
 * Holds the role that updateExtendData and pay pass to the channel. The constructor keeps only
 * roleID, roleName and roleCreateTime, setZoneInfo fills the zone, and setRoleDynamicInfo keeps
 * only roleLevel; the other arguments are not stored. Zone and level stay 0 or null until their
 * setters run, so call them before reporting the role.
 */
package com.android.gemstone.sdk.online;

/**
 * The game role reported to the channel: who it is, where it plays and its level.
 */
public class GemGameRole {
    private int roleID;
    private String roleName;
    private long roleCreateTime;
    private int zoneID;
    private String zoneName;
    private int roleLevel;

    public GemGameRole(String gameName, int roleID, String roleName, long roleCreateTime, String partyName) {
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleCreateTime = roleCreateTime;
    }

    public void setZoneInfo(int zoneID, String zoneName) {
        this.zoneID = zoneID;
        this.zoneName = zoneName;
    }

    public void setRoleDynamicInfo(int roleLevel, int vipLevel, int balance, int power, int partyRoleId) {
        this.roleLevel = roleLevel;
    }

    public int getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public int getZoneID() {
        return zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }
}
