package com.yy.hiyo.im;

import com.yy.appbase.data.ImMessageDBBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** IM store stand-in: each chat's messages, oldest first, kept by the other user's uid; answers at once. */
public class LocalImService implements ImService {
    private final Map<Long, List<ImMessageDBBean>> chats = new ConcurrentHashMap<>();

    public void addMessage(long chatUid, ImMessageDBBean message) {
        chats.computeIfAbsent(chatUid, k -> new ArrayList<>()).add(message);
    }

    @Override
    public void getIMHistory(int limit, long uid, int order, IMHistoryCallback callback) {
        List<ImMessageDBBean> chat = chats.getOrDefault(uid, List.of());
        List<ImMessageDBBean> latest = new ArrayList<>(chat.subList(Math.max(0, chat.size() - limit), chat.size()));
        if (order == 1) {
            Collections.reverse(latest);
        }
        callback.onHistory(latest);
    }
}
