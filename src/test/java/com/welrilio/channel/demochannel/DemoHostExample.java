package com.welrilio.channel.demochannel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;


import com.welrilio.channel.stubs.AuthorizeServer;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelUserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start: plays the host framework's part under Robolectric and prints what the host receives
 * from each job. Not a test: run it with {@code mvn -B test -Dtest=DemoHostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoHostExample {
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    private volatile JSONObject lastData;
    private int logLinesShown;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZhangkunDemoChannelApi channel = new ZhangkunDemoChannelApi();
        ZhangkunDemoAdChannelApi ads = ZhangkunDemoAdChannelApi.getInstance();
        IDispatcherCb dispatcher = (code, data) -> {
            lastData = data;
            heard.add("dispatcher: code " + code + ", data " + data);
        };
        IAccountActionListener accountListener = () -> heard.add("account listener: onAccountLogout");

        System.out.println("== lifecycle forwarding");
        channel.onCreate(activity, null);
        channel.onStart(activity);
        channel.onResume(activity);
        channel.onPause(activity);
        channel.onStop(activity);
        channel.onRestart(activity);
        channel.onDestroy(activity);
        channel.onActivityResult(activity, 1, Activity.RESULT_OK, new Intent());
        channel.onNewIntent(activity, new Intent());
        channel.onRequestPermissionsResult(activity, 1, new String[]{"android.permission.CAMERA"}, new int[]{0});
        channel.onConfigurationChanged(activity, new Configuration());
        channel.onBackPressed(activity);
        channel.onSaveInstanceState(activity, new Bundle());
        hear(0);

        String appKey = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("ZK_APPKEY");
        try (AuthorizeServer server = new AuthorizeServer(appKey)) {
            System.setProperty("demosdk.server", server.url());
            System.out.println("authorize stand-in at " + server.url());

            System.out.println("== init");
            channel.init(activity, dispatcher);
            hear(1);

            System.out.println("== login");
            channel.login(activity, dispatcher, accountListener);
            press(AlertDialog.BUTTON_NEGATIVE);
            hear(1);

            System.out.println("== login reply");
            ZKChannelUserInfo userInfo = new ZKChannelUserInfo();
            userInfo.userId = "player-1001";
            userInfo.token = lastData.getString("authorize_code");
            System.out.println("   onLoginRsp returned " + channel.onLoginRsp(userInfo));
            hear(0);

            System.out.println("== buy");
            channel.buy(activity, "order-" + System.currentTimeMillis(), 600, "https://game.example/pay/notify", "gem_60", "60 Gems", 60,
                    "A pouch of 60 gems", "role-7", "Wanderer", "12", 300, "2", "Lantern Guild", "East 1", "s-1", "{\"note\":\"demo\"}", dispatcher);
            press(AlertDialog.BUTTON_NEGATIVE);
            hear(1);

            System.out.println("== log report");
            System.out.println("   logReport returned " + channel.logReport(activity, InfomationType.ROLE_CREATE,
                    new JSONObject().put("roleId", "role-7").put("roleName", "Wanderer")));
            System.out.println("   dialog " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            hear(0);

            System.out.println("== logout");
            channel.logout(activity, dispatcher);
            System.out.println("   toast " + ShadowToast.getTextOfLatestToast());
            hear(1);

            System.out.println("== exit");
            channel.exit(activity, dispatcher);
            System.out.println("   toast " + ShadowToast.getTextOfLatestToast());
            hear(2);
        } finally {
            System.clearProperty("demosdk.server");
        }

        System.out.println("== initAd");
        ads.initAd(activity.getApplication(), new RecordingAdListener(heard, "ad listener: "));
        hear(1);
        System.out.println("== adShow");
        ads.adShow(activity, "reward_video_01");
        press(AlertDialog.BUTTON_POSITIVE);
        hear(1);
    }

    /** Presses a button of the newest dialog as a player would. */
    private static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("   pressed " + dialog.getButton(button).getText() + " on dialog " + shadowOf(dialog).getTitle());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Prints the given number of callbacks the host hears, waiting for each, then the new ZkSdk log lines. */
    private void hear(int callbacks) throws InterruptedException {
        for (; callbacks > 0; callbacks--) {
            System.out.println("   " + heard.poll(10, TimeUnit.SECONDS));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ZkSdk");
        for (; logLinesShown < logs.size(); logLinesShown++) {
            System.out.println("   ZkSdk: " + logs.get(logLinesShown).msg);
        }
    }
}
