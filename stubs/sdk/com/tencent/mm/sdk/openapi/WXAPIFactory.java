// Stand-in for the WeChat SDK's WXAPIFactory. WeChat is a host program that can't be had here, so
// the api it creates behaves as an installed WeChat does when the user goes through with a share:
// registerApp, isWXAppInstalled and sendReq succeed, and after a sendReq WeChat answers the app by
// starting its <package>.wxapi.WXEntryActivity with an intent that carries the answer (errCode OK
// for the request's transaction); handleIntent reads that answer back and hands it to onResp.
// Each request passed to sendReq is recorded for tests (getSentRequests).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
    private static final List<BaseReq> SENT = new ArrayList<BaseReq>();
    // the answer's extras in the intent that starts the app's callback screen
    private static final String ERR_CODE = "wxapi_resp_err_code";
    private static final String TRANSACTION = "wxapi_resp_transaction";

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored in this stub; the WeChat SDK uses checkSignature to
     * verify WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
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
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub, whether or not WeChat is installed, unlike the WeChat SDK.
            return true;
        }

        @Override
        public boolean sendReq(final BaseReq req) {
            synchronized (SENT) {
                SENT.add(req);
            }
            // WeChat answers once the app has handed over to it
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent answer = new Intent()
                            .setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK)
                            .putExtra(TRANSACTION, req.transaction);
                    context.startActivity(answer);
                }
            });
            return true;
        }
    }
}
