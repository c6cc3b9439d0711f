/*
 * Sends one report to the server as JSON. submit copies its arguments into a ReportParamBean on
 * the caller's thread. A background task then serialises the bean and posts it to the submit path
 * on the host from UriProvider.getIkxdSvrHost. The HTTP outcome goes to the ReportCallback, which
 * may be null.
 */
package com.yy.report.request;

import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetOriginRespCallback;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.hiyo.report.base.ReportParamBean;

import java.util.List;

import okhttp3.Call;

public final class ReportSubmitter {
    /**
     * Callers in this module post their UI work to the main thread inside these methods rather
     * than relying on the calling thread.
     */
    public interface ReportCallback {
        void onSuccess();
        void onError(int errorCode, Exception e);
    }
    /**
     * The lists are stored by reference, so the JSON holds their contents at the moment the
     * background task serialises the bean.
     */
    public static void submit(final int type, final long targetUid, final String targetNick, final String avatar, final String myName, final List<String> reportPictures, final List<String> reportTexts, final List<String> reportAudios, final String mac, final String ip, final ReportCallback callback) {

        final ReportParamBean bean = new ReportParamBean();
        bean.type = type;
        bean.reportedUid = targetUid;
        bean.reportedUserName = targetNick;
        bean.reportedAvatarUrl = avatar;
        bean.reportUserName = myName;
        bean.reportPictures = reportPictures;
        bean.reportTexts = reportTexts;
        bean.reportAudios = reportAudios;
        bean.ip = ip;
        bean.mac = mac;
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = JsonParser.toJson(bean);
                String url = UriProvider.getIkxdSvrHost() + "/inform_against/submit";
                if (RuntimeContext.sIsDebuggable) {
                    MLog.info("ReportRequestManager", " url %s sendReportReq json : %s", url, json);
                }
                HttpUtil.httpReqPostString(url, json, null, new INetOriginRespCallback() {
                    @Override
                    public void onError(final Call call, final Exception error, final int id) {
                        if (null != callback) {
                            // Every transport error is reported with code 1.
                            callback.onError(1, error);
                        }
                    }
                    @Override
                    public void onResponse(final String string, final BaseResponseBean<String> response, final int id) {
                        if (null != callback) {
                            // Any response reaches onSuccess whatever its body says; the body is
                            // only logged.
                            callback.onSuccess();
                        }
                        if(null != string){
                            MLog.info("ReportRequestManager", "sendReportReq %s", string);
                        }
                    }
                });
            }
        });
    }
}
