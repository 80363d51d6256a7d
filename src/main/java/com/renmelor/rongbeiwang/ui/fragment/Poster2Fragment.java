/*
 * Shows one fixed layout and nothing else: the three init hooks are empty, so nothing is found,
 * loaded or listened to.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseFragment;

/**
 * The second page of PosterActivity's pager: a still poster.
 */
public class Poster2Fragment extends BaseFragment {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false: the container gives layout params, but the view is not attached to it here.
        return inflater.inflate(R.layout.fragment_poster2, container, false);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }
}
