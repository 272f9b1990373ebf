/*
 * Holds the session data the game backend returns on login: tokens, uid, game ID, nickname, expiry
 * time and platform key. Only gamegs_token and uid can be set through the members shown; the other
 * fields are read-only here. loginInfo turns the session into "&"-joined key=value pairs, which
 * GemPayment.payMentInfo appends to a payment string. toString gives a bracketed form of the same
 * fields.
 */
package com.android.gemstone.sdk.online;

public class GemUser {
    //游戏后台返回的token
    private String gamegs_token;
    //游戏后台返回的UID
    private String uid;
    //游戏后台返回的登录token
    private String access_token;
    //游戏ID
    private String gameid;
    //游戏后台返回的登录昵称
    private String nickname;
    //token失效的时间戳，可和当前时间进行比较来验证是否过期
    private String expire_time;
    //游戏后台返回的平台识别key，用于和平台交互
    private String platformkey;

    public void setGamegs_token(String gamegs_token) {
        this.gamegs_token = gamegs_token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGamegs_token() {
        return gamegs_token;
    }

    public String getUid() {
        return uid;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getPlatformkey() {
        return platformkey;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getGameid() {
        return gameid;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        return "GemUser{" +
                "gamegs_token='" + gamegs_token + '\'' +
                ", uid='" + uid + '\'' +
                ", gameid='" + gameid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", platformkey='" + platformkey + '\'' +
                ", access_token='" + access_token + '\'' +
                '}';
    }

    /**
     * The keys come in a fixed order with no leading or trailing "&", so callers add their own
     * separator. A null field prints as "null".
     */
    public String loginInfo() {
        return "gamegs_token=" + gamegs_token + "&" +
                "uid=" + uid + "&" +
                "gameid=" + gameid + "&" +
                "nickname=" + nickname + "&" +
                "expire_time=" + expire_time + "&" +
                "platformkey=" + platformkey + "&" +
                "access_token=" + access_token;
    }

}
