/*
 * Base class for the app's activities. onCreate hides the title bar, reports the app start to the
 * push SDK's PushAgent, and then calls the subclass hooks in a fixed order. The default handler is
 * an ActivityHandler that does nothing with messages, so a subclass that needs messages overrides
 * initHandler. Touching the screen outside a consuming view hides the soft keyboard. A private
 * network check can show a SelectDialog with two buttons: NetSettingsListener dismisses the dialog
 * and opens network settings through NetUtils, and CancelDialogListener only dismisses it.
 */
package com.renmelor.rongbeiwang.abs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.renmelor.rongbeiwang.tools.NetUtils;
import com.renmelor.rongbeiwang.view.SelectDialog;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    public Handler handler;

    private static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle bundle) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate and before initView sets a layout; called later, the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(bundle);
    	// 友盟消息推送stat
        PushAgent.getInstance(this).onAppStart();
        // The order is view, then handler, then data, then listeners, so initData can already
        // post to the handler.
        initView();
        initHandler();
        initData();
        initListeners();
    }

    /**
     * A subclass can override this to install its own Handler in place of the default
     * ActivityHandler, which ignores messages. initData runs after this, so it can already post to
     * the handler.
     */
    public void initHandler() {
        handler = new ActivityHandler(this);
    }

    @Override
    public void onClick(View v) {
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListeners();

    // 触摸屏幕退出键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true only when a keyboard was actually hidden. With no focused view,
        // getCurrentFocus returns null, the exception is caught, and false is returned, so the
        // event is left unconsumed.
        boolean hidden = false;
    	try{
    		InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            hidden = inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
    	}catch(Exception e){
    		
    	}
        
        return hidden;
    }

    private void checkNetwork() {
        if (!NetUtils.isConnected(this)) {
            showNetworkDialog();
        }
    }

    /**
     * The positive button goes to NetSettingsListener and the negative button to
     * CancelDialogListener. Both get this activity.
     */
    private void showNetworkDialog() {
        SelectDialog.Builder builder = new SelectDialog.Builder(this);
        builder.setTitle("网络错误").setMessage("没有检测到网络，设置网络？")
                .setPositiveButton("设置", new NetSettingsListener(this))
                .setNegativeButton("取消", new CancelDialogListener(this));  
        Dialog dialog = builder.create();
        dialog.show();
    }
}
