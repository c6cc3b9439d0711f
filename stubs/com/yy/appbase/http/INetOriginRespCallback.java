package com.yy.appbase.http;

import okhttp3.Call;

/** Stand-in for the app's HTTP callback: onError on transport failure, onResponse for any response. */
public interface INetOriginRespCallback {
    void onError(Call call, Exception error, int id);

    void onResponse(String string, BaseResponseBean<String> response, int id);
}
