/*
 * Shows the health-indicators screen: it sets a themed layout, looks up the app-bar views, gives
 * the bar a fixed title and hides its right-hand button. initAppBar dereferences the app-bar
 * fields, so findViews must have run before initialization.
 */
package com.lanvedor.doctor.activity.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.base.BaseActivity;
import com.studio.jframework.widget.LoadMoreListView;

/**
 * 查看健康指标
 */
public class ExaminationAtivity extends BaseActivity {
    private static final String TAG = ExaminationAtivity.class.getSimpleName();

    private ImageView mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mAppBarMore;
    private LoadMoreListView mListView;
    private SwipeRefreshLayout mSwipeRefresh;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_examination_ativity);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        // The casts assume the layout defines these ids with these view types; otherwise they
        // throw when the screen starts.
        mAppBarBack = (ImageView) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarMore = (TextView) findViewById(R.id.navigation_btn);

    }

    @Override
    protected void initialization() {

        initAppBar();
    }

    private void initAppBar() {
        mAppBarTitle.setText("健康指标");
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mAppBarMore.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindEvent() {
        
    }

    @Override
    protected void doMoreInOnCreate() {
    }

}
