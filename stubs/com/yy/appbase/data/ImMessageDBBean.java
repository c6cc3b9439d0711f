package com.yy.appbase.data;

/** Stand-in for the app's stored IM message: its sender, content type and content. */
public class ImMessageDBBean {
    private final long uid;
    private final int contentType;
    private final String content;

    public ImMessageDBBean(long uid, int contentType, String content) {
        this.uid = uid;
        this.contentType = contentType;
        this.content = content;
    }

    public long getUid() {
        return uid;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }
}
