/*
 * Runs on the main thread after an image batch and submits the report for openEvent's target. It
 * asks ImService for the conversation history and walks it from last to first, collecting each
 * message's content as text. It then submits with the controller's uploadedUrls as pictures and no
 * audio. The CaptureCleanupCallback it passes deletes the capture and shows the success dialog.
 */
package com.yy.report.controller;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.hiyo.im.ImService;
import com.yy.report.request.ReportSubmitter;

import java.util.ArrayList;

class ReportSubmitTask implements Runnable {
    final ReportController controller;


    ReportSubmitTask(ReportController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // A missing event or target ends the flow silently, so the capture is not deleted on this
        // path.
        if (controller.openEvent == null || controller.openEvent.targetUserInfo == null) {
            return;
        }
        ImService imService = controller.getServiceManager().getService(ImService.class);
        imService.getIMHistory(20, controller.openEvent.targetUserInfo.getUid(), -1, messages -> {
            MLog.info("ReportController", "sendReportReq");
            if (RuntimeContext.sIsDebuggable) {
                MLog.info("ReportController", "sendReportReq:%s", null != messages ? messages.toString() : "");
            }


            ArrayList<String> textList = new ArrayList<>();
            if (messages != null && messages.size() > 0) {
                // Unlike reportChatHistory, this keeps messages from the current account and sends
                // image messages as text content.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    ImMessageDBBean item = messages.get(i);
                    if (item != null) {
                        textList.add(item.getContent());
                    }
                }
            }

            // Submits reportType + 1, so a stored type 3 is sent as 4; the sender name is myName
            // from the event, not from the user-info module.
            ReportSubmitter.submit(controller.reportType + 1, controller.openEvent.targetUserInfo.getUid(), controller.openEvent.targetUserInfo.getNick(),controller.openEvent.targetUserInfo.getAvatar(),
                    controller.openEvent.myName, controller.uploadedUrls, textList,
                    null, NetworkUtils.getMac(RuntimeContext.sApplicationContext),
                    NetworkUtils.getLocalIpAddress(), new CaptureCleanupCallback(this));
        });
    }
}
