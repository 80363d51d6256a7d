package com.renmelor.rongbeiwang.view;

import android.os.Handler;
import android.os.Message;

/**
 * Banner steps of SlideShowView: the timestamp (18) starts the banner request, the reply (15)
 * builds the slides, and each auto-slide tick (16) moves the pager. Errors (1, 2) leave the
 * view without banners.
 */
class SlideShowHandler extends Handler {

    final SlideShowView slideShowView;

    SlideShowHandler(SlideShowView slideShowView) {
        this.slideShowView = slideShowView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SlideShowView.MSG_INIT_BANNER:
                slideShowView.requestBanner(msg.getData().getString("timestamp"));
                break;
            case SlideShowView.MSG_LOAD_BANNER:
                slideShowView.parseBanners(msg.getData().getString("successMsg"));
                break;
            case SlideShowView.MSG_SLIDE:
                slideShowView.viewPager.setCurrentItem(slideShowView.currentIndex);
                break;
            default:
                break;
        }
    }
}
