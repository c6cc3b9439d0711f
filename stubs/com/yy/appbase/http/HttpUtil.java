/*
 * Posts the body as JSON asynchronously; transport failures go to onError, and every response goes
 * to onResponse, with a null bean when Gson can't parse it.
 */
package com.yy.appbase.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Stand-in for the app's HTTP helper: a JSON POST on OkHttp. */
public final class HttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static void httpReqPostString(String url, String body, Map<String, String> headers,
                                         final INetOriginRespCallback callback) {
        Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(body, JSON));
        if (headers != null) {
            headers.forEach(request::header);
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call, e, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                BaseResponseBean<String> bean = null;
                try {
                    bean = new Gson().fromJson(string, new TypeToken<BaseResponseBean<String>>() { }.getType());
                } catch (JsonParseException e) {
                    // Not JSON: the caller still gets the raw body.
                }
                callback.onResponse(string, bean, 0);
            }
        });
    }
}
