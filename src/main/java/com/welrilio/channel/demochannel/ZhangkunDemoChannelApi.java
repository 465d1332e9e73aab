/*
 * Bridges the channel framework's ChannelAPI calls to DemoSdk and turns each string reply into an
 * IDispatcherCb result code: 0 for success, 4 for a failed login, 11 for an unpaid purchase and -1
 * for an exit that did not confirm. Login keeps the account listener so that a later exit can tell
 * it about the logout. The lifecycle hooks and logReport only forward to DemoSdk, which sets a
 * flag for each and logs them on exit. onCreate should reach DemoSdk before login, because the
 * login signature reads manifest meta-data through the activity that onCreate stores.
 */
package com.welrilio.channel.demochannel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.zk.chameleon.channel.ChannelAPI;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.JsonMaker;
import com.zk.chameleon.channel.ZKChannelUserInfo;
import com.welrilio.channel.demosdk.DemoSdk;

import org.json.JSONObject;

public class ZhangkunDemoChannelApi extends ChannelAPI {
    /**
     * Set by each login and read by exit; null until the first login.
     */
    private IAccountActionListener mIAccountActionListener;

    @Override
    public void init(Activity activity, IDispatcherCb iDispatcherCb) {
        // Whatever the SDK replies, init reports code 0 with no data.
        DemoSdk.init(activity, new DemoSdk.Callback() {
            @Override
            public void callback(String reply) {
                iDispatcherCb.onFinished(0, null);
            }
        });
    }

    @Override
    public void logout(Activity activity, final IDispatcherCb iDispatcherCb) {
        // The reply is ignored; success is reported after the toast.
        DemoSdk.logout(activity, new DemoSdk.Callback() {
            @Override
            public void callback(String reply) {
                Toast.makeText(activity, "sdk登出", Toast.LENGTH_SHORT).show();
                // A null dispatcher callback is allowed; the toast still shows.
                if(iDispatcherCb != null){
                    iDispatcherCb.onFinished(0, null);
                }
            }
        });
    }

    @Override
    public void login(Activity activity, final IDispatcherCb iDispatcherCb, IAccountActionListener accountListener) {
        // Kept so exit can report the account logout; before any login there is none to tell.
        this.mIAccountActionListener = accountListener;
        // An authorize code such as "abc123" is wrapped by JsonMaker into the login response with
        // code 0. Any reply starting with "error", including the one from the cancel button, gives
        // code 4 and no data.
        DemoSdk.login(activity, new DemoSdk.Callback() {
            @Override
            public void callback(String reply) {
                // 登录失败样式：error+错误原因
                if (!reply.startsWith("error")) {
                    if (iDispatcherCb != null) {
                        iDispatcherCb.onFinished(0, JsonMaker.makeLoginResponse(reply));
                    }
                } else {
                    if (iDispatcherCb != null) {
                        iDispatcherCb.onFinished(4, null);
                    }
                }
            }
        });
    }

    @Override
    public boolean onLoginRsp(ZKChannelUserInfo zkChannelUserInfo) {
        // The SDK only logs the user info; false is returned regardless.
        DemoSdk.onLoginRsp(zkChannelUserInfo);
        return false;
    }

    @Override
    public void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName,
                    int productAmount, String productDesc, String roleId, String roleName, String roleLevel, int balance, String vipLevel,
                    String unionName, String serverName, String serverId, String extend, final IDispatcherCb iDispatcherCb) {
        // Only the exact reply "pay" gives code 0; "no" from the cancel button, or any other text,
        // gives 11.
        DemoSdk.buy(activity, outTradeNo, totalCharge, asyncCallbackUrl, productId, productName, productAmount, productDesc, roleId, roleName, roleLevel
                , balance, vipLevel, unionName, serverName, serverId, extend, new DemoSdk.Callback() {
                    @Override
                    public void callback(String reply) {
                        if (reply.equals("pay")) {
                            if (iDispatcherCb != null) {
                                iDispatcherCb.onFinished(0, null);
                            }
                        } else {
                            if (iDispatcherCb != null) {
                                iDispatcherCb.onFinished(11, null);
                            }
                        }
                    }
                });
    }

    @Override
    public void buy(Activity activity, String s, int i, String s1, String s2, String s3, int i1, String s4, String s5, String s6, String s7, String s8, IDispatcherCb iDispatcherCb) {

    }

    @Override
    public void buy(Activity activity, String s, int i, String s1, String s2, String s3, int i1, String s4, String s5, String s6, String s7, String s8, String s9, IDispatcherCb iDispatcherCb) {

    }

    @Override
    public void exit(Activity activity, final IDispatcherCb iDispatcherCb) {
        // The toast shows first, even when no login has set a listener.
        Toast.makeText(activity, "sdk切换账号", Toast.LENGTH_SHORT).show();
        // The listener, if login has set one, hears the logout before the SDK exit call is made and
        // whatever its result turns out to be.
        if (this.mIAccountActionListener != null) {
            this.mIAccountActionListener.onAccountLogout();
        }
        DemoSdk.exit(activity, new DemoSdk.Callback() {
            @Override
            public void callback(String reply) {
                // DemoSdk.exit sends "exit" after logging its flags, so code 0 is the path taken;
                // any other reply would give -1.
                if (reply.equals("exit")) {
                    if (iDispatcherCb != null) {
                        iDispatcherCb.onFinished(0, null);
                    }
                } else {
                    if (iDispatcherCb != null) {
                        iDispatcherCb.onFinished(-1, null);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        // The Bundle is dropped; DemoSdk keeps the activity, which its meta-data reads for the
        // login signature need.
        DemoSdk.onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        DemoSdk.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        DemoSdk.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        DemoSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        DemoSdk.onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        DemoSdk.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        DemoSdk.onStart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Request and result codes pass through unchanged; DemoSdk only marks that the call
        // happened.
        DemoSdk.onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        DemoSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        DemoSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        DemoSdk.onConfigurationChanged(activity, configuration);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Forwarded only; DemoSdk records the press and does not finish the activity.
        DemoSdk.onBackPressed(activity);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        DemoSdk.onSaveInstanceState(activity, bundle);
    }

    @Override
    public boolean logReport(Activity activity, InfomationType infomationType, JSONObject jsonObject) {
        // False is returned whatever the SDK does with the report, which it shows in a dialog and
        // logs.
        DemoSdk.logReport(activity, infomationType, jsonObject);
        return false;
    }
}
