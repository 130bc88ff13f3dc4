/*
 * Shows a route to one place in a WebView. The destination's latitude, longitude and address come
 * from the launch Intent and are built into a navigation URL for a web map.
 */
package com.lanvedor.doctor.activity.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.base.BaseActivity;

/**
 * 查看路线: 网页地图上到给定地点(经纬度和地址)的路线
 */
public class MapWebViewActivity extends BaseActivity {
    private WebView mMapWeb;
    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_map_web_view);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        mMapWeb = (WebView) findViewById(R.id.map_web);
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
    }

    @Override
    protected void initialization() {
        mAppBarTitle.setText("查看路线");
        // Missing coordinate extras default to 0, so a launch without them targets 0,0.
        double lat = getIntent().getDoubleExtra("Lat", 0);
        double lng = getIntent().getDoubleExtra("Lng", 0);
        // The address is URL-encoded before it is joined, so commas or spaces in it cannot split
        // the destination. Longitude comes first: lat 30.5 and lng 114.3 give to=114.3,30.5,
        // followed by the encoded address.
        String address = getIntent().getStringExtra("address");
        mMapWeb.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to an external browser.
        mMapWeb.setWebViewClient(new WebViewClient());
        // 导航的终点: 经度,纬度,名称
        mMapWeb.loadUrl("http://uri.amap.com/navigation?to=" + lng + "," + lat + "," + Uri.encode(address));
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
}
