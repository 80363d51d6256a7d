/*
 * Shows a one-month income calendar, with the month's totals below it and a list of income
 * entries. initData, the arrows, the today button and retry all set currentYear and currentMonth,
 * then call RequestHelper.requestTimestamp with the handler built in initHandler.
 * requestIncomeList turns a timestamp into an "incomeList" request for that year and month.
 * showIncomeList parses the reply, resets the picker and fills the totals and the list. It stores
 * calendarModel and highlightDates, which showDayIncome later reads when a date is tapped, so
 * tapping needs one parsed reply first.
 */
package com.renmelor.rongbeiwang.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.CalendarListAdapter;
import com.renmelor.rongbeiwang.model.CalendarCell;
import com.renmelor.rongbeiwang.model.CalendarModel;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.squareup.timessquare.CalendarPickerView;
import com.tendcloud.tenddata.TCAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款日历
 */

public class CalendarAct extends BaseActivity {
	/**
	 * 收款列表请求标识
	 **/
	static final int REQUEST_CODE = 10;
	/**
	 * 日志使用
	 **/
	static final String TAG = CalendarAct.class.getSimpleName();

	ImageButton backButton;
	TextView titleText;
	ImageView leftArrow;
	ImageView rightArrow;
	TextView yearText;
	TextView monthText;
	Button todayButton;
	GridView dayGrid;
	TextView monthTotalText;
	TextView monthGiveText;
	ListView listView;
	LinearLayout calendarLayout;
	LoadingDialog loadingDialog;
	View wifiView;//wifi错误图片
	Button retryButton; //重试按钮
	int currentYear;//显示的年
	int currentMonth;//显示的月
	int currentDay;//当日
	/**
	 * Replaced on every parsed reply and null before the first one; showDayIncome reads its list.
	 */
	CalendarModel calendarModel;
	/**
	 * Rebuilt by highlightIncomeDays for the displayed month; each entry is a local-midnight Date.
	 */
	ArrayList<Date> highlightDates;
	private CalendarPickerView calendarPicker;
	@Override
	public void initHandler() {
		// Every request below passes this handler, so it has to exist before initData sends the
		// first timestamp request.
		handler = new CalendarHandler(this);
	}

