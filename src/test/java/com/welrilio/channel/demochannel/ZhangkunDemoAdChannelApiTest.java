package com.welrilio.channel.demochannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZhangkunDemoAdChannelApiTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void adButtonsFireTheListenersCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZhangkunDemoAdChannelApi ads = ZhangkunDemoAdChannelApi.getInstance();
        ads.initAd(activity.getApplication(), new RecordingAdListener(calls, ""));
        assertEquals(Arrays.asList("onAdReady"), calls);

        ads.adShow(activity, "placement-7");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("placement-7"));
        press(AlertDialog.BUTTON_POSITIVE);
        ads.adShow(activity, "placement-7");
        press(AlertDialog.BUTTON_NEGATIVE);
        ads.adShow(activity, "placement-7");
        press(AlertDialog.BUTTON_NEUTRAL);
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        ShadowLooper.idleMainLooper();
        for (String text : new String[]{"onAdClick", "onAdShow", "onAdClose", "onAdRewarded", "onAdShowError"}) {
            ArrayList<View> found = new ArrayList<>();
            more.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(view -> !((Button) view).getText().toString().equals(text));
            assertEquals(text, 1, found.size());
            found.get(0).performClick();
        }
        assertEquals(Arrays.asList("onAdReady", "onAdReady", "onAdLoadFailed 加载失败测试", "onAdClick", "onAdShow", "onAdClose",
                "onAdRewarded 10.0", "onAdShowError 显示错误测试"), calls);
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
