/*
 * Shows the first-run guide. Its start button records that the first start is over, opens
 * LoginActivity and closes the guide.
 */
package com.lanvedor.doctor.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.utils.common.AppSharePreference;

/**
 * 引导页：首次启动时显示，进入后清除首次启动标记并去登录
 */
public class GuidelineActivity extends BaseActivity {

    private View mStart;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_guideline);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        mStart = findViewById(R.id.btn_start);
    }

    @Override
    protected void initialization() {
    }

    @Override
    protected void bindEvent() {
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before leaving, so the next launch can tell that the guide
                // was already seen.
                new AppSharePreference(GuidelineActivity.this).putIsFirstStart(false).apply();
                startActivity(new Intent(GuidelineActivity.this, LoginActivity.class));
                // Finishing removes the guide from the back stack, so pressing back on the login
                // screen does not return here.
                finish();
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
    }
}
