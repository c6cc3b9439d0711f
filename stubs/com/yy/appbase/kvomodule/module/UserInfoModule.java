package com.yy.appbase.kvomodule.module;

import com.yy.appbase.kvo.UserInfoKS;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's user info module: one shared UserInfoKS per uid, made with just the uid on first
 * ask; the host fills its nick and avatar.
 */
public class UserInfoModule {
    public interface OnUserInfo {
        void onUserInfo(UserInfoKS info);
    }

    private final Map<Long, UserInfoKS> users = new ConcurrentHashMap<>();

    public UserInfoKS getUserInfo(long uid, OnUserInfo callback) {
        UserInfoKS info = users.computeIfAbsent(uid, UserInfoKS::new);
        if (callback != null) {
            callback.onUserInfo(info);
        }
        return info;
    }
}
