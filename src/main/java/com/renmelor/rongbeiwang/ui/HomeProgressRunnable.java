/*
 * When run, copies the activity's currentProgress into its progressCircle, reaching the activity
 * through the owning HomePageAct.ProgressRunnable.
 */
package com.renmelor.rongbeiwang.ui;

/**
 * 首页进度更新--Runnable类
 */
class HomeProgressRunnable implements Runnable {

    final HomePageAct.ProgressRunnable owner;

    HomeProgressRunnable(HomePageAct.ProgressRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //调用 setProgress(int）
        owner.activity.progressCircle.setProgress(owner.activity.currentProgress);
    }
}
