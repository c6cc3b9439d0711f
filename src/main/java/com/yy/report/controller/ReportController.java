/*
 * Routes report requests that arrive as framework messages or dialog callbacks into report
 * submissions. Opening messages store the ReportOpenEvent in openEvent and show one of two
 * dialogs. Those dialogs call back through ReportDialogCallbacks to pick a photo, submit images or
 * submit a report type. Image submission uploads each file and counts finished uploads against
 * imageCount, then posts a ReportSubmitTask once all have ended. Other paths call reportTextImage,
 * which hands its lists to ReportSubmitter with a ReportTextImageCallback. A picked image comes
 * back later through REQ_IMG_PATH_RESULT and goes to the text dialog at the slot saved in
 * photoSource.
 */
package com.yy.report.controller;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;

import androidx.annotation.UiThread;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.service.IOOSService;
import com.yy.appbase.service.oos.IUploadObjectCallBack;
import com.yy.appbase.service.oos.UploadObjectRequest;
import com.yy.appbase.ui.dialog.PunishToastDialog;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.FileUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYFileUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ReportMsgDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.report.base.ReportModuleMsgDef;
import com.yy.hiyo.report.base.ReportOpenEvent;
import com.yy.report.dialog.ReportDialogCallbacks;
import com.yy.report.R;
import com.yy.report.msg.ReportTextImageParam;
import com.yy.report.request.ReportSubmitter;
import com.yy.report.ui.dialog.NewReportDialog;
import com.yy.report.ui.dialog.ReportSubmittingDialog;
import com.yy.report.ui.dialog.ReportTextBgDialog;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ReportController extends DefaultWindowController implements ReportDialogCallbacks {

    /**
     * Number of images expected in the current submitImages batch; the batch ends when
     * uploadedCount reaches it.
     */
    private int imageCount = 0;
    private int uploadedCount = 0;
    /**
     * Slot chosen by the last accepted pickPhoto call, from 0 to 3, or -1 before any; onPhotoPath
     * passes it so the returned image lands in that slot.
     */
    private int photoSource = -1;
    /**
     * Image URLs for the next submission, filled either by upload results in submitImages or by
     * image messages in reportChatHistory. ReportSubmitTask sends this same list. It is cleared at
     * the start of submitImages and submitReport.
     */
    List<String> uploadedUrls = new ArrayList<>();

    /**
     * Text-and-image dialog while it is open; it is set to null on cancel and on submit, and
     * onPhotoPath only reaches it while it is non-null.
     */
    private ReportTextBgDialog reportDialog;
    private NewReportDialog newReportDialog;
    /**
     * Last type set by submitImages or submitReport; ReportSubmitTask reads it when it builds its
     * request.
     */
    int reportType = -1;
    /**
     * Event from the last open message, read by submitReport, the capture cleanup and
     * ReportSubmitTask; it stays set after the dialog closes until the next open message replaces
     * it.
     */
    ReportOpenEvent openEvent;

    public ReportController(Environment environment) {
        super(environment);
        // 设置请求图片地址的消息回调handler
        registerMessage(ReportModuleMsgDef.REQ_IMG_PATH_RESULT);
        // Each id handled below is registered here so the framework delivers it to this
        // controller.
        registerMessage(ReportModuleMsgDef.OPEN_WINDOW_REPORT);
        registerMessage(ReportModuleMsgDef.OPEN_NEW_WINDOW_REPORT);
        registerMessage(ReportMsgDef.IMG_TEXT);
        registerMessage(ReportMsgDef.VOICE_REPORT);
        registerMessage(ReportMsgDef.PROFILE_REPORT);
        registerMessage(ReportMsgDef.IM_AUDIO);
    }




    /**
     * IMG_TEXT forces arg1 to 5 before dispatch, VOICE_REPORT passes its own arg1, and IM_AUDIO
     * always uses 25. PROFILE_REPORT takes the target uid from msg.obj and uses 6 when arg1 is 0.
     * It reports without a reply Messenger, so success shows the submitted dialog.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ReportModuleMsgDef.OPEN_WINDOW_REPORT) {
            openEvent = (ReportOpenEvent) msg.getData().getSerializable("data");
            reportDialog = new ReportTextBgDialog(this);
            mDialogLinkManager.showDialog(reportDialog);
            // A capture path from the event pre-fills slot 0 of the new dialog.
            if (StringUtils.isNotEmpty(openEvent.captureImgPath)) {
                reportDialog.setPhotoPath(0, openEvent.captureImgPath);
            }
        } else if (msg.what == ReportMsgDef.IMG_TEXT) {
            msg.arg1 = 5;
            dispatchReport(msg.arg1, msg.getData(), msg.replyTo);
        } else if (msg.what == ReportModuleMsgDef.OPEN_NEW_WINDOW_REPORT) {
            openEvent = (ReportOpenEvent) msg.getData().getSerializable("data");
            newReportDialog = new NewReportDialog(this);
            mDialogLinkManager.showDialog(newReportDialog);
        } else if (msg.what == ReportMsgDef.VOICE_REPORT) {
            dispatchReport(msg.arg1, msg.getData(), msg.replyTo);
        } else if (msg.what == ReportMsgDef.PROFILE_REPORT) {
            ReportTextImageParam params = new ReportTextImageParam();
            // msg.obj must hold a boxed Long; any other type throws ClassCastException at this
            // cast.
            params.targetUid = (long) msg.obj;
            reportTextImage(msg.arg1 == 0 ? 6 : msg.arg1, params, null);
        } else if (msg.what == ReportMsgDef.IM_AUDIO) {
            dispatchReport(25, msg.getData(), msg.replyTo);
        }
    }

    /**
     * Only a RESULT_OK bundle with a non-null Intent whose uri resolves to a non-empty path
     * reaches onPhotoPath; every message still goes on to the superclass.
     */
    @Override
    public Object handleMessageSync(Message msg) {
        if (msg.what == ReportModuleMsgDef.REQ_IMG_PATH_RESULT) {
            Bundle bundle = msg.getData();
            int resultCode = bundle.getInt("resultCode");
            // 返回结果成功
            if (resultCode == Activity.RESULT_OK) {
                Intent data = bundle.getParcelable("data");
                if (data != null) {
                    // 从返回数据中解析出图片路径
                    String path = getImagePath(data.getData());
                    if (!FP.empty(path)) {
                        // 设置图片路径和该图片是哪个地方的地方
                        onPhotoPath(path);
                    }
                }
            }
        }
        return super.handleMessageSync(msg);
    }

    /**
     * 处理图片举报和语音举报
     */
    private void dispatchReport(int type, Bundle bundle, Messenger replyTo) {
        // Bundle parsing and submission run off the calling thread. A missing targetUid reads as
        // 0, and a null bundle or a uid of 0 or less sends nothing, so replyTo then gets no reply.
        YYTaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (bundle != null) {
                    ReportTextImageParam params = new ReportTextImageParam();
                    params.targetUid = bundle.getLong("targetUid");
                    params.textList = bundle.getStringArrayList("textList");
                    params.imgList = bundle.getStringArrayList("imgList");
                    params.audioList = bundle.getStringArrayList("audioList");
                    if (params.targetUid > 0) {
                        reportTextImage(type, params, replyTo);
                    }
                }
            }
        });
    }

    /**
     * 设置举报图片的地址
     */
    private void onPhotoPath(String photoPath) {
        MLog.info("ReportController", "onGetPhotoPath %s", photoPath);
        // A path that arrives after the text dialog was cancelled or submitted is only logged.
        if (reportDialog != null) {
            reportDialog.setPhotoPath(photoSource, photoPath);
        }
    }

    /**
     * Uploads the selected images, then submits the report once every upload has finished.
     */
    @Override
    public void submitImages(int reportType, List<String> imgPaths) {
        ReportSubmittingDialog dialog = new ReportSubmittingDialog();
        mDialogLinkManager.showDialog(dialog);
        // Clearing reportDialog stops later picker results from reaching the dialog being
        // submitted.
        reportDialog = null;
        // Both counters are reset before any upload starts, because every upload callback compares
        // uploadedCount with imageCount.
        uploadedCount = 0;
        uploadedUrls.clear();
        imageCount = imgPaths == null || imgPaths.isEmpty() ? 0 : imgPaths.size();
        this.reportType = reportType;
        // With no images the task is posted at once; otherwise the callback that brings
        // uploadedCount up to imageCount posts it. Example: 3 paths give imageCount 3, and after
        // two successes and one failure uploadedCount is 3, so the report goes out with two URLs.
        if (imageCount == 0) {
            finishUpload();
        } else {
            for (int i = 0; i < imageCount; ++i) {
                uploadImage(imgPaths.get(i));
            }
        }
    }


    @Override
    public void pickPhoto(int photoSource) {
        // Slots outside 0..3 are ignored, and photoSource keeps its old value.
        if (photoSource < 0 || photoSource > 3) {
            return;
        }
        this.photoSource = photoSource;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Launching the picker needs the current window's context to be an Activity; any failure,
        // including the cast, is only logged, and then no result ever arrives.
        try {
            ((Activity)getCurrentWindow().getContext()).startActivityForResult(intent, 101);
        } catch (Exception e) {
            MLog.error(this, "selectPhoto fail, %s", e);
        }
    }

    @Override
    public void onCancel() {
        // Cancelling drops the dialog and deletes the capture if the open event asks for that.
        reportDialog = null;
        deleteCaptureImage();
    }

    @Override
    public void submitReport(int reportSelected) {
        reportType = reportSelected;
        uploadedUrls.clear();
        String choose = "";
        // Without an open event or a target user nothing is submitted and no statistic is sent,
        // though reportType has already been updated.
        if (openEvent == null || openEvent.targetUserInfo == null) {
            return;
        }
        // 5 sends chat history, and 6, 3, 60001 and 60002 send a text-image report carrying only
        // the target uid. Any other value submits nothing but still records the statistic with an
        // empty choice.
        if (reportSelected == 5) {
            reportChatHistory(reportSelected);
            choose = "chatting";
        }else if(reportSelected == 6 || reportSelected == 3 || reportSelected == 60001
                || reportSelected == 60002) {
            ReportTextImageParam params = new ReportTextImageParam();
            params.targetUid = openEvent.targetUserInfo.getUid();
            reportTextImage(reportSelected, params, null);
            choose = reportSelected == 6 ? "profile" : "cheating";
        }
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20028009").put("function_id", "report")
                .put("act_uid", String.valueOf(openEvent.targetUserInfo.uid))
                .put("report", choose)
        );
        newReportDialog = null;
    }

    /**
     * 举报聊天
     */
    private void reportChatHistory(int type) {
        if (openEvent == null || openEvent.targetUserInfo == null) {
            return;
        }
        ImService imService = getServiceManager().getService(ImService.class);
        // History arrives in a callback and is walked from the last index to the first, so both
        // lists hold the messages in reverse of the returned order. Messages sent by the current
        // account are skipped. Content type 2 is added to uploadedUrls as an image, and every
        // other type goes to the text list.
        imService.getIMHistory(29, openEvent.targetUserInfo.getUid(), 1, messages -> {
            MLog.info("ReportController", "sendReportReq");
            if (RuntimeContext.sIsDebuggable) {
                MLog.info("ReportController", "sendReportReq:%s", null != messages ? messages.toString() : "");
            }
            ArrayList<String> textList = new ArrayList<>();
            if (messages != null && messages.size() > 0) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    ImMessageDBBean item = messages.get(i);
                    if (item != null && item.getUid() != AccountUtil.getUid()) {
                        if (item.getContentType() == 2) {
                            uploadedUrls.add(item.getContent());
                        } else {
                            textList.add(item.getContent());
                        }
                    }
                }
            }
            ReportTextImageParam params = new ReportTextImageParam();
            params.targetUid = openEvent.targetUserInfo.getUid();
            params.imgList = uploadedUrls;
            params.textList = textList;
            reportTextImage(type, params, null);
        });
    }

    /**
     * 上传举报的图片
     * @param path
     */
    private void uploadImage(String path) {
        // Example of the object name: uid 42 at millisecond 1000 uploading /a/b.jpg gives
        // report_img/42/1000/b.jpg.
        final String img = FileUtils.getFileName(path);
        String objectName = StringUtils.formatWitUSLocal("report_img/%d/%d/%s", AccountUtil.getUid(),
            System.currentTimeMillis(), img);
        IOOSService ossService = getServiceManager().getService(IOOSService.class);
        ossService.uploadFile(objectName, path, new IUploadObjectCallBack() {
            @Override
            public void onSuccess(UploadObjectRequest request) {
                // Success and failure both count toward imageCount, so a failed upload still lets
                // the batch finish; only a success adds a URL.
                uploadedCount++;
                String url = request.mUrl;
                MLog.info("ReportController", "uploadReportImg onSuccess %s", url);
                uploadedUrls.add(url);
                if (uploadedCount == imageCount) {
                    finishUpload();
                }
            }

            @Override
            public void onFailure(UploadObjectRequest request, int errorCode, Exception e) {
                MLog.error("ReportController", "uploadReportImg  onFailure %d %s", errorCode, e.getMessage());
                uploadedCount++;
                if (uploadedCount == imageCount) {
                    finishUpload();
                }
            }
        });
    }


    private void finishUpload() {
        // The task runs on the main thread and fetches the history itself before it submits
        // uploadedUrls.
        YYTaskExecutor.postToMainThread(new ReportSubmitTask(this));
    }

    private void deleteCaptureImage() {
        if (openEvent != null && openEvent.deleteCaptureImgAfterReport && StringUtils.isNotEmpty(openEvent.captureImgPath)) {
            YYFileUtils.deleteFile(new File(openEvent.captureImgPath));
        }
    }

    /**
     * 从返回数据中解析出图片路径
     */
    private String getImagePath(Uri uri) {
        // A null uri, cursor, row or column yields an empty string, which the caller treats as no path.
        if (uri == null) {
            return "";
        }
        String[] imgs = { MediaStore.Images.Media.DATA };
        // Reads MediaStore's DATA column for the picked uri through the current window's
        // ContentResolver.
        Cursor cursor = getCurrentWindow().getContext().getContentResolver().query(uri, imgs, null, null, null);
        if (cursor == null) {
            return "";
        }
        int index = cursor.getColumnIndex(imgs[0]);
        String path = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : "";
        cursor.close();
        return path;
    }

    private void reportTextImage(int type, ReportTextImageParam params, Messenger replyTo) {
        MLog.info("ReportController", "reportTextImage type %s, param %s", type, params);

        // The target's and the current account's names come from the user-info module, which is
        // asked with a null callback; the returned objects are read at once.
        UserInfoKS targetUserInfo = KvoModuleManager.getModule(UserInfoModule.class).getUserInfo(params.targetUid, null);
        UserInfoKS myUserInfo = KvoModuleManager.getModule(UserInfoModule.class).getUserInfo(AccountUtil.getUid(), null);
        // replyTo decides how the outcome is reported: a Messenger gets a boolean reply, and a
        // null one shows the submitted dialog on success.
        ReportSubmitter.submit(type, params.targetUid, targetUserInfo.getNick(), targetUserInfo.getAvatar(),
                myUserInfo.nick, params.imgList, params.textList, params.audioList, NetworkUtils.getMac(RuntimeContext.sApplicationContext),
                NetworkUtils.getLocalIpAddress(), new ReportTextImageCallback(this, replyTo));
    }

    @UiThread
    final void showSubmittedDialog() {
        MLog.info("ReportController", "showSubmittedDialog");
        mDialogLinkManager.showFullscreenDialog(new PunishToastDialog(R.drawable.img_im_report_success));
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ReportType {}
}
