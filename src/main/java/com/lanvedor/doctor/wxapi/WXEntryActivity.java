/*
 * Receives WeChat SDK callbacks after a share, shows a toast and closes. initialization creates
 * the IWXAPI and hands it the launching intent. handleIntent then calls back into onReq or onResp
 * on this activity. onNewIntent repeats this for a reused instance and finishes. onResp turns
 * errCode into a result toast and finishes in every branch.
 */
package com.lanvedor.doctor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanvedor.doctor.base.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
    private IWXAPI api;
    @Override
    protected void setContentView() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initialization() {
        // 记得在这里依然去new一个对象
        Log.d("cccccccaaaaaaaazzzzzz","-----------");
        // Shown on each creation, before the intent is handled.
        showShortToast("微信返回到这里了~");
        // The third argument turns on the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one.
        setIntent(intent);
        api.handleIntent(intent, this);
        // Finishes even if handleIntent has not called onResp.
        finish();
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        showShortToast("微信返回到这里了~");
    }

    // 分享失败成功返回的结果
    @Override
    public void onResp(BaseResp baseResp) {
        // Only used as toast text; each case sets it before showing.
        String result = null;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://发送取消
                result = "发送取消";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //分享被拒绝
                result = "发送被拒绝";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                break;
            // Any other code, such as a sent failure, falls here and still closes the activity.
            default: // 分享返回
                result = "发送返回";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }
}
