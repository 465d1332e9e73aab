/*
 * Adapts the channel's ad manager to DemoAdSdk: one lazily created shared instance passes ad setup
 * and ad display on to it. initAd must run before adShow, or the dialog buttons have no listener
 * to call.
 */
package com.welrilio.channel.demochannel;

import android.app.Activity;
import android.content.Context;

import com.zk.chameleon.channel.ad.IZKAdManager;
import com.zk.chameleon.channel.ad.ZKAdListener;
import com.welrilio.channel.demosdk.DemoAdSdk;

public class ZhangkunDemoAdChannelApi extends IZKAdManager {

    private static ZhangkunDemoAdChannelApi _instance;

    private ZhangkunDemoAdChannelApi() {
    }

    public static ZhangkunDemoAdChannelApi getInstance() {
        if (_instance == null) {
            synchronized (ZhangkunDemoAdChannelApi.class) {
                // Checked again under the lock so that a caller who waited there does not build a
                // second instance.
                if (_instance == null) {
                    _instance = new ZhangkunDemoAdChannelApi();
                }
            }
        }
        return _instance;
    }

    @Override
    public void initAd(Context application, ZKAdListener adListener) {
        DemoAdSdk.initAd(application, adListener);
    }

    @Override
    public void adShow(Activity activity, String placementId) {
        DemoAdSdk.adShow(activity, placementId);
    }

    @Override
    public void releaseAd() {
        // 演示用函数
    }
}
