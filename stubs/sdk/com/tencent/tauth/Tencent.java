// Stand-in for the QQ open SDK's Tencent. QQ is a host program that can't be had here; shareToQQ
// acts as an installed QQ does when the user goes through with the share: it records the share
// bundle for tests (getSharedBundles) and reports onComplete to the listener on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    private static final List<Bundle> SHARED = new ArrayList<Bundle>();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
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
                // The listener always gets an empty object here, never onError or onCancel as with
                // QQ.
                listener.onComplete(new JSONObject());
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
