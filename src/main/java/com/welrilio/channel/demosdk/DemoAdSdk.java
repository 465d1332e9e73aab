/*
 * Simulates an ad SDK so the listener path can be tried by hand. initAd stores one static
 * ZKAdListener and calls onAdReady at once. adShow opens a dialog whose buttons invoke each
 * listener callback and toast which one fired. Every later adShow shares the stored listener, so
 * initAd must come first; without it, adShow shows only a warning. The neutral button opens a
 * second dialog, and its five buttons are added to that dialog's window once it is shown.
 */
package com.welrilio.channel.demosdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zk.chameleon.channel.ad.ZKAdListener;

public class DemoAdSdk {

    /**
     * The last listener passed to initAd; each call replaces it, and it is null before the first.
     */
    private static ZKAdListener mAdListener;

    public static void initAd(Context context, ZKAdListener adListener) {
        // 保存传入的 ZKAdListener 回调对象
        mAdListener = adListener;
        // 演示用，直接回调 onAdReady
        mAdListener.onAdReady();
    }

    public static void adShow(Activity activity, String placementId) {
        // 1. 创建一个总的 AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("广告测试");
        // When no listener is set, this message is replaced by a warning, since a later setMessage
        // overrides the earlier text.
        builder.setMessage("接收到的 placementId: " + placementId);

        // 检查 mAdListener 是否已初始化
        if (mAdListener == null) {
            builder.setMessage("警告: ZKAdListener 尚未初始化！\n接收到的 placementId: " + placementId);
            builder.setPositiveButton("确定", null);
            builder.create().show();
            return;
        }

        // 2. 添加常用回调的按钮
        // 按钮1: 触发 onAdReady
        builder.setPositiveButton("触发 onAdReady", (dialog, which) -> {
            // The lambdas read the static field when clicked, so a later initAd changes which
            // listener they call.
            mAdListener.onAdReady();
            showToast(activity, "触发了 onAdReady 回调");
        });

        // 按钮2: 触发 onAdLoadFailed
        builder.setNegativeButton("触发 onAdLoadFailed", (dialog, which) -> {
            mAdListener.onAdLoadFailed("加载失败测试");
            showToast(activity, "触发了 onAdLoadFailed 回调: 加载失败测试");
        });

        // 按钮3: 打开更多回调选项
        builder.setNeutralButton("更多回调", (dialog, which) -> {
            // 关键部分：使用自定义布局和 setOnShowListener 来放置按钮

            // 3.1 创建第二个AlertDialog
            AlertDialog.Builder moreBuilder = new AlertDialog.Builder(activity);
            moreBuilder.setTitle("更多回调选项");

            // 创建一个容器View，内容不重要。
            // 我们的目标是创建一个对话框窗口，真正的按钮由我们底部放置。
            View contentView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, null);
            moreBuilder.setView(contentView);
            // The dialog is created, not shown, so the OnShowListener is attached before show()
            // runs; attached later, it would miss this showing.
            final AlertDialog moreDialog = moreBuilder.create();

            // 3.2 为 moreDialog 设置 OnShowListener
            // 这个监听器会在对话框完全显示并准备就绪后调用
            moreDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // 3.3 动态创建按钮
                    Button btnClick = new Button(activity);
                    btnClick.setText("onAdClick");
                    // Each of the five buttons fires one callback, toasts it and dismisses the
                    // second dialog; the first dialog already closed on the neutral click.
                    btnClick.setOnClickListener(v -> {
                        mAdListener.onAdClick();
                        showToast(activity, "触发了 onAdClick 回调");
                        moreDialog.dismiss();
                    });

                    Button btnShow = new Button(activity);
                    btnShow.setText("onAdShow");
                    btnShow.setOnClickListener(v -> {
                        mAdListener.onAdShow();
                        showToast(activity, "触发了 onAdShow 回调");
                        moreDialog.dismiss();
                    });

                    Button btnClose = new Button(activity);
                    btnClose.setText("onAdClose");
                    btnClose.setOnClickListener(v -> {
                        mAdListener.onAdClose();
                        showToast(activity, "触发了 onAdClose 回调");
                        moreDialog.dismiss();
                    });

                    Button btnRewarded = new Button(activity);
                    btnRewarded.setText("onAdRewarded");
                    btnRewarded.setOnClickListener(v -> {
                        // The reward amount is fixed at 10.0.
                        mAdListener.onAdRewarded(10.0);
                        showToast(activity, "触发了 onAdRewarded 回调: 10.0");
                        moreDialog.dismiss();
                    });

                    Button btnError = new Button(activity);
                    btnError.setText("onAdShowError");
                    btnError.setOnClickListener(v -> {
                        mAdListener.onAdShowError("显示错误测试");
                        showToast(activity, "触发了 onAdShowError 回调");
                        moreDialog.dismiss();
                    });

                    // 3.4 把按钮添加到对话框窗口的底部
                    // 获取对话框的窗口
                    Window window = moreDialog.getWindow();

                    // 1. 创建一个 LinearLayout 来垂直排列我们的按钮
                    LinearLayout buttonLayout = new LinearLayout(activity);
                    // The buttons are built inside onShow, so getWindow returns the window of the
                    // dialog that is already showing, ready for addContentView.
                    buttonLayout.setOrientation(LinearLayout.VERTICAL);

                    // 2. 把所有按钮添加到这个 LinearLayout 中
                    // 使用 LayoutParams 来设置垂直间距 (marginBottom)
                    LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, // 按钮宽度填满大布局
                            ViewGroup.LayoutParams.WRAP_CONTENT  // 按钮高度由内容决定
                    );
                    // 给每个按钮添加 120px 的底部间距
                    btnParams.setMargins(0, 0, 0, 120);

                    // One params object is shared by all five buttons, so each gets full width and
                    // the same 120 px bottom margin.
                    buttonLayout.addView(btnClick, btnParams);
                    buttonLayout.addView(btnShow, btnParams);
                    buttonLayout.addView(btnClose, btnParams);
                    buttonLayout.addView(btnRewarded, btnParams);
                    buttonLayout.addView(btnError, btnParams);

                    // 3. 准备 FrameLayout 布局参数
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,  // 宽度填满
                            ViewGroup.LayoutParams.WRAP_CONTENT   // 高度由内容决定
                    );
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // 底部居中
                    // The column sits 150 px above the window's bottom edge and is added on top of
                    // the inflated list-item view rather than replacing it.
                    layoutParams.bottomMargin = 150; // 距离底部

                    // 4. 添加
                    window.addContentView(buttonLayout, layoutParams);
                }
            });
            // 显示 moreDialog
            moreDialog.show();
        });

        // 显示最终的 AlertDialog
        // Any of the three buttons closes this dialog; only the neutral one opens another.
        builder.create().show();
    }

    // 辅助方法：显示短暂提示
    private static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
