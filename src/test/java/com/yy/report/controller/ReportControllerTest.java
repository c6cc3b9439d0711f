/*
 * Tests ReportController end to end under Robolectric. Each test sends Environment messages, taps
 * the dialogs they open, and then checks the JSON body LocalReportServer received and the true or
 * false replies that come back through a Messenger. Uploads and posts finish off the main thread,
 * so tests poll with await, which idles the main looper between checks so that posted callbacks
 * get to run. setUp points the report host at the local server, signs in ME and gives nicks to
 * both users; tearDown stops the server.
 */
package com.yy.report.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ReportMsgDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.LocalImService;
import com.yy.hiyo.report.base.ReportModuleMsgDef;
import com.yy.hiyo.report.base.ReportOpenEvent;
import com.yy.hiyo.report.base.ReportParamBean;
import com.yy.report.R;
import com.yy.report.server.LocalReportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ReportControllerTest {
    /**
     * ME is the signed-in reporter and TARGET the reported user.
     */
    private static final long ME = 1001;
    private static final long TARGET = 2002;
    /**
     * The URI the fake picker returns; a test maps it to a file path by registering a cursor for
     * it.
     */
    private static final Uri PICKED = Uri.parse("content://gallery/images/7");

    private LocalReportServer server;
    private Activity activity;
    private Environment env;
    private ReportController controller;
    private LocalImService im;
    /**
     * The obj of each reply, in arrival order; it is filled on the main looper, so it only changes
     * while a test idles that looper.
     */
    private final List<Object> replies = new ArrayList<>();
    private Messenger replyTo;

    @Before
    public void setUp() throws IOException {
        server = new LocalReportServer();
        // UriProvider reads this property, so every post goes to the local server.
        System.setProperty("ikxd.svr.host", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeContext.sApplicationContext = activity.getApplicationContext();
        AccountUtil.setUid(ME);
        env = new Environment(activity);
        controller = new ReportController(env);
        // The Environment's IM service is the local one, so tests can seed chat history with
        // addMessage.
        im = (LocalImService) env.serviceManager.getService(ImService.class);
        // These are the shared UserInfoKS instances the controller reads later.
        user(TARGET).nick = "Bob";
        user(ME).nick = "Alice";
        // Replies are handled on the main looper, and only msg.obj is kept.
        replyTo = new Messenger(new Handler(Looper.getMainLooper(), msg -> replies.add(msg.obj)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportWindowUploadsPicturesAttachesChatAndPosts() throws Exception {
        File capture = file("capture.png");
        // The picker's URI resolves through this cursor to the path of picked.png in the DATA
        // column.
        RoboCursor media = new RoboCursor();
        media.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        media.setResults(new Object[][] {{file("picked.png").getPath()}});
        shadowOf(activity.getContentResolver()).setCursor(PICKED, media);
        // Creates m0 to m24 with alternating senders; only 13 come from TARGET, yet 20 texts are
        // expected, so the window report attaches the 20 newest from both sides, newest first.
        for (int i = 0; i < 25; i++) {
            im.addMessage(TARGET, new ImMessageDBBean(i % 2 == 0 ? TARGET : ME, 1, "m" + i));
        }
        send(open(ReportModuleMsgDef.OPEN_WINDOW_REPORT, capture.getPath()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping slot 2 starts ACTION_PICK with request code 101; its result comes back as
        // REQ_IMG_PATH_RESULT.
        dialog.findViewById(R.id.report_photo_2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(101, pick.requestCode);
        // sendMessageSync delivers the picker result at once, so slot 2 is filled before Submit.
        env.sendMessageSync(pickerResult(Activity.RESULT_OK));
        ((RadioGroup) dialog.findViewById(R.id.report_reasons)).getChildAt(4).performClick();
        dialog.findViewById(R.id.report_submit).performClick();

        // Row 4 is expected as type 5, the index plus one.
        ReportParamBean bean = posted();
        assertEquals(5, bean.type);
        assertEquals(TARGET, bean.reportedUid);
        assertEquals("Bob", bean.reportedUserName);
        // The window report names the reporter from the event's myName, Ann, not from the user
        // module's Alice.
        assertEquals("Ann", bean.reportUserName);
        // Upload order isn't fixed, so only the sorted file names at the ends of the URLs are
        // compared.
        assertEquals(List.of("capture.png", "picked.png"), bean.reportPictures.stream()
                .map(url -> url.substring(url.lastIndexOf('/') + 1)).sorted().collect(Collectors.toList()));
        assertEquals(20, bean.reportTexts.size());
        assertEquals("m24", bean.reportTexts.get(0));
        // After the post, the capture is deleted, as open() requested, and the success notice
        // shows.
        await(() -> !capture.exists() && successShown());
    }

    @Test
    public void cancelDeletesTheCaptureWhenAsked() throws Exception {
        File capture = file("capture.png");
        send(open(ReportModuleMsgDef.OPEN_WINDOW_REPORT, capture.getPath()));
        // Cancelling without a submit still deletes the capture, because open() sets
        // deleteCaptureImgAfterReport.
        ShadowDialog.getLatestDialog().findViewById(R.id.report_cancel).performClick();
        idle();
        assertFalse(capture.exists());
    }

    @Test
    public void quickReportPostsOtherUsersChatOrTheChosenType() throws Exception {
        // A TARGET text, a message from ME, and a TARGET message of content type 2 that is
        // expected in reportPictures.
        im.addMessage(TARGET, new ImMessageDBBean(TARGET, 1, "hi"));
        im.addMessage(TARGET, new ImMessageDBBean(ME, 1, "mine"));
        im.addMessage(TARGET, new ImMessageDBBean(TARGET, 2, "http://img/1.png"));
        send(open(ReportModuleMsgDef.OPEN_NEW_WINDOW_REPORT, null));
        // Row 0 is type 5.
        tapQuickReason(0);
        ReportParamBean bean = posted();
        assertEquals(5, bean.type);
        // Unlike the window report, the reporter's name comes from the user module (Alice), not
        // from myName.
        assertEquals("Alice", bean.reportUserName);
        // Only TARGET's type 1 message becomes a text; ME's own message is left out.
        assertEquals(List.of("hi"), bean.reportTexts);
        assertEquals(List.of("http://img/1.png"), bean.reportPictures);
        // The controller logs a statistics line with report=chatting under the tag HiidoStatis.
        assertTrue(ShadowLog.getLogsForTag("HiidoStatis").get(0).msg.contains("report=chatting"));
        await(this::successShown);

        send(open(ReportModuleMsgDef.OPEN_NEW_WINDOW_REPORT, null));
        // Row 2 is type 3, which posts no chat texts at all, so reportTexts is null.
        tapQuickReason(2);
        bean = posted();
        assertEquals(3, bean.type);
        assertNull(bean.reportTexts);
    }

    @Test
    public void reportsFromOtherPartsPostInTheBackgroundAndReply() throws Exception {
        // The lists travel as the Bundle keys textList, imgList and audioList, next to targetUid.
        Bundle data = target(TARGET);
        data.putStringArrayList("textList", new ArrayList<>(List.of("bad words")));
        data.putStringArrayList("imgList", new ArrayList<>(List.of("http://img/2.png")));
        data.putStringArrayList("audioList", new ArrayList<>(List.of("http://audio/1.aac")));
        send(report(ReportMsgDef.IMG_TEXT, data));
        ReportParamBean bean = posted();
        assertEquals(5, bean.type);
        assertEquals(List.of("bad words"), bean.reportTexts);
        assertEquals(List.of("http://img/2.png"), bean.reportPictures);
        assertEquals(List.of("http://audio/1.aac"), bean.reportAudios);
        // The sender's replyTo Messenger receives true once the post succeeds.
        await(() -> replies.equals(List.of(true)));

        // The same Bundle posts type 25 under IM_AUDIO and type 9 under VOICE_REPORT; report()
        // sets arg1 to 9 on every message it builds.
        send(report(ReportMsgDef.IM_AUDIO, data));
        assertEquals(25, posted().type);
        send(report(ReportMsgDef.VOICE_REPORT, data));
        assertEquals(9, posted().type);
    }

    @Test
    public void reportWithoutBundleOrTargetPostsAndRepliesNothing() throws Exception {
        send(report(ReportMsgDef.IMG_TEXT, null));
        // Both a missing Bundle and a targetUid of 0 are expected to be ignored.
        send(report(ReportMsgDef.IMG_TEXT, target(0)));
        // An absence can't be awaited, so a fixed sleep gives any background post time to arrive
        // before the checks.
        Thread.sleep(500);
        idle();
        assertTrue(server.bodies.isEmpty());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void profileReportPostsTypeSixAndShowsSuccess() throws Exception {
        Message msg = message(ReportMsgDef.PROFILE_REPORT, null);
        // PROFILE_REPORT takes the uid from obj, as a boxed Long, rather than from a Bundle.
        msg.obj = TARGET;
        send(msg);
        ReportParamBean bean = posted();
        assertEquals(6, bean.type);
        assertEquals(TARGET, bean.reportedUid);
        await(this::successShown);
    }

    @Test
    public void failedPostRepliesFalseAndShowsNetworkError() throws Exception {
        // With the server stopped first, the POST fails at the transport level.
        server.stop();
        send(report(ReportMsgDef.IMG_TEXT, target(TARGET)));
        await(() -> replies.equals(List.of(false)));
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerOutsideSlotsOrCancelledLeavesSlotsAsTheyWere() {
        send(open(ReportModuleMsgDef.OPEN_WINDOW_REPORT, null));
        // Slot numbers outside 0 to 3 start no picker.
        controller.pickPhoto(-1);
        controller.pickPhoto(4);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.report_photo_1).performClick();
        // A cancelled result leaves slot 1 empty.
        env.sendMessageSync(pickerResult(Activity.RESULT_CANCELED));
        // This test has not yet registered a cursor for PICKED.
        env.sendMessageSync(pickerResult(Activity.RESULT_OK));
        RoboCursor empty = new RoboCursor();
        shadowOf(activity.getContentResolver()).setCursor(PICKED, empty);
        // A cursor with no rows must still be closed, and it sets no image.
        env.sendMessageSync(pickerResult(Activity.RESULT_OK));
        assertTrue(empty.isClosed());
        assertNull(((ImageView) dialog.findViewById(R.id.report_photo_1)).getDrawable());
    }

    private UserInfoKS user(long uid) {
        return KvoModuleManager.getModule(UserInfoModule.class).getUserInfo(uid, null);
    }

    /**
     * The three bytes don't matter to the assertions; the file only has to exist so it can be
     * uploaded and deleted.
     */
    private File file(String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }

    private Bundle target(long uid) {
        Bundle data = new Bundle();
        data.putLong("targetUid", uid);
        return data;
    }

    private Message message(int what, Bundle data) {
        Message msg = Message.obtain();
        msg.what = what;
        // setData(null) leaves the message with no Bundle, which the no-bundle test relies on.
        msg.setData(data);
        return msg;
    }

    /**
     * Reports from other parts get the Messenger to answer through, plus arg1 set to 9.
     */
    private Message report(int what, Bundle data) {
        Message msg = message(what, data);
        msg.arg1 = 9;
        msg.replyTo = replyTo;
        return msg;
    }

    /** An open message for TARGET that asks for its capture, if any, to be deleted. */
    private Message open(int what, String capture) {
        ReportOpenEvent event = new ReportOpenEvent();
        event.targetUserInfo = user(TARGET);
        event.myName = "Ann";
        event.captureImgPath = capture;
        event.deleteCaptureImgAfterReport = true;
        Bundle data = new Bundle();
        data.putSerializable("data", event);
        return message(what, data);
    }

    /**
     * Stands in for an activity result forwarded as REQ_IMG_PATH_RESULT, with resultCode and the
     * picker's Intent in the Bundle.
     */
    private Message pickerResult(int resultCode) {
        Bundle result = new Bundle();
        result.putInt("resultCode", resultCode);
        result.putParcelable("data", new Intent().setData(PICKED));
        return message(ReportModuleMsgDef.REQ_IMG_PATH_RESULT, result);
    }

    private void send(Message msg) {
        // env.sendMessage only queues the message; idle runs it before the test moves on.
        env.sendMessage(msg);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapQuickReason(int row) {
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.new_report_reasons)).getChildAt(row).performClick();
    }

    /**
     * Each call removes one posted body, so consecutive calls see consecutive posts.
     */
    private ReportParamBean posted() throws InterruptedException {
        await(() -> !server.bodies.isEmpty());
        return new Gson().fromJson(server.bodies.poll(), ReportParamBean.class);
    }

    /**
     * Tries up to 500 times with 10 ms sleeps, about 5 seconds, idling the main looper each round
     * so callbacks posted from background threads run; the final assert fails if the condition is
     * still false.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The success notice is a PunishToastDialog whose only content is an ImageView made from
     * img_im_report_success.
     */
    private boolean successShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView image
                && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.img_im_report_success;
    }
}
