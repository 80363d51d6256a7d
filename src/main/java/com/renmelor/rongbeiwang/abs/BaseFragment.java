package com.renmelor.rongbeiwang.abs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment that runs the init hooks from d. Here the order is view, handler, data, listeners.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener{

    public Handler handler;

    public View rootView;

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        initView();
        // In this class the handler is created before initData, so data loading can already post
        // to it.
        initHandler();
        initData();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the superclass view unchanged, and rootView is never assigned here. Subclasses
        // have to provide their own layout.
        return super.onCreateView(inflater, container, savedInstanceState);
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
