package com.renmelor.rongbeiwang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseFragment;
import com.renmelor.rongbeiwang.ui.GuideActivity;

/**
 * The last page of PosterActivity's pager. Its button opens GuideActivity (log on, register or
 * browse); the poster stays below it until the "LogonActivity" broadcast closes both.
 */
public class Poster3Fragment extends BaseFragment {

    Button nowButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poster3, container, false);
    }

    @Override
    public void initView() {
        nowButton = (Button) rootView.findViewById(R.id.butNow);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        nowButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butNow:
                startActivity(new Intent(getActivity(), GuideActivity.class));
                break;
        }
    }
}
