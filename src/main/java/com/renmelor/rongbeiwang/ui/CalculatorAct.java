/*
 * Lets the user estimate the income of a project passed in the intent under "project". initData
 * shows the project's rate, term and add-on rate, and the calculate button checks the typed amount
 * before asking RequestHelper for a timestamp through CalculatorHandler. requestIncome sends
 * "computeIncome" with the project id and the amount, and showIncome parses the response's "data"
 * object into a Calculator whose total and per-row list fill the screen. Retry sends the timestamp
 * request again without checking the amount.
 */
package com.renmelor.rongbeiwang.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.IncomeListAdapter;
import com.renmelor.rongbeiwang.model.Calculator;
import com.renmelor.rongbeiwang.model.ProjectDetail;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益计算器界面
 ***/
public class CalculatorAct extends BaseActivity {
	static final int REQUEST_CALCULATE = 11;// 请求计算收益请求码
	static final String TAG = CalculatorAct.class.getSimpleName();
	ImageButton backButton;// 后退按钮
	TextView titleText;// 标题
	TextView addRateText;//加息率
	TextView rateText;// 年利率
	TextView cycleText;// 投资期限
	EditText moneyInput;// 投资金额
	Button calculateButton;// 计算收益按钮
	TextView totalIncomeText;// 总收益
	ListView incomeList;// 收益列表
	/**
	 * Filled in by initData and read again by requestIncome for the project id.
	 */
	ProjectDetail project;// 项目详情
	LoadingDialog loadingDialog;// 加载对话框
	View wifiView;// 网络提示布局
	Button tryAgainButton;// 重试按钮

	@Override
	public void initHandler() {
		handler = new CalculatorHandler(this);
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_calculator);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		titleText.setText("收益计算");
		rateText = (TextView) findViewById(R.id.texCalculatorR);
		cycleText = (TextView) findViewById(R.id.texCalculatorD);
		moneyInput = (EditText) findViewById(R.id.edtCalculatorM);
		calculateButton = (Button) findViewById(R.id.butCalculator);
		totalIncomeText = (TextView) findViewById(R.id.texCalculatorT);
		incomeList = (ListView) findViewById(R.id.lisCalculator);
		wifiView = findViewById(R.id.calculatorWifi);
		tryAgainButton = (Button) findViewById(R.id.butTryAgain);
		addRateText  = (TextView) findViewById(R.id.texCalculatorAddR);
		loadingDialog = new LoadingDialog(this);
	}
	
	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		calculateButton.setOnClickListener(this);
		tryAgainButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:// 后退按钮
			finish();
			break;
		case R.id.butCalculator:// 计算收益按钮
			// Only a valid amount shows the dialog and starts the request; otherwise checkInput
			// has already shown a toast.
			if (checkInput()) {
				loadingDialog.show();
				RequestHelper.requestTimestamp(handler, 0);
			}
			break;
		case R.id.butTryAgain:// 重试按钮
			// Retry skips checkInput, so the request carries whatever text the field holds.
			loadingDialog.show();
			RequestHelper.requestTimestamp(handler, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initData() {
		// A missing "project" extra leaves project null, and the next line throws.
		project = (ProjectDetail) getIntent().getSerializableExtra("project");
		rateText.setText(project.getRate());
		cycleText.setText(project.getCycle());
		//设置加息率
		String addrate = project.getAddrate();
		if(!TextUtils.isEmpty(addrate)){
			// For example, addrate "1.5" is shown as "%+1.5%"; a null or empty addrate leaves the
			// label as laid out.
			addRateText.setText("%+"+addrate+"%");
		}
	}
	
	/** 检查投资金额 */
	boolean checkInput() {
		boolean flag = false;
		String money = moneyInput.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			ToastUtlis.showShort(this,"请输入投资金额");
		} else if (!money.matches("\\d+\\.?\\d*|\\.\\d+") || Float.parseFloat(money) <= 0) {
			ToastUtlis.showShort(this,"投资金额有误，请重新输入");
		} else {
			flag = true;
		}
		return flag;
	}
	
	/** 请求收益数据 */
	void requestIncome(String timestamp) {
		String pid = project.getPid();
		// The amount is read again when the timestamp arrives, so the request carries the current field
		// text, not the text that was checked.
		String money = moneyInput.getText().toString().trim();
		//参数列表
		ArrayList<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		//装配数据
		paramsList.add(new BasicNameValuePair("pid", pid));
		paramsList.add(new BasicNameValuePair("money", money));
		
		//请求数据
		RequestHelper.request("computeIncome",paramsList, timestamp, handler, REQUEST_CALCULATE);
	}
	
	/** 展示收益数据 */
	void showIncome(String result) {
		Log.i(TAG, result);
		try {
			JSONObject obj = new JSONObject(result);
			// A missing "data" key throws JSONException, which is caught below, so the total and
			// the list keep their earlier content.
			String data = obj.getString("data");
			Gson gson = new Gson();
			Calculator calculator = gson.fromJson(data, Calculator.class);
			//展示收益总值
			totalIncomeText.setText(calculator.getTotalincome());
			//构建适配器
			IncomeListAdapter adapter = new IncomeListAdapter(this,calculator.getLists());
			//为列表项设置适配器
			incomeList.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}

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
