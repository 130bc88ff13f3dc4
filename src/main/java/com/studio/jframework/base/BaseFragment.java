/*
 * Fixes the order in which a fragment builds its view. The activity becomes the shared context,
 * the layout is inflated without attaching, and the subclass hooks run in a set sequence before
 * the view is returned.
 */
package com.studio.jframework.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment模板：setLayout → findViews → initialization → bindEvent → onCreateView()
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here, so mContext stays null until the view is first created.
        mContext = getActivity();
        // Uses false for attach because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(setLayout(), container, false);
        findViews(view);
        initialization();
        bindEvent();
        onCreateView();
        return view;
    }

    protected abstract int setLayout();

    protected abstract void findViews(View view);

    protected abstract void initialization();

    protected abstract void bindEvent();

    /** 视图创建完成后的额外工作 */
    protected void onCreateView() {
    }
}
