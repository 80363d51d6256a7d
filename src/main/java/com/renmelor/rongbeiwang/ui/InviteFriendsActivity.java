/*
 * Shows the user's invite reward and invite code and lets them share an invite link. initListeners
 * requests a timestamp. requestInviteInfo sends the saved user id as an "inviteInfo" request, and
 * onInviteInfoLoaded fills the money and code views. inviteCode links loading to sharing: until it
 * is set, the share button does nothing.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.model.InviteFriends;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.ShareHelper;
import com.renmelor.rongbeiwang.view.SharePopupWindow;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity{
	
	/**
	 * Code for the timestamp request started in initListeners.
	 */
	static final int REQUEST_CODE_INFO = 10;
	/**
	 * Tags the "inviteInfo" data request sent by requestInviteInfo, not a share action.
	 */
	static final int REQUEST_CODE_SHARE = 11;
	
	// title text
	private TextView titleText;
	// reward money from invited friends
	private TextView moneyText;
	// inviting code
	private TextView inviteCodeText;
	// share button
	private Button shareButton;
	// inviting code
    private String inviteCode;
    ImageButton backButton;
    /**
     * Both strings are rebuilt on every share tap from the current inviteCode.
     */
    private String shareUrl,shareContent;
    
    /**
     * Because this field is static, one share service serves every instance of this screen.
     * onActivityResult reads its config to find an SSO handler.
     */
    private static final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    
    
	@Override
	public void initHandler() {
		handler = new InviteFriendsHandler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_invitefriends);
		
		moneyText = (TextView) findViewById(R.id.invitefriends_money);
		inviteCodeText = (TextView) findViewById(R.id.invitefriends_invitecode);
		shareButton = (Button) findViewById(R.id.invitefriend_share);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		titleText.setText("邀请好友");
		
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		RequestHelper.requestTimestamp(handler, REQUEST_CODE_INFO);
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()){
		case R.id.imgBack:
			InviteFriendsActivity.this.finish();
			break;
		case R.id.invitefriend_share:
			// A tap before onInviteInfoLoaded has set the code is ignored.
			if (null == inviteCode) {
				break;
			}
			// The invite code goes into the link as the "code" query parameter, after the
			// configured server base.
			shareUrl = AppConfig.getServer() + "/MUserRegister/invite?code="+inviteCode;//网址
			shareContent = "我在安盈平台安全理财，好收益，与你一起分享！点击链接"+shareUrl+"，即可得50元新手红包+10元邀请红包。安盈平台，清华团队打造，CCTV报道，百元起投，最高15%年化收益";//内容
			
			ShareHelper.setShareContent(InviteFriendsActivity.this, "送你60元，一起来赚钱！",
					shareUrl, shareContent, R.drawable.applogo);
			SharePopupWindow window = new SharePopupWindow(this, 3, shareUrl);
			window.showAtLocation(InviteFriendsActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			
			break;
		
		}
	}

	/**
	 * Sends only the user id that LogonActivity stored under CONTENT_3, with the given timestamp.
	 */
	final void requestInviteInfo(String timestamp) {
		String userid = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", "");//用户ID
		// generate request paras
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		// execute request
		RequestHelper.request("inviteInfo", params, timestamp, handler, REQUEST_CODE_SHARE);
	}
	
	/**
	 * If the reply is not JSON or has no "data" member, result stays empty. Gson returns null for
	 * empty input, so the early return leaves the views and inviteCode unchanged.
	 */
	final void onInviteInfoLoaded(String data) {
		JSONObject jsonObject;
		String result = "";
		try {
			jsonObject = new JSONObject(data);
			result = jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// parse `result`
		Gson gson = new Gson();
		InviteFriends inviteFriends = gson.fromJson(result, InviteFriends.class);
		
		if (inviteFriends == null) {
			return;
		}
		moneyText.setText(inviteFriends.getRewardmoney());
		inviteCode = inviteFriends.getInvitecode();
		inviteCodeText.setText(inviteCode);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the share service's SSO handler for this request code and forwards the result
        // to it. When there is no handler for the code, the result is ignored.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// The TCAgent pause here is paired with the TCAgent resume call in onResume.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
