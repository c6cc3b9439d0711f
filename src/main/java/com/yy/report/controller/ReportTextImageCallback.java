/*
 * Delivers the outcome of a reportTextImage submission, with both outcomes posted to the main
 * thread. With a reply Messenger the caller gets a Message whose obj is the boolean result.
 * Without one, only success shows the submitted dialog. Errors also show the network error toast.
 */
package com.yy.report.controller;

import android.os.Message;
import android.os.Messenger;
import android.widget.Toast;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ToastUtils;
import com.yy.report.R;
import com.yy.report.request.ReportSubmitter;

class ReportTextImageCallback implements ReportSubmitter.ReportCallback {
    final ReportController controller;
    final Messenger replyTo;

    ReportTextImageCallback(ReportController controller, Messenger replyTo) {
        this.controller = controller;
        this.replyTo = replyTo;
    }

    @Override
    public void onSuccess() {
        notifyResult(true);
    }

    @Override
    public void onError(int errorCode, Exception e) {
        MLog.error("ReportController", "reportTextImage onError", e);
        notifyResult(false);
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(controller.mContext, R.string.network_error, Toast.LENGTH_SHORT);
            }
        });
    }

    private void notifyResult(final boolean result) {
        MLog.info("ReportController", "reportTextImage onResponse %b", result);
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (replyTo != null) {
                        Message reply = Message.obtain();
                        reply.obj = result;
                        // A send failure, such as a remote handler that no longer exists, is
                        // caught and logged so it cannot end the main-thread task with an
                        // exception.
                        replyTo.send(reply);
                    } else if (result) {
                        controller.showSubmittedDialog();
                    }
                } catch (Exception e) {
                    MLog.error("ReportController", e);
                }
            }
        });
    }
}
