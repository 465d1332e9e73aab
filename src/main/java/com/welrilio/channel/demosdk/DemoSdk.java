/*
 * Stands in for a channel SDK whose static methods answer through one string Callback. init,
 * logout and exit reply at once; login and buy show a dialog and reply only when a button is
 * pressed, and login replies only after an HTTP round trip. Login parameters come from
 * getServerPublicParams and are signed by getSign. Both read manifest meta-data through the
 * activity that onCreate stores, so onCreate must come first. The lifecycle hooks and logReport
 * each set a static flag, and exit logs all of them as one JSON map.
 */
package com.welrilio.channel.demosdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelUserInfo;
import com.welrilio.channel.demosdk.utils.EncryptUtil;
import com.welrilio.channel.demosdk.utils.HttpUtil;
import com.welrilio.channel.demosdk.utils.MapUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoSdk {
    /**
     * One flag per hook, set true on its first call and never reset, so exit shows which hooks
     * were ever reached in this process.
     */
    private static boolean init = false;
    private static boolean onActivityResult = false;
    private static boolean onBackPressed = false;
    private static boolean onConfigurationChanged = false;
    private static boolean onCreate = false;
    private static boolean onDestroy = false;
    private static boolean onNewIntent = false;
    private static boolean onPause = false;
    private static boolean onRequestPermissionsResult = false;
    private static boolean onRestart = false;
    private static boolean onResume = false;
    private static boolean onSaveInstanceState = false;
    private static boolean onStart = false;
    private static boolean onStop = false;
    /**
     * Only onCreate sets this; until then getMetaData returns null for every key.
     */
    private static Activity context;
    private static boolean logReport = false;

    public static void init(Activity activity, final Callback callback) {
        init = true;
        Log.i("ZkSdk", "init");
        // The fixed reply "{}" carries no data; init in the channel layer does not read it.
        callback.callback("{}");
    }

    public static void logout(Activity activity, final Callback callback) {
        // Logout keeps no session state here, so it only logs and replies "{}".
        Log.i("ZkSdk", "logout");
        callback.callback("{}");
    }

    public static void login(Activity activity, final Callback callback) {
        Log.i("ZkSdk", "login");
        // The TreeMap keeps keys sorted, so the signed string below reads ad_id, app_id,
        // login_password, login_username, scope, time in that order.
        final Map<String, Object> params = getServerPublicParams();
        params.put("login_username", "demo_user_0001");
        params.put("login_password", "YOUR_LOGIN_PASSWORD");
        params.put("scope", "base");
        // The sign is computed before extra is added, so extra is sent but not covered, and sign
        // never includes itself.
        params.put("sign", getSign(params));
        params.put("extra", "{\"application_name\":\"JHSDKdemo\",\"application_version\":\"1\",\"client_id\":\"00000000-0000-0000-0000-000000000000\",\"device_name\":\"HUAWEI LYA-AL00\",\"imei\":\"000000000000000\",\"imsi\":\"000000000000000\",\"os\":\"0\",\"package_name\":\"com.example.jhsdkdemo\",\"screen_size\":\"1080|2265\",\"sdk_version\":\"4.1.12\",\"system_version\":\"9\"}");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("这是登录界面");
        builder.setNegativeButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Log.i("ZkSdk", "btn login");
                // The map was filled when the dialog opened, so the time sent is from then, not
                // from the click.
                HttpUtil.getInstance().post("https://userapi.demo.example/authorize", params, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure also takes the "error" prefix, so the channel
                                // reports code 4.
                                callback.callback("error网络错误～");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read once, up front; OkHttp allows only one read of
                                // it.
                                String responseString = response.body().string();
                                Log.d("ZkSdk", "authorize response code: " + response.code());
                                // Example: HTTP 200 with state 1 replies data.authorize_code;
                                // state 0 with msg "bad" replies "errorbad".
                                if (response.code() == 200) {
                                    try {
                                        JSONObject resultJSON = new JSONObject(responseString);
                                        int state = resultJSON.getInt("state");
                                        if (state == 1) {
                                            JSONObject jsonObject = resultJSON.getJSONObject("data");
                                            // This is the only reply without the "error" prefix,
                                            // which is how the channel tells success apart.
                                            callback.callback(jsonObject.getString("authorize_code"));
                                        } else {
                                            String msg = resultJSON.getString("msg");
                                            callback.callback("error" + msg);
                                        }

                                    } catch (JSONException e) {
                                        // A missing key or a non-JSON body ends here, still with
                                        // an "error" reply.
                                        e.printStackTrace();
                                        callback.callback("error数据解释错误");
                                    }
                                } else {
                                    // Any other status, for example 500, replies "error" plus
                                    // fixed text and the status message.
                                    callback.callback("error服务器出错了～" + response.message());
                                }
                            }
                        }
                );
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel is a failed login: "error" and the reason.
                callback.callback("error取消登录");
            }
        });
        builder.show();
    }

    public static void onLoginRsp(ZKChannelUserInfo zkChannelUserInfo) {
        // Only logs the user info as JSON; nothing is kept.
        Gson gson = new Gson();
        Log.i("ZkSdk", "onLoginRsp: " + gson.toJson(zkChannelUserInfo));
    }

    public static void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId,
                           String productName, int productAmount, String productDesc, String roleId, String roleName, String roleLevel,
                           int balance, String vipLevel, String unionName, String serverName, String serverId, String extend,
                           final Callback callback) {
        // 演示：显示支付界面，由用户选择支付或取消
        Map<String, String> pay_args_data = new HashMap<>();
        // Every value is stored as a string, numbers through String.valueOf; because this is a
        // HashMap, the JSON lists them in no fixed order.
        pay_args_data.put("outTradeNo", outTradeNo);
        pay_args_data.put("totalCharge", String.valueOf(totalCharge));
        pay_args_data.put("asyncCallbackUrl", asyncCallbackUrl);
        pay_args_data.put("productId", productId);
        pay_args_data.put("productName", productName);
        pay_args_data.put("productAmount", String.valueOf(productAmount));
        pay_args_data.put("productDesc", productDesc);
        pay_args_data.put("roleId", roleId);
        pay_args_data.put("roleName", roleName);
        pay_args_data.put("roleLevel", roleLevel);
        pay_args_data.put("balance", String.valueOf(balance));
        pay_args_data.put("vipLevel", vipLevel);
        pay_args_data.put("unionName", unionName);
        pay_args_data.put("serverName", serverName);
        pay_args_data.put("serverId", serverId);
        pay_args_data.put("extend", extend);

        Gson gson = new Gson();
        // Logged before the dialog shows, so the order appears in the log even if no button is
        // pressed.
        Log.i("ZkSdk", "buy: " + gson.toJson(pay_args_data));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("这是支付界面");
        builder.setMessage(gson.toJson(pay_args_data));
        // "pay" and "no" are the two replies; the channel layer treats anything but "pay" as
        // unpaid.
        builder.setNegativeButton("支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callback.callback("pay");
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callback.callback("no");
            }
        });
        builder.show();

    }

    public static void exit(Activity activity, final Callback callback) {
        // 输出各生命周期回调是否被调用过
        Map<String, Boolean> calledFlags = new HashMap<String, Boolean>();
        // Flags are copied into the map at call time, so hooks that run afterwards are not shown.
        calledFlags.put("init", init);
        calledFlags.put("onCreate", onCreate);
        calledFlags.put("onPause", onPause);
        calledFlags.put("onResume", onResume);
        calledFlags.put("onStop", onStop);
        calledFlags.put("onDestroy", onDestroy);
        calledFlags.put("onRestart", onRestart);
        calledFlags.put("onStart", onStart);
        calledFlags.put("onActivityResult", onActivityResult);
        calledFlags.put("onNewIntent", onNewIntent);
        calledFlags.put("onRequestPermissionsResult", onRequestPermissionsResult);
        calledFlags.put("onConfigurationChanged", onConfigurationChanged);
        calledFlags.put("onBackPressed", onBackPressed);
        calledFlags.put("onSaveInstanceState", onSaveInstanceState);
        calledFlags.put("logReport", logReport);

        Gson gson = new Gson();
        Log.i("ZkSdk", "exit: " + gson.toJson(calledFlags));
        // The reply is "exit" every time, after the log, so the channel layer reports success.
        callback.callback("exit");
    }

    public static void onCreate(Activity activity) {
        DemoSdk.onCreate = true;
        // Each onCreate replaces the stored activity, and getMetaData uses that activity from then
        // on.
        DemoSdk.context = activity;
        Log.i("ZkSdk", "onCreate");
    }

    public static void onPause(Activity activity) {
        DemoSdk.onPause = true;
        Log.i("ZkSdk", "onPause");
    }

    public static void onResume(Activity activity) {
        DemoSdk.onResume = true;
        Log.i("ZkSdk", "onResume");
    }

    public static void onStop(Activity activity) {
        DemoSdk.onStop = true;
        Log.i("ZkSdk", "onStop");
    }

    public static void onDestroy(Activity activity) {
        DemoSdk.onDestroy = true;
        Log.i("ZkSdk", "onDestroy");
    }

    public static void onRestart(Activity activity) {
        DemoSdk.onRestart = true;
        Log.i("ZkSdk", "onRestart");
    }

    public static void onStart(Activity activity) {
        DemoSdk.onStart = true;
        Log.i("ZkSdk", "onStart");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        DemoSdk.onActivityResult = true;
        Log.i("ZkSdk", "onActivityResult");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        DemoSdk.onNewIntent = true;
        Log.i("ZkSdk", "onNewIntent");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        DemoSdk.onRequestPermissionsResult = true;
        Log.i("ZkSdk", "onRequestPermissionsResult");
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        DemoSdk.onConfigurationChanged = true;
        Log.i("ZkSdk", "onConfigurationChanged");
    }

    public static void onBackPressed(Activity activity) {
        DemoSdk.onBackPressed = true;
        Log.i("ZkSdk", "onBackPressed");
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        DemoSdk.onSaveInstanceState = true;
        Log.i("ZkSdk", "onSaveInstanceState");
    }

    public static void logReport(Activity activity, InfomationType infomationType, JSONObject jsonObject) {
        DemoSdk.logReport = true;
        // Unlike the other hooks, this one opens a dialog with the report type and JSON, so the
        // activity must be able to show one.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Report" + infomationType.name());
        builder.setMessage(jsonObject.toString());
        builder.show();
        Log.i("ZkSdk", "logReport " + infomationType.name() + " " + jsonObject.toString());
    }


    /**
     * 获取演示用的公共参数
     */
    public static Map<String, Object> getServerPublicParams() {
        Map<String, Object> data = new TreeMap<>();//TreeMap与HashMap的区别是TreeMap会进行key值排序
        // A null from getMetaData is stored as is, and getSign later appends it as "null".
        data.put("app_id", getMetaData("ZK_APPID"));
        data.put("ad_id", getMetaData("ZK_Channel"));
        // 加入时间戳代码
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // The time entry holds whole seconds: 12345 ms gives "12".
        return data;
    }


    /**
     * Returns null when no activity is stored, when the package lookup fails, or when the app has
     * no meta-data bundle.
     */
    private static String getMetaData(String key) {
        Log.d("ZkSdk", "getMetaData");
        if (context != null) {
            String data = null;
            ApplicationInfo mApplicationInfo;
            try {
                // GET_META_DATA is needed, or metaData stays null and every key reads as null.
                mApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            if (mApplicationInfo.metaData != null) {
                // A key missing from the bundle becomes the text "null", since String.valueOf of a
                // null value returns that string.
                data = String.valueOf(mApplicationInfo.metaData.get(key));
            }
            return data;
        } else {
            Log.d("ZkSdk", "context == null");
            return null;
        }
    }

    /**
     * 生成验证sign字符串代码，其中包含用户名，密码等字段
     */
    public static String getSign(Map<String, Object> data) {
        Map<String, Object> sortedMap = MapUtil.sortMapByKey(data);//验证sig必须以key字段就行从小到大排序
        StringBuilder paramBuffer = new StringBuilder();
        for (Map.Entry<String, Object> param : sortedMap.entrySet()) {
            // For {a=1, b=x} this builds "a=1&b=x&"; the last & is dropped next, and the app key
            // is appended with no separator before hashing.
            paramBuffer.append(param.getKey()).append("=").append(param.getValue()).append("&");
        }
        paramBuffer.deleteCharAt(paramBuffer.length() - 1);
        return EncryptUtil.md5(paramBuffer.append(getMetaData("ZK_APPKEY")).toString());//最后添加上你的秘钥,拼接成字符串，进行MD5加密
    }

    /**
     * One string reply channel whose meaning depends on the call: "{}" from init and logout, an
     * authorize code or "error…" from login, "pay" or "no" from buy, and "exit" from exit once it
     * has logged the flags.
     */
    public interface Callback {
        void callback(String reply);
    }
}
