package com.renmelor.rongbeiwang.ui;

/**
 * checkUser reply of the detail screen, handed to its handler as FlingpageRequestCallback does:
 * code 1 as 12 with "successMsg", any other code as 1 with the reply's msg, a failure as 2.
 */
class DetailsCallback extends FlingpageRequestCallback {

    DetailsCallback(DetailsActivity activity) {
        super(activity.handler);
    }
}
