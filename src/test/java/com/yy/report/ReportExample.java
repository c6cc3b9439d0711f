/*
 * Runnable demo of how a host wires up reporting: it starts a local report server, signs in a uid,
 * builds an Environment and a ReportController, then sends OPEN_NEW_WINDOW_REPORT with the target
 * in the Bundle under "data". After the main looper runs the message, it reads the rows of the
 * quick report dialog and prints each reason.
 */
package com.yy.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.Environment;
import com.yy.hiyo.report.base.ReportModuleMsgDef;
import com.yy.hiyo.report.base.ReportOpenEvent;
import com.yy.report.controller.ReportController;
import com.yy.report.server.LocalReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: the host app's part, then the quick report for a user; prints the reasons it offers. */
@RunWith(RobolectricTestRunner.class)
public class ReportExample {
    @Test
    public void openQuickReport() throws Exception {
        LocalReportServer server = new LocalReportServer();
        // UriProvider reads this property, so any post reaches the local server.
        System.setProperty("ikxd.svr.host", server.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeContext.sApplicationContext = activity.getApplicationContext();
        // The signed-in uid, read through AccountUtil.
        AccountUtil.setUid(1001);
        Environment env = new Environment(activity);
        // After construction, the controller is reached only through env messages.
        new ReportController(env);

        ReportOpenEvent event = new ReportOpenEvent();
        // UserInfoModule returns one shared instance per uid, so setting nick on it is seen
        // everywhere.
        event.targetUserInfo = KvoModuleManager.getModule(UserInfoModule.class).getUserInfo(2002, null);
        event.targetUserInfo.nick = "Bob";
        Bundle data = new Bundle();
        data.putSerializable("data", event);
        Message msg = Message.obtain();
        msg.what = ReportModuleMsgDef.OPEN_NEW_WINDOW_REPORT;
        msg.setData(data);
        env.sendMessage(msg);
        // The message is queued on the main looper; idling it opens the dialog before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.new_report_reasons);
        System.out.println("Report " + event.targetUserInfo.getNick() + " for:");
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("  " + ((Button) rows.getChildAt(i)).getText());
        }
        // Stops the local server the demo started.
        server.stop();
    }
}
