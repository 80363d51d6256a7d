package com.renmelor.rongbeiwang.ui;

/**
 * checkUser reply of a detail item, handed to its handler as DetailsCallback does.
 */
class DetailsItemCallback extends DetailsCallback {

    DetailsItemCallback(DetailsItemActivity activity) {
        super(activity.handler);
    }
}
