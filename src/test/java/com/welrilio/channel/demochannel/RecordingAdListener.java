package com.welrilio.channel.demochannel;

import com.zk.chameleon.channel.ad.ZKAdListener;

import java.util.Collection;

/** The host's ad listener for the tests and the example: each callback adds its name and argument. */
class RecordingAdListener implements ZKAdListener {
    private final Collection<String> calls;
    private final String prefix;

    RecordingAdListener(Collection<String> calls, String prefix) {
        this.calls = calls;
        this.prefix = prefix;
    }

    @Override
    public void onAdReady() {
        calls.add(prefix + "onAdReady");
    }

    @Override
    public void onAdLoadFailed(String message) {
        calls.add(prefix + "onAdLoadFailed " + message);
    }

    @Override
    public void onAdClick() {
        calls.add(prefix + "onAdClick");
    }

    @Override
    public void onAdShow() {
        calls.add(prefix + "onAdShow");
    }

    @Override
    public void onAdClose() {
        calls.add(prefix + "onAdClose");
    }

    @Override
    public void onAdRewarded(double amount) {
        calls.add(prefix + "onAdRewarded " + amount);
    }

    @Override
    public void onAdShowError(String message) {
        calls.add(prefix + "onAdShowError " + message);
    }
}
