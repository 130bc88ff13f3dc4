/*
 * Hosts the bottom-tab home screen. initialization registers four tab views, each paired with a
 * page fragment, and select shows the page for a tab id while hiding the rest. Each page is added
 * to main_content the first time its tab is chosen and stays added after that. The first
 * registered tab is selected when the screen opens.
 */
package com.lanvedor.doctor.activity.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.chat.ConversationsFragment;
import com.lanvedor.doctor.activity.chat.GroupsFragment;
import com.lanvedor.doctor.activity.manager.PatientsFragment;
import com.lanvedor.doctor.activity.personal.PersonalFragment;
import com.lanvedor.doctor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部标签切换会话、患者、群组和"我的"页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Runs parallel to mPages: index i in each list belongs to the same tab.
     */
    private final List<Integer> mTabIds = new ArrayList<>();
    private final List<Fragment> mPages = new ArrayList<>();

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initialization() {
        addTab(R.id.tab_chat, new ConversationsFragment());
        addTab(R.id.tab_patients, new PatientsFragment());
        addTab(R.id.tab_groups, new GroupsFragment());
        addTab(R.id.tab_me, new PersonalFragment());
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void doMoreInOnCreate() {
        if (!mTabIds.isEmpty()) {
            select(mTabIds.get(0));
        }
    }

    private void addTab(int tabId, Fragment page) {
        mTabIds.add(tabId);
        mPages.add(page);
        // The tab view must exist in activity_main. It is made visible, and its clicks go to
        // onClick.
        View tab = findViewById(tabId);
        tab.setVisibility(View.VISIBLE);
        tab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        select(v.getId());
    }

    private void select(int tabId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabIds.size(); i++) {
            Fragment page = mPages.get(i);
            // The stored Integer is unboxed here, so tab ids compare by value.
            boolean selected = mTabIds.get(i) == tabId;
            findViewById(mTabIds.get(i)).setSelected(selected);
            if (selected) {
                // The first selection adds the page, and later selections only show it. Hide and
                // show change visibility only, so switching tabs does not rerun a page's onResume.
                if (!page.isAdded()) {
                    transaction.add(R.id.main_content, page);
                }
                transaction.show(page);
            } else if (page.isAdded()) {
                transaction.hide(page);
            }
        }
        transaction.commit();
    }
}
