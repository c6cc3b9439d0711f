package com.yy.appbase.kvo;

import java.io.Serializable;

/** Stand-in for the app's user info: uid, nick and avatar URL. */
public class UserInfoKS implements Serializable {
    public long uid;
    public String nick;
    public String avatar;

    public UserInfoKS(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
