// Stand-in for the host framework's ad listener (not to be had here): the callbacks DemoAdSdk makes.
package com.zk.chameleon.channel.ad;

public interface ZKAdListener {
    void onAdReady();

    void onAdLoadFailed(String message);

    void onAdClick();

    void onAdShow();

    void onAdClose();

    void onAdRewarded(double amount);

    void onAdShowError(String message);
}
