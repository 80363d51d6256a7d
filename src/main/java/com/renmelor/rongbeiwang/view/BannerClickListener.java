/*
 * Holds a SlideShowView pager adapter and one slide position, and looks the banner up at click
 * time rather than at construction, so a click sees whatever banner the adapter holds then.
 */
package com.renmelor.rongbeiwang.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.Banner;
import com.renmelor.rongbeiwang.ui.WebViewActivity;

/**
 * Opens the banner's link in WebViewActivity; a banner without a link does nothing.
 */
class BannerClickListener implements View.OnClickListener {

    final SlideShowView.ImagePagerAdapter adapter;

    private final int position;

    BannerClickListener(SlideShowView.ImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Banner banner = adapter.getBanner(position);
        // isEmpty covers a null link as well as an empty one.
        if (TextUtils.isEmpty(banner.getReturl())) {
            return;
        }
        Context context = v.getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", banner.getReturl());
        // The page title is always the app name, not anything from the banner.
        intent.putExtra("title", context.getString(R.string.app_name));
        context.startActivity(intent);
    }
}
