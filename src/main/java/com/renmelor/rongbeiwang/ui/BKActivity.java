/*
 * Runs a daily draw screen with a pulsing circle, a tap animation and three result layouts. A tap
 * on the draw button starts a frame animation, schedules MSG_STOP_ANIMATION on the handler 2090 ms
 * later, and asks for a timestamp on message id 0. requestDraw, given a token, posts the user id
 * and name through postRequest under REQUEST_ID, and onDrawResult turns the JSON reply into the
 * intro, result or no-prize layout. It also sets shareText, which the share button later sends
 * along with a fixed link and title. onActivityResult passes login results back to the static
 * share controller so the share SDK's single sign-on can finish.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.ShareHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.renmelor.rongbeiwang.view.ConfirmDialog;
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

public class BKActivity extends BaseActivity {
	static final String		TAG				= BKActivity.class.getSimpleName();			// 打印tag
	/**
	 * Message id under which postRequest delivers the draw reply to the handler.
	 */
	static final int		REQUEST_ID			= 10;										// 请求id
	/**
	 * Message id of the delayed message sent by playShakeAnimation when the tap animation starts.
	 */
	static final int		MSG_STOP_ANIMATION	= 20;										// 停止动画的消息id
	/**
	 * Kept so the infinite pulse stays referenced while it runs on circleView.
	 */
	private ScaleAnimation	scaleAnimation;														// 外圈放大缩小动画

	LoadingDialog			loadingDialog;														// 加载提示框

	TextView				titleView;															// title
	ImageButton				backButton;															// 返回按钮
	Button					ruleButton;															// 规则按钮
	ImageView				backgroundView;														// 中间背景图
	ImageView				circleView;															// 外圈
	/**
	 * Frame animation taken from backgroundView once the tap drawable has been set.
	 */
	AnimationDrawable		frameAnimation;														// 点击动画
	ImageView				drawButton;															// 抽奖按钮
	LinearLayout			introLayout;														// 初始状态
	ImageView				bkBgImage;															// 中奖动画背景
	LinearLayout			bkBgLayout;															// 中奖动画背景
	ImageView				bkBgImage1;															// 未中奖动画背景
	LinearLayout			bkBgLayout1;														// 未中奖动画背景
	ImageView				winImage;
	ImageView				loseImage;
	TextView				noPrizeText;

	RelativeLayout			resultLayout;														// 中奖状态
	RelativeLayout			noPrizeLayout;														// 未中奖状态
	TextView				moneyView;															// 奖金额度
	TextView				moneyHintView;														// 获得奖金
	ImageView				luckyImage;															// 公仔图片
	TextView				messageView;														// 提示文字
	Button					shareButton;
	Button					recordButton;
	Button					record1Button;

	/**
	 * Text shared by the share button. It is empty until onDrawResult sets a default line or a
	 * line that includes the reward amount.
	 */
	String					shareText			= "";

	/**
	 * A single static social service for the "com.umeng.share" descriptor, used here for single
	 * sign-on callbacks.
	 */
	private static final UMSocialService shareController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.iv_button:
			// The animation starts at once and the draw request goes out afterwards, so the
			// animation runs while the timestamp and draw requests are pending.
			playShakeAnimation(backgroundView);
			// 请求抽奖结果
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
			break;
		// Both record buttons open the same list of past draws.
		case R.id.butBKRecord:
			Intent intent = new Intent(BKActivity.this, BKListActivity.class);
			startActivity(intent);
			break;
		case R.id.butBKRecord1:
			startActivity(new Intent(BKActivity.this, BKListActivity.class));
			break;
		case R.id.butRule:
			showRules();// 点击规则
			break;
		case R.id.butBKShare:
			// The share content must be set before the popup opens, so the current shareText is
			// what gets shared.
			ShareHelper.setShareContent(this, shareText, AppConfig.getServer() + "/Spread/mfudai", "试手气，得奖金！每天都能捡！", R.drawable.fd_jianbk);
			new SharePopupWindow(BKActivity.this, 1).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		}

	}

	/** 加载平移动画并设置监听 */
	@Override
	@SuppressLint("NewApi")
	public void initListeners() {
		getWindowManager().getDefaultDisplay().getHeight();
		Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
		translateAnimation.setAnimationListener(new BKAnimationListener(this));
	}

	private void showRules() {
		// Builds a confirm dialog with the fixed rules text and a single close button.
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
		String rules = "活动规则" +
				"\n1、每个用户每天能抽奖一次；" +
				"\n2、该活动暂无截止日期，具体日期请以示例平台网站公告为准；" +
				"\n3、本次活动最终解释权归示例集团所有。";
		builder.setMessage(rules).setPositiveButton("关闭", new DismissClickListener(this));
		ConfirmDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_bk);

		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleView = (TextView) findViewById(R.id.texMenuTitle);
		ruleButton = (Button) findViewById(R.id.butRule);
		moneyView = (TextView) findViewById(R.id.textBKMoney);
		moneyHintView = (TextView) findViewById(R.id.textBKMoneyhint);
		luckyImage = (ImageView) findViewById(R.id.imgGongZai);
		messageView = (TextView) findViewById(R.id.textBKCong);
		shareButton = (Button) findViewById(R.id.butBKShare);
		recordButton = (Button) findViewById(R.id.butBKRecord);
		record1Button = (Button) findViewById(R.id.butBKRecord1);
		resultLayout = (RelativeLayout) findViewById(R.id.relView2);
		introLayout = (LinearLayout) findViewById(R.id.linView1);
		noPrizeLayout = (RelativeLayout) findViewById(R.id.relView3);
		bkBgLayout1 = (LinearLayout) findViewById(R.id.linBKBG1);
		bkBgImage1 = (ImageView) findViewById(R.id.imgBKBG1);
		winImage = (ImageView) findViewById(R.id.bkactivity_iv_jianguole);
		loseImage = (ImageView) findViewById(R.id.bkactivity_iv_meijiandao);
		noPrizeText = (TextView) findViewById(R.id.tv_rl3);
		bkBgLayout = (LinearLayout) findViewById(R.id.linBKBG);
		bkBgImage = (ImageView) findViewById(R.id.imgBKBG);
		backgroundView = (ImageView) findViewById(R.id.iv_background);
		circleView = (ImageView) findViewById(R.id.iv_circle);
		drawButton = (ImageView) findViewById(R.id.iv_button);
		// 设置抽奖初始状态
		introLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		noPrizeLayout.setVisibility(View.GONE);
		loadingDialog = new LoadingDialog(this);
		// 设置外圈缩放动画
		startCircleAnimation(circleView);
	}

	@Override
	public void initData() {
		backButton.setOnClickListener(this);
		ruleButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		record1Button.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		drawButton.setOnClickListener(this);
	}

	@Override
	public void initHandler() {
		handler = new BKHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	/**
	 * 捡钱请求
	 */
	void requestDraw(String token) {
		// 获取userid
		String userid = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", "");
		// 获取username
		String username = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_1", "");
		// 拼装请求数据
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("uname", username));
		postRequest("jianQian", params, token, handler, REQUEST_ID);
	}

	/**
	 * 捡钱结果
	 */
	void onDrawResult(String content) {
		// The dial is hidden with INVISIBLE rather than GONE, so it keeps its space, while the
		// result layout opens with a scale animation before the reply is parsed.
		loadingDialog.dismiss();

		backgroundView.setVisibility(View.INVISIBLE);
		circleView.setVisibility(View.INVISIBLE);
		drawButton.setVisibility(View.INVISIBLE);
		introLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);

		Animation resultAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_0);
		bkBgLayout.startAnimation(resultAnimation);
		bkBgImage.startAnimation(resultAnimation);

		try {
			JSONObject object = new JSONObject(content);
			int code = object.getInt("code");

			// Defaults for the money case: amount shown, doll image hidden and a share line with
			// no amount. The branches below override these.
			moneyView.setVisibility(View.VISIBLE);
			moneyHintView.setVisibility(View.VISIBLE);
			luckyImage.setVisibility(View.GONE);
			shareText = "我在示例平台捡贝壳，你也来捡吧！";
			// code 0 means a draw was already made today: the no-prize layout is shown with the
			// winImage picture and a come-back-tomorrow text.
			if (code == 0) {
				// 今天已抽过奖
				introLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.GONE);
				noPrizeLayout.setVisibility(View.VISIBLE);

				winImage.setVisibility(View.VISIBLE);
				loseImage.setVisibility(View.GONE);
				Animation alreadyDrawnAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_0);
				bkBgLayout1.startAnimation(alreadyDrawnAnimation);
				bkBgImage1.startAnimation(alreadyDrawnAnimation);
				noPrizeText.setText("您今天已抽奖，明天再来吧！\n加油↖(^ω^)↗");
			} else if (1 == code) {
				JSONObject data = object.getJSONObject("data");
				int rid = data.getInt("rid");
				if (1 == rid) {
					introLayout.setVisibility(View.GONE);
					resultLayout.setVisibility(View.VISIBLE);
					// 设置动画背景
					Animation winAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_0);
					bkBgLayout.startAnimation(winAnimation);
					bkBgImage.startAnimation(winAnimation);

					// 金额
					double reward = data.getDouble("reward");

					moneyView.setText(reward + "");
					messageView.setText("恭喜您，中奖" + reward + "元\n分享给好友，要TA也试试！");
					shareText = "我在示例平台捡贝壳，领了" + reward + "元，你也来捡吧！";
				} else if (2 == rid) {
					introLayout.setVisibility(View.GONE);
					resultLayout.setVisibility(View.GONE);
					noPrizeLayout.setVisibility(View.VISIBLE);
					winImage.setVisibility(View.GONE);
					loseImage.setVisibility(View.VISIBLE);
					// 设置动画背景
					Animation loseAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_0);
					bkBgLayout1.startAnimation(loseAnimation);
					bkBgImage1.startAnimation(loseAnimation);
					noPrizeText.setText("没关系，明天再来捡！加油！");

				} else if (3 == rid) {
					// For the doll prize, resultLayout is still visible from the start of this
					// method, and only its contents change.
					moneyView.setVisibility(View.GONE);
					moneyHintView.setVisibility(View.GONE);
					luckyImage.setVisibility(View.VISIBLE);
					messageView.setText("运气来了挡不住\n恭喜您获得贝壳公仔1个");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Signs the parameters with the token and posts them with the signature added as "sign"; the
	 * response is delivered to the handler under message id what.
	 */
	public static void postRequest(String apiName, ArrayList<NameValuePair> params, String token, Handler handler, int what) {
		// The URL is the server address plus "/AppApi3/" plus the API name, e.g.
		// ".../AppApi3/jianQian" for the draw.
		String path = AppConfig.getServer() + "/AppApi3/" + apiName;

		// 计算请求签名
		String sign = SignUtils.sign(apiName, params, token);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(params);
		requestParams.addBodyParameter("sign", sign);

		HttpUtils httpClient = new HttpUtils();
		// The method is static and reads no activity state. The reply reaches the caller only
		// through the handler and the what id held by the callback.
		httpClient.send(HttpRequest.HttpMethod.POST, path, requestParams, new MessageRequestCallback(what, handler));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清除动画
		circleView.clearAnimation();
	}

	/** 红包圈放大缩小的动画 */
	public void startCircleAnimation(ImageView image) {
		// 放大缩小
		scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(400);// 动画持续时间
		scaleAnimation.setRepeatMode(Animation.REVERSE);// 动画重复模式
		scaleAnimation.setRepeatCount(Animation.INFINITE);// 动画重复次数
		image.startAnimation(scaleAnimation);
	}

	/** 捡贝壳动画 */
	public void playShakeAnimation(ImageView image) {
		// 设置背景动画
		image.setImageResource(R.drawable.bkactivity_animation);
		frameAnimation = (AnimationDrawable) image.getDrawable();
		frameAnimation.start();
		// 发消息给handler执行动画结束后的代码
		Message message = Message.obtain();
		message.what = MSG_STOP_ANIMATION;
		// The 2090 ms delay sets how long the tap animation runs before the handler receives
		// MSG_STOP_ANIMATION.
		handler.sendMessageDelayed(message, 2090L);
	}

	/** 动画监听 */
	Animation.AnimationListener	animationListener	= new BKAnimationListener(this);

	/** 分享 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the SSO handler registered for this request code, if there is one;
		// other results are ignored.
		UMSsoHandler ssoHandler = shareController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
