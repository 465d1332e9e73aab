// Stand-in for the host framework's ChannelAPI (not to be had here): it declares the calls that
// ZhangkunDemoChannelApi overrides, and nothing more.
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

public abstract class ChannelAPI {
    public abstract void init(Activity activity, IDispatcherCb iDispatcherCb);

    public abstract void logout(Activity activity, IDispatcherCb iDispatcherCb);

    public abstract void login(Activity activity, IDispatcherCb iDispatcherCb, IAccountActionListener accountListener);

    public abstract boolean onLoginRsp(ZKChannelUserInfo zkChannelUserInfo);

    public abstract void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName,
                             int productAmount, String productDesc, String roleId, String roleName, String roleLevel, int balance, String vipLevel,
                             String unionName, String serverName, String serverId, String extend, IDispatcherCb iDispatcherCb);

    public abstract void buy(Activity activity, String s, int i, String s1, String s2, String s3, int i1, String s4, String s5, String s6, String s7, String s8, IDispatcherCb iDispatcherCb);

    public abstract void buy(Activity activity, String s, int i, String s1, String s2, String s3, int i1, String s4, String s5, String s6, String s7, String s8, String s9, IDispatcherCb iDispatcherCb);

    public abstract void exit(Activity activity, IDispatcherCb iDispatcherCb);

    public abstract void onCreate(Activity activity, Bundle bundle);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onConfigurationChanged(Activity activity, Configuration configuration);

    public abstract void onBackPressed(Activity activity);

    public abstract void onSaveInstanceState(Activity activity, Bundle bundle);

    public abstract boolean logReport(Activity activity, InfomationType infomationType, JSONObject jsonObject);
}
