package com.welrilio.channel.demochannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welrilio.channel.demosdk.DemoSdk;
import com.welrilio.channel.stubs.AuthorizeServer;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelUserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZhangkunDemoChannelApiTest {
    private static final String APP_KEY = "demo_app_key_0001";
    private Activity activity;
    private ZhangkunDemoChannelApi api;
    private final Dispatch dispatch = new Dispatch();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new ZhangkunDemoChannelApi();
        api.onCreate(activity, null);
    }

    @After
    public void tearDown() {
        System.clearProperty("demosdk.server");
    }

    @Test
    public void initReportsSuccess() throws Exception {
        api.init(activity, dispatch);
        assertEquals(0, dispatch.next().code);
    }

    @Test
    public void signCoversSortedParamsAndTheManifestAppKey() {
        Map<String, Object> params = new HashMap<>();
        params.put("time", "100");
        params.put("app_id", "5");
        params.put("ad_id", "7");
        // MD5 of "ad_id=7&app_id=5&time=100" followed by the manifest's ZK_APPKEY
        assertEquals("aadb8972c2b7506db50b81ae653964a7", DemoSdk.getSign(params));
    }

    @Test
    public void loginAnswersWithTheAuthorizeCodeOrCodeFour() throws Exception {
        try (AuthorizeServer server = new AuthorizeServer(APP_KEY)) {
            System.setProperty("demosdk.server", server.url());
            Reply reply = login(AlertDialog.BUTTON_NEGATIVE);
            assertEquals(0, reply.code);
            assertNotNull(server.lastAuthorizeCode());
            assertEquals(server.lastAuthorizeCode(), reply.data.getString("authorize_code"));
        }
        try (AuthorizeServer server = new AuthorizeServer("another_key")) {
            System.setProperty("demosdk.server", server.url());
            assertEquals(4, login(AlertDialog.BUTTON_NEGATIVE).code);
        }
        // that server is shut down: nothing listens any more
        assertEquals(4, login(AlertDialog.BUTTON_NEGATIVE).code);
    }

    @Test
    public void exitAfterLoginTellsTheHostAndShowsTheForwardedLifecycle() throws Exception {
        // before any login there is no account listener to tell, and exit still answers
        api.exit(activity, dispatch);
        assertEquals(0, dispatch.next().code);
        assertEquals(0, dispatch.logouts);

        api.onStart(activity);
        api.onResume(activity);
        api.onPause(activity);
        api.onStop(activity);
        api.onRestart(activity);
        api.onDestroy(activity);
        api.onActivityResult(activity, 1, Activity.RESULT_OK, new Intent());
        api.onNewIntent(activity, new Intent());
        api.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        api.onConfigurationChanged(activity, new Configuration());
        api.onBackPressed(activity);
        api.onSaveInstanceState(activity, new Bundle());
        Reply cancelled = login(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(4, cancelled.code);
        assertNull(cancelled.data);

        api.exit(activity, dispatch);
        assertEquals(0, dispatch.next().code);
        assertEquals(1, dispatch.logouts);
        assertEquals("sdk切换账号", ShadowToast.getTextOfLatestToast());
        JSONObject flags = new JSONObject(lastLog("exit: "));
        for (String flag : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy", "onActivityResult",
                "onNewIntent", "onRequestPermissionsResult", "onConfigurationChanged", "onBackPressed", "onSaveInstanceState"}) {
            assertTrue(flag, flags.getBoolean(flag));
        }
    }

    @Test
    public void onLoginRspLogsTheUserInfoAsJson() throws Exception {
        ZKChannelUserInfo userInfo = new ZKChannelUserInfo();
        userInfo.userId = "u-42";
        userInfo.token = "t-9";
        assertFalse(api.onLoginRsp(userInfo));
        JSONObject logged = new JSONObject(lastLog("onLoginRsp: "));
        assertEquals("u-42", logged.getString("userId"));
        assertEquals("t-9", logged.getString("token"));
    }

    @Test
    public void logoutReportsSuccessAndAcceptsNoDispatcher() throws Exception {
        api.logout(activity, dispatch);
        assertEquals(0, dispatch.next().code);
        assertEquals("sdk登出", ShadowToast.getTextOfLatestToast());
        api.logout(activity, null);
    }

    @Test
    public void buyShowsTheOrderAndReportsPaidOrUnpaid() throws Exception {
        assertEquals(0, buy(AlertDialog.BUTTON_NEGATIVE).code);
        JSONObject order = new JSONObject(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(16, order.length());
        assertEquals("order-1", order.getString("outTradeNo"));
        assertEquals("600", order.getString("totalCharge"));
        assertEquals("s-3", order.getString("serverId"));
        assertEquals(11, buy(AlertDialog.BUTTON_NEUTRAL).code);
    }

    @Test
    public void logReportShowsTheTypeAndTheJson() throws Exception {
        JSONObject report = new JSONObject().put("roleLevel", 12);
        assertFalse(api.logReport(activity, InfomationType.ROLE_LEVEL_UP, report));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("ReportROLE_LEVEL_UP", dialog.getTitle().toString());
        assertEquals(report.toString(), dialog.getMessage().toString());
    }

    private Reply login(int button) throws InterruptedException {
        api.login(activity, dispatch, dispatch);
        press(button);
        return dispatch.next();
    }

    private Reply buy(int button) throws InterruptedException {
        api.buy(activity, "order-1", 600, "https://game.example/notify", "p-1", "Gems", 60, "60 gems", "r-1", "Hero", "12", 5, "3",
                "Guild", "Server 3", "s-3", "extra", dispatch);
        press(button);
        return dispatch.next();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String lastLog(String prefix) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ZkSdk");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.startsWith(prefix)) {
                return logs.get(i).msg.substring(prefix.length());
            }
        }
        throw new AssertionError("no ZkSdk line starts with " + prefix);
    }

    private static class Reply {
        final int code;
        final JSONObject data;

        Reply(int code, JSONObject data) {
            this.code = code;
            this.data = data;
        }
    }

    /** The host's side: the dispatcher and the account listener. */
    private static class Dispatch implements IDispatcherCb, IAccountActionListener {
        private final BlockingQueue<Reply> replies = new LinkedBlockingQueue<>();
        private int logouts;

        @Override
        public void onFinished(int code, JSONObject data) {
            replies.add(new Reply(code, data));
        }

        @Override
        public void onAccountLogout() {
            logouts++;
        }

        Reply next() throws InterruptedException {
            Reply reply = replies.poll(10, TimeUnit.SECONDS);
            assertNotNull("the dispatcher heard nothing", reply);
            return reply;
        }
    }
}
