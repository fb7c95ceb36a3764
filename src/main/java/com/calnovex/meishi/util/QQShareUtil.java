/*
 * Builds a plain-text send intent aimed at one package and checks that some screen in that package
 * accepts it. It then either starts that screen or shows a toast naming the missing app. Both
 * public methods go through the same private path and differ only in the target package and the
 * toast text.
 */
package com.calnovex.meishi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.slh.library.utils.ToastUtil;

/**
 * Shares a web page to the QQ app or to QZone with Android's share intent addressed to that app.
 */
public class QQShareUtil {

    private static final QQShareUtil INSTANCE = new QQShareUtil();

    public static QQShareUtil getInstance() {
        return INSTANCE;
    }

    public void shareTOQQ(String title, String text, String url, String thumbUrl, Context context, Activity activity) {
        share("com.tencent.mobileqq", "未安装QQ", title, text, url, context, activity);
    }

    public void shareTOQZone(String title, String text, String url, String thumbUrl, Context context, Activity activity) {
        share("com.qzone", "未安装QQ空间", title, text, url, context, activity);
    }

    private void share(String packageName, String missing, String title, String text, String url, Context context, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body puts title, text and url on separate lines, for example "Dish\nTasty\n" plus
        // the link, so the link travels inside the text.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
        // resolveActivity gives null when the package is absent or has no matching share screen,
        // and starting the intent then would throw ActivityNotFoundException, so the toast is
        // shown instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtil.showToast(missing);
            return;
        }
        // Starting from an activity, rather than a plain context, needs no new-task flag.
        activity.startActivity(intent);
    }
}
