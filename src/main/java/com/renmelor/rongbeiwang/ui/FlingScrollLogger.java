/*
 * Scroll-position listener that only logs each reported page number under the tag "filing"; it
 * changes no state.
 */
package com.renmelor.rongbeiwang.ui;

import android.util.Log;

import com.renmelor.rongbeiwang.view.DefinedScrollView;

/**
 * 悬浮标签页--滑动监听事件类
 */
class FlingScrollLogger implements DefinedScrollView.ScrollPositionListener {

    final FlingpageActivity activity;

    FlingScrollLogger(FlingpageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(int page) {
        Log.d("filing", page + "");
    }
}
