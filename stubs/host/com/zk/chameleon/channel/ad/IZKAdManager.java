// Stand-in for the host framework's ad manager (not to be had here): it declares the calls that
// ZhangkunDemoAdChannelApi overrides, and nothing more.
package com.zk.chameleon.channel.ad;

import android.app.Activity;
import android.content.Context;

public abstract class IZKAdManager {
    public abstract void initAd(Context application, ZKAdListener adListener);

    public abstract void adShow(Activity activity, String placementId);

    public abstract void releaseAd();
}
