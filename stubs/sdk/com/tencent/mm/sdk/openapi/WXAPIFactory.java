// Stand-in for the WeChat SDK's WXAPIFactory. WeChat is a host program that can't be had here, so
// the api it creates behaves as when WeChat isn't installed: registerApp, sendReq and
// isWXAppInstalled give false, handleIntent reads nothing and gives false, and no reply is ever
// faked. Each request passed to sendReq is recorded for tests (getSentRequests).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
    private static final List<BaseReq> SENT = new ArrayList<BaseReq>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi();
    }

    /** Not part of the SDK: every request passed to sendReq so far, oldest first (a copy). */
    public static List<BaseReq> getSentRequests() {
        synchronized (SENT) {
            return new ArrayList<BaseReq>(SENT);
        }
    }

    /** Not part of the SDK: forgets the recorded requests. */
    public static void clearSentRequests() {
        synchronized (SENT) {
            SENT.clear();
        }
    }

    private static final class StandInApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            synchronized (SENT) {
                SENT.add(req);
            }
            return false;
        }
    }
}
