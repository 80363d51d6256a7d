package com.renmelor.rongbeiwang.abs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment that runs the init hooks from onActivityCreated. Here the order is view, handler, data, listeners.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener{

    public Handler handler;

    public View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // In this class the handler is created before initData, so data loading can already post
        // to it.
        initHandler();
        initData();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        return rootView;
    }

    /** Subclasses inflate their layout here. */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    /** Runs each time the fragment comes to the front. */
    public void onShow() {
    }

    @Override
    public void onClick(View v) {
    }

    public void initHandler() {
        handler = new FragmentHandler(this);
    }

    public abstract void initView();
    public abstract void initData();
    public abstract void initListeners();
}
