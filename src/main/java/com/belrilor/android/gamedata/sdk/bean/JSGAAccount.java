/*
 * A serializable value object for one game role's account data: name, id, zone, sex, level, age
 * and channel account id. It can only be built from outside with all seven values at once, and it
 * can be changed afterwards through plain getters and setters. toString gives a compact
 * brace-wrapped dump of every field.
 */
package com.belrilor.android.gamedata.sdk.bean;

import java.io.Serializable;

public class JSGAAccount implements Serializable {

    /**
     * Stops outside code from creating an empty instance, so the seven-argument constructor is the
     * only public way to build one.
     */
    private JSGAAccount(){}

    @Override
    public String toString() {
        // String fields print in single quotes and the level prints bare, with no class-name
        // prefix. A null name prints as gameUserName='null'.
        return "{" +
                "gameUserName='" + gameUserName + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", gameUserZone='" + gameUserZone + '\'' +
                ", gameUserSex='" + gameUserSex + '\'' +
                ", gameUserLevel=" + gameUserLevel +
                ", gameUserAge='" + gameUserAge + '\'' +
                ", gameUserNameId='" + gameUserNameId + '\'' +
                '}';
    }

    /**
     * Fields are assigned in parameter order and not checked, so fields marked required can still
     * be null. The level comes fifth and is the only int, so a caller that has no level passes 0.
     */
    public JSGAAccount(String gameUserName, String gameUserId, String gameUserZone, String gameUserSex, int gameUserLevel, String gameUserAge, String gameUserNameId) {
        this.gameUserName = gameUserName;
        this.gameUserId = gameUserId;
        this.gameUserZone = gameUserZone;
        this.gameUserSex = gameUserSex;
        this.gameUserLevel = gameUserLevel;
        this.gameUserAge = gameUserAge;
        this.gameUserNameId = gameUserNameId;
    }

    /**
     *  游戏角色姓名 必传
     */
    private String gameUserName;
    /**
     *  游戏角色ID 必传
     */
    private String gameUserId;
    /**
     *  游戏区服信息
     */
    private String gameUserZone;
    /**
     *  游戏角色性别
     */
    private String gameUserSex;
    /**
     *  游戏角色等级 默认传值0 必传
     */
    private int gameUserLevel;
    /**
     *  游戏角色年龄
     */
    private String gameUserAge;
    /**
     * 渠道的游戏帐号ID
     */
    private String gameUserNameId;

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getGameUserZone() {
        return gameUserZone;
    }

    public void setGameUserZone(String gameUserZone) {
        this.gameUserZone = gameUserZone;
    }

    public String getGameUserSex() {
        return gameUserSex;
    }

    public void setGameUserSex(String gameUserSex) {
        this.gameUserSex = gameUserSex;
    }

    public int getGameUserLevel() {
        return gameUserLevel;
    }

    /**
     * Holds any int, including negatives, because neither setter nor constructor checks the range.
     */
    public void setGameUserLevel(int gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public String getGameUserAge() {
        return gameUserAge;
    }

    public void setGameUserAge(String gameUserAge) {
        this.gameUserAge = gameUserAge;
    }

    public String getGameUserNameId() {
        return gameUserNameId;
    }

    public void setGameUserNameId(String gameUserNameId) {
        this.gameUserNameId = gameUserNameId;
    }
}
