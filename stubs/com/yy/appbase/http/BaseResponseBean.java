package com.yy.appbase.http;

/** Stand-in for the app's parsed response: {"code":…, "message":…, "data":…}. */
public class BaseResponseBean<T> {
    public int code;
    public String message;
    public T data;
}
