/*
 * Application entry point. It keeps a static reference to itself, works out the distribution
 * channel, and starts Umeng with an app key from the manifest meta-data plus that channel. A
 * channel already saved in ChapterProgressStore wins. Otherwise a store flag picks the source:
 * ChannelUtils followed by the "UMENG_CHANNEL" meta-data, or the meta-data alone. The default is
 * used when both are empty. The result is saved so later launches skip the lookup.
 */
package com.solnevik.summer;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import unnamed.ChannelUtils;
import unnamed.ChapterProgressStore;

public class SummerApp extends Application {

    /**
     * Fallback used when no other source gives a non-empty channel.
     */
    private static String DEFAULT_CHANNEL = "summer_qq";

    private static SummerApp instance;

    /**
     * Keeps the default until setChannel stores a resolved value in lower case.
     */
    private static String channel = DEFAULT_CHANNEL;


    public static SummerApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
        initChannel(this);
        // initChannel must run first, because channel is read here.
        UMConfigure.init(this, getAppKey(), channel,
                UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    private String getAppKey() {
        String appkey = null;
        try {
            appkey = getMetaData(this, "UMENG_APPKEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The placeholder key is used when the meta-data entry is missing or empty.
        if (TextUtils.isEmpty(appkey)) {
            appkey = "YOUR_UMENG_APPKEY";
        }
        return appkey;
    }

    /**
     * Returns null when the package info cannot be read or the key is absent. Any exception is
     * swallowed.
     */
    public static String getMetaData(Context ctx, String key) {
        String value = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.getString(key);
            }

        } catch (Exception e) {
        }
        return value;
    }

    private static void initChannel(Context context) {
        try {
            String storeChannel = ChapterProgressStore.getInstance().getChannel();
            if (!TextUtils.isEmpty(storeChannel)) {
                setChannel(storeChannel);
                return;
            }
            // With the flag false, ChannelUtils is tried before the meta-data. With the flag true,
            // only the meta-data is read.
            if (!ChapterProgressStore.isChannelFromMetaData()) {
                if (TextUtils.isEmpty(storeChannel)) {
                    storeChannel = ChannelUtils.readChannel(context);
                }
                if (TextUtils.isEmpty(storeChannel)) {
                    storeChannel = getMetaData(context, "UMENG_CHANNEL");
                }
            } else {
                if (TextUtils.isEmpty(storeChannel)) {
                    storeChannel = getMetaData(context, "UMENG_CHANNEL");
                }
            }
            if (TextUtils.isEmpty(storeChannel)) {
                storeChannel = DEFAULT_CHANNEL;
            }
            // The value is saved with its original case, while the in-memory copy is lowered by
            // setChannel.
            ChapterProgressStore.getInstance().setChannel(storeChannel);
            setChannel(storeChannel);
        } catch (Exception e) {
            // Any failure leaves channel at its previous value, which is the default on a first
            // run.
            e.printStackTrace();
        }
    }

    private static void setChannel(String c) {
        // Lower-cases the value, so for example "Summer_QQ" becomes "summer_qq".
        channel = c.toLowerCase();
    }
}
