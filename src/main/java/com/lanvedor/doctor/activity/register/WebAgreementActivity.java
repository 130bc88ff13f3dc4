/*
 * Shows an agreement page in a WebView under a title picked by the "flag" intent extra. A flag of
 * 1 titles it as the registration agreement; any other value, including the -1 default when the
 * extra is absent, titles it as the disclaimer. The same page is loaded in both cases. Links
 * followed inside the page load in this WebView rather than an external browser.
 */
package com.lanvedor.doctor.activity.register;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.base.BaseActivity;

/**
 * 用户协议
 */
public class WebAgreementActivity extends BaseActivity{
    private WebView mAgreement;
    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mAppBarBtn;
    /**
     * 标记
     */
    int flag = -1;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_web_agreement);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        mAgreement = (WebView)findViewById(R.id.agreement_web);
        mAppBarBack = (LinearLayout)findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView)findViewById(R.id.navigation_title);
        mAppBarBtn = (TextView)findViewById(R.id.navigation_btn);
    }

    @Override
    protected void initialization() {
        // Must be read before initAppBar, which chooses the title from it.
        flag = getIntent().getIntExtra("flag",-1);
        initAppBar();
        WebSettings webSettings = mAgreement.getSettings();
        // 设置WebView属性，能够执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // 网页协议无需访问本地文件
        webSettings.setAllowFileAccess(false);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //设置WebViewClient，保证新的链接由当前WebView加载，而不会使用手机自带的浏览器。
        mAgreement.loadUrl("https://admin.site.example/page/agree");
        // With this client installed, later link clicks are handled by AgreementWebViewClient.
        mAgreement.setWebViewClient(new AgreementWebViewClient());
    }

    private void initAppBar(){
        // Only a value of exactly 1 gets the registration title; every other value falls through
        // to the disclaimer.
        if(flag == 1){
            mAppBarTitle.setText("用户注册协议");
        }else {
            mAppBarTitle.setText("免责声明");
        }
        // The toolbar's action button is hidden, leaving only back and the title.
        mAppBarBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    private class AgreementWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 如果页面中链接，如果希望点击链接继续在当前browser中响应
            // 而不是新开Android的系统browser中响应该链接，必须覆盖webview的WebViewClient对象
            view.loadUrl(url);
            // Returning true marks the URL as handled, so after it is loaded in this view the
            // system does not also open it elsewhere.
            return true;
        }
    }
}
