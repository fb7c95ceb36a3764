package com.calnovex.meishi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnovex.meishi.R;
import com.calnovex.meishi.wxapi.WXEntryActivity;
import com.slh.library.LibraryApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shares a web page to WeChat through its SDK.
 */
public class WechatShareUtil {

    private static final WechatShareUtil INSTANCE = new WechatShareUtil();

    public static WechatShareUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Shares url with title, text and the picture at thumbUrl (the app icon if it can't be had),
     * to a friend when scene is 0 and to moments when it is 1.
     */
    public void shareUrlToWx(final String url, final String title, final String text, final String thumbUrl, final int scene) {
        new Thread() {
            @Override
            public void run() {
                WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
                message.title = title;
                message.description = text;
                message.setThumbImage(loadThumb(thumbUrl));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = message;
                req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                IWXAPI api = WXAPIFactory.createWXAPI(LibraryApplication.getContext(), WXEntryActivity.APP_ID, false);
                api.registerApp(WXEntryActivity.APP_ID);
                api.sendReq(req);
            }
        }.start();
    }

    private Bitmap loadThumb(String thumbUrl) {
        try {
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS).build();
            Bitmap bitmap = BitmapFactory.decodeStream(client.newCall(new Request.Builder().url(thumbUrl).build()).execute().body().byteStream());
            if (bitmap != null) {
                return Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            }
        } catch (Exception e) {
            // no picture to be had: the app icon stands in
        }
        return BitmapFactory.decodeResource(LibraryApplication.getContext().getResources(), R.mipmap.icon_app);
    }
}
