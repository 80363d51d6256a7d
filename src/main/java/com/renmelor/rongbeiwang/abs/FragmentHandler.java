/*
 * Default handler that BaseFragment.initHandler creates; it holds the fragment but ignores every
 * message.
 */
package com.renmelor.rongbeiwang.abs;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler{

    final BaseFragment fragment;

    FragmentHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
