/*
 * Shows one section of a project's details and drives a single footer button whose label decides
 * what a tap does: invest, leave, log in or open an account. initData picks the section from the
 * intent, fills the list and sets the label from the project status and stored preferences.
 * Tapping the open-account label requests a timestamp, and openAccountPage then opens a signed web
 * page for result. A result code of 1 hides the button and requests a timestamp to re-check the
 * user. checkUser posts the signed credentials, and handleLogonResult stores the returned ids and
 * recomputes the label.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.DetailContentAdapter;
import com.renmelor.rongbeiwang.model.Details;
import com.renmelor.rongbeiwang.model.ProjectDetail;
import com.renmelor.rongbeiwang.model.UserLogon;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//项目详情页
public class DetailsItemActivity extends BaseActivity {

    /**
     * Message codes passed to RequestHelper.requestTimestamp to tag the request made from the
     * open-account tap (MSG_OPEN_ACCOUNT) and from onActivityResult (MSG_CHECK_USER).
     */
    static final int MSG_OPEN_ACCOUNT = 11;
    static final int MSG_LOGON_RESULT = 12;
    static final int MSG_CHECK_USER = 13;

    //代表开户
    static final int REQUEST_CODE_OPEN_ACCOUNT = 0x01;
    static final String TAG = DetailsItemActivity.class.getSimpleName();
    /**
     * The entry at the intent's "position" in projectDetail's pdes list; both are set in initData
     * and must be set before any click is handled.
     */
    Details details;
    ProjectDetail projectDetail;
    private ImageButton backButton;
    private TextView  titleText;
    private Button footButton;
    private ListView detailList;
    /**
     * Read from the "online_time" extra and used only to build onlineStatusText, the label shown
     * while the status is the coming-soon text.
     */
    String onlineTime;
    String onlineStatusText;
    LoadingDialog loadingDialog;
    TextView menuMessageText;

    @Override
    public void initHandler() {
        handler = new DetailsItemHandler(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_detail_item);
        backButton = (ImageButton) findViewById(R.id.imgBack);
        titleText = (TextView) findViewById(R.id.texMenuTitle);
        menuMessageText = (TextView) findViewById(R.id.texMenuMessage);
        backButton.setVisibility(View.VISIBLE);
        footButton = (Button) findViewById(R.id.butDetItemFoot);
        detailList = (ListView) findViewById(R.id.lisDetItem);
        loadingDialog = new LoadingDialog(DetailsItemActivity.this);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        footButton.setOnClickListener(new InvestClickListener());
    }

    @Override
    public void initData() {
        // Requires a "ProjectDetail" serializable extra; a missing "position" falls back to 0, the
        // first section.
        Intent intent = getIntent();
        int position = intent.getIntExtra("position", 0);
        onlineTime = intent.getStringExtra("online_time");
        projectDetail = (ProjectDetail) intent.getSerializableExtra("ProjectDetail");
        details = projectDetail.getPdes().get(position);
        DetailContentAdapter adapter = new DetailContentAdapter(this, details.getContent());
        detailList.setAdapter(adapter);
        titleText.setText(details.getTitle());

        footButton.setText(projectDetail.getStatus());
        // The checks run in order and each later match overwrites the label. For example, a full
        // project, stored status 0 and a stored user id end on the open-account label. With no
        // stored user id, the last check wins and the label asks the user to log in.
        if ("即将上线".equals(projectDetail.getStatus())) {
            onlineStatusText = onlineTime + "上线";
            footButton.setText(onlineStatusText);
            footButton.setEnabled(true);
            footButton.setBackgroundColor(getResources().getColor(R.color.color_gray_button_757575));
        }
        if ("投资已满额".equals(projectDetail.getStatus())) {
            footButton.setText(getResources().getString(R.string.details_invest_full));
        }
        // CONTENT_4 holds the hfstatus value that handleLogonResult stores, and CONTENT_3 holds
        // the user id; a missing value reads as 0 or "".
        if (0 == (int) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_4", 0)) {
            footButton.setText(getResources().getString(R.string.details_invest_open));
        }
        if (TextUtils.isEmpty((String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", ""))) {
            // 用户未登录
            footButton.setText(getResources().getString(R.string.details_invest_logon));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted here. The button stays hidden until handleLogonResult shows
        // it again, so it cannot be tapped while the check is running.
        if (1 == resultCode) {
            RequestHelper.requestTimestamp(handler, MSG_CHECK_USER);
            loadingDialog.show();
            footButton.setVisibility(View.INVISIBLE);
        }
    }

    private class InvestClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The action is chosen only by comparing the current label with fixed strings. A label
            // that matches none of them, such as a raw status or the online-time text, makes the
            // tap do nothing.
            String buttonText = footButton.getText().toString();
            if (getResources().getString(R.string.details_invest_now).equals(buttonText)) {
                TCAgent.onEvent(DetailsItemActivity.this, "立即投资");
                Intent investIntent = new Intent(DetailsItemActivity.this, InvestmentAct.class);
                // The activity finishes right after launching, so backing out of the investment
                // screen does not return here.
                investIntent.putExtra("pid", projectDetail.getPid());
                startActivity(investIntent);
                finish();
            }
            if (getResources().getString(R.string.details_invest_full).equals(buttonText) ||
                    "还款已完成".equals(buttonText)) {
                // The broadcast carries the integer resource id of the full-investment string, not
                // its text.
                Intent intent = new Intent("com.renmelor.rongbeiwang.ui.DetailsItemActivity");
                intent.putExtra("button", R.string.details_invest_full);
                sendBroadcast(intent);
                finish();

            }
            if (getResources().getString(R.string.details_invest_open).equals(buttonText)) {
                TCAgent.onEvent(DetailsItemActivity.this, "点击开户");
                RequestHelper.requestTimestamp(handler, MSG_OPEN_ACCOUNT);
                loadingDialog.show();
            }
            if (getResources().getString(R.string.details_invest_logon).equals(buttonText)) {
                startActivity(new Intent(DetailsItemActivity.this, LogonAndSignAct.class));
            }
        }
    }

    /**
     * Called with a timestamp after an open-account tap. It reads the stored user id (CONTENT_3)
     * and name (CONTENT_1) and builds a GET URL to createHfUser with both values Uri-encoded, plus
     * a signature.
     */
    void openAccountPage(String timestamp) {
        String userid = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", "");
        String uname = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_1", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", userid));
        params.add(new BasicNameValuePair("uname", uname));
        // The signature is computed over the same user id, name and timestamp that go into the
        // URL.
        final String sign = SignUtils.sign("createHfUser", params, timestamp);
        String url = AppConfig.getServer() + "/AppApi3/createHfUser"
                + "?userid=" + Uri.encode(userid) + "&uname=" + Uri.encode(uname) + "&sign=" + sign;
        Intent intent = new Intent(DetailsItemActivity.this, WebViewWinAct.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "开户");
        // Dismisses the dialog shown at the tap. The web page's result comes back to
        // onActivityResult under REQUEST_CODE_OPEN_ACCOUNT.
        loadingDialog.dismiss();
        TalkingDataAppCpa.onCustEvent4();
        startActivityForResult(intent, REQUEST_CODE_OPEN_ACCOUNT);
    }

    /**
     * Posts the stored name (CONTENT_1) and password (CONTENT_2) as form fields, plus a signature
     * over them and the timestamp, to checkUser.
     */
    final void checkUser(String timestamp) {
        String uname = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_1", "");
        String pass = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_2", "");
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("uname", uname));
        data.add(new BasicNameValuePair("pass", pass));

        String sign = SignUtils.sign("checkUser", data, timestamp);
        RequestParams params = new RequestParams();
        params.addBodyParameter(data);
        params.addBodyParameter("sign", sign);
        HttpUtils httpClient = new HttpUtils();
        // The response goes to a DetailsItemCallback that holds this activity.
        httpClient.send(HttpRequest.HttpMethod.POST, AppConfig.getServer() + "/AppApi3/checkUser", params, new DetailsItemCallback(this));
    }

    /**
     * Parses the "data" object of the response as a UserLogon. It stores the user id, hfstatus and
     * the phone flag, then rebuilds the label in the same order as initData.
     */
    final void handleLogonResult(String result) {

        try {
            JSONObject json = new JSONObject(result);
            String data = json.getString("data");
            Gson gson = new Gson();
            UserLogon userLogon = gson.fromJson(data, UserLogon.class);
            SPUtils.put(DetailsItemActivity.this, "RONGBEIWANG_APP_CONTENT_3", userLogon.getUserid());
            SPUtils.put(DetailsItemActivity.this, "RONGBEIWANG_APP_CONTENT_4", userLogon.getHfstatus());
            SPUtils.put(this, "Isphonefirst", userLogon.getIsphonefirst());
            TalkingDataAppCpa.onLogin(userLogon.getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(RequestHelper.WHAT_NETWORK_ERROR);
        }
        footButton.setText(projectDetail.getStatus());
        // Unlike initData, the coming-soon case here keeps the status text instead of the online
        // time.
        if ("即将上线".equals(projectDetail.getStatus())) {
            footButton.setEnabled(true);
            footButton.setBackgroundColor(getResources().getColor(R.color.color_gray_button_757575));
        }
        if ("投资已满额".equals(projectDetail.getStatus())) {
            footButton.setText(getResources().getString(R.string.details_invest_full));
        }
        if (0 == (int) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_4", 0)) {
            footButton.setText(getResources().getString(R.string.details_invest_open));
        }
        if (TextUtils.isEmpty((String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", ""))) {
            // 用户未登录
            footButton.setText(getResources().getString(R.string.details_invest_logon));
        }

        // Reverses the hiding done in onActivityResult.
        footButton.setVisibility(View.VISIBLE);
        loadingDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each TCAgent pause call is paired with the resume call in onResume.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