	/**
	 * 处理UI
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_calendar);
		//标题
		backButton = (ImageButton) findViewById(R.id.imgBack);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		titleText.setText("收款日历");
		//左右箭头
		leftArrow = (ImageView) findViewById(R.id.imgCalendLift);
		rightArrow = (ImageView) findViewById(R.id.imgCalendRight);
		yearText = (TextView) findViewById(R.id.texCalYear);
		monthText = (TextView) findViewById(R.id.texCalMonth);
		todayButton = (Button) findViewById(R.id.butCalNow);
		dayGrid = (GridView) findViewById(R.id.gridview);
		monthTotalText = (TextView) findViewById(R.id.texCalMonAll);
		monthGiveText = (TextView) findViewById(R.id.texCalMonEd);
		listView = (ListView) findViewById(R.id.listCalendar);
		calendarLayout = (LinearLayout) findViewById(R.id.linCalendar);
		loadingDialog = new LoadingDialog(this);
		// The picker must be looked up here, because initCalendarRange at the end of this method
		// calls init on it.
		calendarPicker = (CalendarPickerView) findViewById(R.id.calendar_view);
		retryButton = (Button) findViewById(R.id.butTryAgain);
		wifiView = findViewById(R.id.viewCalWifi);
		//设置日历显示区间
		initCalendarRange();
	}

	@Override
	public void initListeners() {
		retryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		todayButton.setOnClickListener(this);
		calendarPicker.setOnDateSelectedListener(new CalendarDateSelectListener(this));

	}


	/**
	 * Acts only when the tapped date exactly equals a highlighted date, then lists just that day's
	 * entries. Non-highlighted dates leave the list as it was. Both Dates come from midnight
	 * parses, so the compareTo equality holds for a tapped highlighted day.
	 */
	void showDayIncome(Date date) {
		for (int i = 0; i < highlightDates.size(); i++) {
			if (date.compareTo(highlightDates.get(i)) == 0) {//相等
				Log.d(TAG, "执行1");
				//选中的时间
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				// Output is zero-padded: day 5 of month 3 formats as yyyy-03-05. Cell dates must
				// use that same padded form to match.
				String selectedDay = formatter.format(date);
				ArrayList<CalendarCell> dayCells = new ArrayList<>();
				ArrayList<CalendarCell> calendarCells = calendarModel.getList();
				Log.d(TAG, "整体：" + calendarModel.toString());
				for (int j = 0; j < calendarCells.size(); j++) {
					CalendarCell calendarCell = calendarCells.get(j);
					Log.d(TAG, "时间1：" + calendarCell.getDate() + "时间2：" + selectedDay);
					if (calendarCell.getDate().equals(selectedDay)) {
						Log.d(TAG, "ss时间1：" + calendarCell.getDate() + "ss时间2：" + selectedDay);
						dayCells.add(calendarCell);
					}
				}
				Log.d(TAG, "当天链表长度：" + dayCells.size());
				//设置链表内容
				CalendarListAdapter calendarListAdapter = new CalendarListAdapter(this, dayCells);
				// This replaces the whole-month list that showIncomeList set with the filtered day
				// list.
				listView.setAdapter(calendarListAdapter);
				//修改高度
				setListViewHeight(listView);
			} else if (date.compareTo(highlightDates.get(i)) != 0) {
				Log.d(TAG, "执行2");
			}
		}


	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBack:
				finish();//退出当前事务
				break;
	
			case R.id.imgCalendLift:
				//左箭头
				loadingDialog.show();//加载框显示
				// Moving back from January wraps to December of the previous year. The new year
				// and month are read later by requestIncomeList.
				if (currentMonth == 1) {
					currentMonth = 12;
					currentYear--;
				} else {
					currentMonth--;
				}
				//设置头部年和月
				yearText.setText(currentYear + "年");
				monthText.setText(currentMonth + "月");
				//发送请求
				RequestHelper.requestTimestamp(handler, 0);

				break;
			case R.id.imgCalendRight:
				//右箭头
				loadingDialog.show();//加载框显示
				// Moving forward from December wraps to January of the next year.
				if (currentMonth == 12) {
					currentMonth = 1;
					currentYear++;
				} else {
					currentMonth++;
				}
				yearText.setText(currentYear + "年");
				monthText.setText(currentMonth + "月");
				//发送请求
				RequestHelper.requestTimestamp(handler, 0);
				break;
			// Resets year and month to now. currentDay is left as initData set it.
			case R.id.butCalNow://回到今天
				loadingDialog.show();//加载框显示
				Calendar c = Calendar.getInstance();
				currentYear = c.get(Calendar.YEAR);
				currentMonth = c.get(Calendar.MONTH) + 1;
				yearText.setText(currentYear + "年");
				monthText.setText(currentMonth + "月");
				//发送请求
				RequestHelper.requestTimestamp(handler, 0);
				break;
			// Asks again for the month currently displayed, with no loading dialog.
			case R.id.butTryAgain: //重试
				RequestHelper.requestTimestamp(handler, 0);
				break;

		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		loadingDialog.show();//加载框显示
		Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH) + 1;//0是1月
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		//设置头部年和月
		yearText.setText(currentYear + "年");
		monthText.setText(currentMonth + "月");
		//发送请求
		RequestHelper.requestTimestamp(handler, 0);
	}


	/**
	 * The userid comes from SPUtils and defaults to "" when absent. Year and month go as unpadded
	 * decimal strings, for example "3" for March. The reply is tagged with REQUEST_CODE 10.
	 */
	void requestIncomeList(String timestamp) {
		// 得到userId
		String useId = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", "");
		//参数
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", useId));
		params.add(new BasicNameValuePair("year", currentYear + ""));
		params.add(new BasicNameValuePair("month", currentMonth + ""));

		//请求
		RequestHelper.request("incomeList", params, timestamp, handler, REQUEST_CODE);

	}

	/**
	 * @param result
	 * @Title: showIncomeList
	 * @Description: 对返回结果进行解析 显示
	 */
	void showIncomeList(String result) {
		// Dismissed before parsing, so the dialog also closes when parsing fails.
		loadingDialog.dismiss();
		Log.d(TAG, result);
		try {
			JSONObject jsonObject = new JSONObject(result);

			// getString throws JSONException when "data" is missing. The catch below then skips
			// the whole update and shows the retry view, which asks again for the month shown.
			String data = jsonObject.getString("data");
			Gson gson = new Gson();
			// The value of "data" is itself JSON text, which Gson maps onto CalendarModel.
			calendarModel = gson.fromJson(data,
					CalendarModel.class);
			//高亮显示
			ArrayList<Integer> incomeDays = calendarModel.getDate();
			// Re-initialises the picker to the displayed month and marks the days the server
			// listed.
			highlightIncomeDays(currentYear, currentMonth, incomeDays);
			String sum = calendarModel.getSum();
			String yetGive = calendarModel.getGiveSum();
			// An empty or null total is shown as "0.00".
			if (TextUtils.isEmpty(sum)) {
				sum = "0.00";
			}
			if (TextUtils.isEmpty(yetGive)) {
				yetGive = "0.00";
			}
			//设置底部的金额
			monthTotalText.setText(sum + "");
			monthGiveText.setText(yetGive + "");
			//设置内容区域的列表内容
			CalendarListAdapter calendarListAdapter = new CalendarListAdapter(this, calendarModel.getList());
			calendarListAdapter.notifyDataSetChanged();
			listView.setAdapter(calendarListAdapter);
			//修改listView的高度
			setListViewHeight(listView);

		} catch (JSONException e) {
			e.printStackTrace();
			// Shown only when the JSON parse fails; retryButton then requests again.
			wifiView.setVisibility(View.VISIBLE);
		}


	}

	/**
	 * @Title: initCalendarRange
	 * @Description: 显示当前的月份，默认选中今天
	 */
	private void initCalendarRange() {
		//参数
		Calendar c = Calendar.getInstance();
		// The range runs from the first of this month up to the first of next month. For month 11
		// the end is year-12-01.
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = c.get(Calendar.MONTH) + 1;
		//开始时间
		String startText = String.valueOf(nowYear) + "-" + nowMonth + "-01";
		//绝对结束时间
		String endText = String.valueOf(nowYear) + "-" + (nowMonth + 1) + "-01";
		//月份为12月
		if (nowMonth == 12) {
			// For December, month + 1 would give 13, so the end becomes January 1 of the next year
			// instead.
			endText = String.valueOf(nowYear + 1) + "-01-01";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		//开始时间
		Date start = null;
		//结束时间
		Date end = null;//绝对结束时间
		try {
			start = format.parse(startText);
			end = format.parse(endText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//设置显示的区间参数
		calendarPicker.init(start, end).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(new Date());
	}

	/**
	 * @param year  要显示的年份
	 * @param month 要显示的月份
	 * @param calendar 服务器请求到的数据
	 * @Title: highlightIncomeDays
	 * @Description: 显示指定的月份，并高亮有收款的日期
	 */
	private void highlightIncomeDays(int year, int month, ArrayList<Integer> calendar) {
		//开始时间
		String startText = String.valueOf(year) + "-" + month + "-01";
		//绝对结束时间
		String endText = String.valueOf(year) + "-" + (month + 1) + "-01";
		//月份为12月
		if (month == 12) {
			// Same December rollover as in initCalendarRange, so the range never uses month 13.
			endText = String.valueOf(year + 1) + "-01-01";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		//开始时间
		Date start = null;
		//结束时间
		Date end = null;//绝对结束时间
		try {
			start = format.parse(startText);
			end = format.parse(endText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//设置高亮显示
		highlightDates = new ArrayList<>();
		try {
			for (int i = 0; i < calendar.size(); i++) {
				// Each server day number is joined to the shown year and month: 5 in month 3
				// parses as the 5th of March at local midnight. A parse failure stops the loop,
				// and the days parsed so far are kept.
				Date day = format.parse(year + "-" + month + "-" + calendar.get(i));
				highlightDates.add(day);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//设置显示的区间参数
		calendarPicker.init(start, end).inMode(CalendarPickerView.SelectionMode.SINGLE).withHighlightedDates(highlightDates);
	}

	/**
	 * @param listView 根据内部项的个数决定listView的高度
	 * @Title: setListViewHeight
	 * @Description: 需要在listView的内容确定的前提下调用
	 */
	public void setListViewHeight(ListView listView) {
		// With no adapter set, the height is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int itemsCount = listAdapter.getCount();
			for (int i = 0; i < itemsCount; i++) {
				View childItem = listAdapter.getView(i, null, listView);
				// A 0 spec is MeasureSpec.UNSPECIFIED, so each row reports its natural height.
				// getMeasuredHeight is only valid after this call.
				childItem.measure(0, 0);
				totalHeight += childItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			// Height is the sum of measured row heights plus one divider between each pair of
			// rows. Three 40px rows with a 1px divider give 120 + 2 = 122. An empty adapter gives 0.
			layoutParams.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
			listView.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause, paired with the onResume call below.
		TCAgent.onPause(CalendarAct.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume, paired with the onPause call above so page time is recorded between
		// them.
		TCAgent.onResume(CalendarAct.this);
	}

}
