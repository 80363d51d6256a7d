/*
 * Contact page that first shows built-in placeholder values, then replaces them with the server's.
 * initData and the retry button fetch a timestamp through the handler with code 0. requestContact
 * signs a getContact request with that timestamp, and handleContact parses the reply into a
 * Contact and refreshes the five text fields. phoneNumber is the shared state here: the call
 * dialog offers whatever number is current when it opens.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.model.Contact;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.view.SelectDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAct extends BaseActivity{
	
	ImageButton backButton;
	
	TextView titleText;
	
	TextView phoneText, weixinServeText, qqText, weiboText, weixinText;
	
	Button callButton;
	
	ImageView callImage;
	
	View wifiView;
	
	Button retryButton;
	
	LoadingDialog loadingDialog;
	
	Contact contact;
	final String TAG = PhoneAct.class.getSimpleName();
	
	/**
	 * Placeholders shown until handleContact succeeds; phoneNumber also feeds the call dialog, so
	 * it is updated together with phoneText.
	 */
	String phoneNumber = "400-000-0000";
	String weixinServeAccount = "demo_kefu";
	String qqNumber = "100000001";
	String weiboAccount = "demo_official";
	String weixinAccount = "demo_official";
	
	/**
	 * Request code sent with the getContact request.
	 */
	static final int REQUEST_GET_CONTACT = 11;

	
	@Override
	public void initHandler() {
		handler = new PhoneHandler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_phone);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("联系我们");
		phoneText = (TextView) findViewById(R.id.texPhoneP);
		weixinServeText = (TextView) findViewById(R.id.texPhoneWeoXin);
		qqText = (TextView) findViewById(R.id.texPhoneQQ);
		weiboText = (TextView) findViewById(R.id.texPhoneWeiBo);
		weixinText = (TextView) findViewById(R.id.texPhoneWeiXinSer);

		callButton = (Button) findViewById(R.id.butCall);
		callImage = (ImageView) findViewById(R.id.imgCall);
		wifiView = findViewById(R.id.viewPhoneWifi); 
		retryButton = (Button) findViewById(R.id.butTryAgain);
		
		loadingDialog = new LoadingDialog(this);
		
		phoneText.setText(phoneNumber);
		weixinServeText.setText(weixinServeAccount);
		qqText.setText(qqNumber);
		weiboText.setText(weiboAccount);
		weixinText.setText(weixinAccount);
		
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		
		callButton.setOnClickListener(this);
		
		callImage.setOnClickListener(this);
		
		retryButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgBack:
			finish();
			break;
		// Button and icon open the same confirmation dialog.
		case R.id.butCall:
		case R.id.imgCall:
			showCallDialog();
			break;
		// Retry repeats the initData fetch, starting again from the timestamp step.
		case R.id.butTryAgain:
			RequestHelper.requestTimestamp(handler,0);
			loadingDialog.show();
			break;
		}

	}

	@Override
	public void initData() {
		RequestHelper.requestTimestamp(handler,0);
		loadingDialog.show();
		
	}

	
	void requestContact(String timestamp){
		ArrayList<NameValuePair> preSign = new ArrayList<NameValuePair>();
		// The only signed parameter is a pair whose name and value are both getContact.
		preSign.add(new BasicNameValuePair("getContact", "getContact"));
		RequestHelper.request("getContact", preSign, timestamp,handler,REQUEST_GET_CONTACT);
	}
	
	void handleContact(String responseString){

		// contact is a field, so after a JSON error it keeps its earlier value: null on the first
		// load, which stops at the null check below and leaves the placeholders.
		try {
			JSONObject j = new JSONObject(responseString);
			JSONObject data = j.getJSONObject("data");

			contact = new Gson().fromJson(data.toString(), Contact.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (contact == null) {
			return;
		}
		// Only phoneNumber is written back to a field; the other texts come straight from contact.
		phoneNumber = contact.getCall();
		phoneText.setText(phoneNumber);
		weixinServeText.setText(contact.getWxServe());
		qqText.setText(contact.getQq());
		weiboText.setText(contact.getWeibo());
		weixinText.setText(contact.getWeixin());
		
		
	}
	
	private void showCallDialog() {

		// 弹出拨打客服电话的确认框
		SelectDialog.Builder selectDialog = new SelectDialog.Builder(this);
		// The message embeds phoneNumber as it is when the dialog is built; the confirm and cancel
		// listeners each receive this activity.
		selectDialog.setMessage(
				"确定要拨打" + phoneNumber + "吗？")
				.setPositiveButton("确定", new DialPhoneListener(PhoneAct.this))
				.setNegativeButton("取消", new DismissDialogListener(PhoneAct.this));
		selectDialog.create().show();
	}

	
	@Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
