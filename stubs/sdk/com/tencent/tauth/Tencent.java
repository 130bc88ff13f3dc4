// Stand-in for the QQ open SDK's Tencent. QQ is not installed here, so shareToQQ records the
// share bundle for tests (getSharedBundles) and reports onError(-6, "QQ未安装") to the listener
// on the main thread; nothing is ever sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    private static final List<Bundle> SHARED = new ArrayList<Bundle>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        synchronized (SHARED) {
            SHARED.add(params);
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-6, "QQ未安装", "QQ is not installed (app id " + appId + ")"));
            }
        });
    }

    /** Not part of the SDK: every bundle passed to shareToQQ so far, oldest first (a copy). */
    public static List<Bundle> getSharedBundles() {
        synchronized (SHARED) {
            return new ArrayList<Bundle>(SHARED);
        }
    }

    /** Not part of the SDK: forgets the recorded bundles. */
    public static void clearSharedBundles() {
        synchronized (SHARED) {
            SHARED.clear();
        }
    }
}
