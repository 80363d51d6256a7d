package com.renmelor.rongbeiwang.ui;

/**
 * checkUser reply of a detail item, handed to its handler as FlingpageRequestCallback does.
 */
class DetailsItemCallback extends FlingpageRequestCallback {

    DetailsItemCallback(DetailsItemActivity activity) {
        super(activity.handler);
    }
}
