package com.yy.hiyo.im;

import com.yy.appbase.data.ImMessageDBBean;

import java.util.List;

/**
 * Stand-in for the app's IM service: a chat's latest messages, newest first for order 1, oldest first for -1.
 */
public interface ImService {
    interface IMHistoryCallback {
        void onHistory(List<ImMessageDBBean> messages);
    }

    void getIMHistory(int limit, long uid, int order, IMHistoryCallback callback);
}
