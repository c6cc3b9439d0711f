/*
 * Finishes a report sent by ReportSubmitTask. On either outcome it deletes the captured screenshot
 * when the open event asks for that and names a path. Only on success does it post the submitted
 * dialog to the main thread. It reads the controller's openEvent through the task it holds, so it
 * uses whatever event the controller has when the response arrives.
 */
package com.yy.report.controller;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYFileUtils;
import com.yy.report.request.ReportSubmitter;

import java.io.File;

class CaptureCleanupCallback implements ReportSubmitter.ReportCallback {
    final ReportSubmitTask submitTask;

    CaptureCleanupCallback(ReportSubmitTask submitTask) {
        this.submitTask = submitTask;
    }

    @Override
    public void onSuccess() {
        if (submitTask.controller.openEvent != null && submitTask.controller.openEvent.deleteCaptureImgAfterReport
                && StringUtils.isNotEmpty(submitTask.controller.openEvent.captureImgPath)) {
            YYFileUtils.deleteFile(new File(submitTask.controller.openEvent.captureImgPath));
        }

        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                submitTask.controller.showSubmittedDialog();
            }
        });
    }

    @Override
    public void onError(int errorCode, Exception e) {
        // Failure shows nothing to the user; the only effect is the same file deletion as on
        // success.
        if (submitTask.controller.openEvent != null && submitTask.controller.openEvent.deleteCaptureImgAfterReport
                && StringUtils.isNotEmpty(submitTask.controller.openEvent.captureImgPath)) {
            YYFileUtils.deleteFile(new File(submitTask.controller.openEvent.captureImgPath));
        }
    }
}
