/*
 * Shows products in four sections inside a pull-to-refresh scroll view, and opens a product's page
 * when one is tapped. A timestamp is requested through handler with code 0 at start, on retry and
 * on every resume. requestProjectList takes a value and sends getPlist with it.
 * onProjectListResponse rebuilds the four lists, their adapters and the list heights. The lists
 * are shared with the click listeners, which look up the tapped position in whatever list the
 * latest response built.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.ProjectAdapter;
import com.renmelor.rongbeiwang.model.Project;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表界面
 * 
 */
public class ProjectListAct extends BaseActivity {
	/**
	 * Tags getPlist requests so their reply can be told apart.
	 */
	private static final int REQUEST_CODE_LIST = 10;
	private static final String TAG = ProjectListAct.class.getSimpleName();

	PullToRefreshScrollView refreshView;
	LoadingDialog loadingDialog;
	/**
	 * Reassigned for each section, so after a full response it holds the corporate adapter. Each
	 * ListView keeps a reference to its own adapter.
	 */
	ProjectAdapter adapter;
	private ArrayList<Project> featuredProjects;
	private ArrayList<Project> fixedProjects;
	private ArrayList<Project> personalProjects;
	private ArrayList<Project> corporateProjects;

	private TextView titleText;
	private ImageView messageImage;
	private LinearLayout featuredLayout;
	private LinearLayout fixedLayout;
	private LinearLayout personalLayout;
	private LinearLayout corporateLayout;
	private ListView featuredListView;
	private ListView fixedListView;
	private ListView personalListView;
	private ListView corporateListView;
	View wifiView;
	Button tryAgainButton;

	@Override
	@SuppressLint("HandlerLeak")
	public void initHandler() {
		handler = new ProjectListHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Adds nothing to BaseActivity's onCreate. Setup lives in the overridden initHandler,
		// initView, initData and initListeners.
		super.onCreate(savedInstanceState);

	}

	@Override
	@SuppressLint("NewApi")
	public void initView() {
		setContentView(R.layout.activity_projectlist);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.prScrollView);

		// Labels are set up once, right after the view is found and before any refresh can start.
		setupRefreshLabels(refreshView);

		titleText = (TextView) findViewById(R.id.texMenuTitle);
		titleText.setText(getResources().getText(R.string.projectlistview));
		messageImage = (ImageView) findViewById(R.id.imgMenuMessage);
		messageImage.setImageDrawable(getResources().getDrawable(
				R.drawable.img_gonggao));
		featuredLayout = (LinearLayout) findViewById(R.id.linProject1);
		fixedLayout = (LinearLayout) findViewById(R.id.linProject2);
		personalLayout = (LinearLayout) findViewById(R.id.linProject3);
		corporateLayout = (LinearLayout) findViewById(R.id.linProject4);
		featuredListView = (ListView) findViewById(R.id.listProjectList1);
		fixedListView = (ListView) findViewById(R.id.listProjectList2);
		personalListView = (ListView) findViewById(R.id.listProjectList3);
		corporateListView = (ListView) findViewById(R.id.listProjectList4);
		messageImage.setVisibility(View.VISIBLE);
		// wifi
		wifiView = (View) findViewById(R.id.viewProWifi);
		tryAgainButton = (Button) findViewById(R.id.butTryAgain);
		// One dialog instance serves the first load and every retry.
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void initData() {

		messageImage.setOnClickListener(this);
		// Both views send their clicks to onClick below, which tells them apart by view id.
		tryAgainButton.setOnClickListener(this);
		featuredListView.setOnItemClickListener(new ListOneItemClickListener());
		fixedListView.setOnItemClickListener(new ListTwoItemClickListener());
		personalListView.setOnItemClickListener(new ListThreeItemClickListener());
		// corporateListView gets no click listener, so corporate items do nothing when tapped.
		refreshView.setOnRefreshListener(new ProjectListScrollRefreshListener(
				this));
	}

	private void setupRefreshLabels(PullToRefreshScrollView refreshView) {

		// 设置模式
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// 刷新标签
		ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
		startLabels.setLastUpdatedLabel("下拉刷新");
		startLabels.setPullLabel("");// 刚下来时，显示的提示
		startLabels.setRefreshingLabel("正在刷新");// 刷新时
		startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示

		// 加载标签
		ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
		endLabels.setLastUpdatedLabel("上拉加载");
		endLabels.setPullLabel("");// 刚上去时，显示的提示
		endLabels.setRefreshingLabel("正在加载");// 加载时
		endLabels.setReleaseLabel("放开以加载");// 上去达到一定距离时，显示的提示
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgMenuMessage:

			Intent intent = new Intent(ProjectListAct.this, MsgPageActivity.class);
			intent.putExtra("title", "公告");
			startActivity(intent);
			break;
		case R.id.butTryAgain:
			// A retry repeats the first load: a timestamp request with code 0 and the loading
			// dialog.
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
			break;
		}
	}

	@Override
	public void initListeners() {
		// This starts the first load, using the same request and dialog as the retry button.
		RequestHelper.requestTimestamp(handler, 0);
		loadingDialog.show();
	}

	/*
	 * 每次显示页面时刷新列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Shows the refresh header each time the screen comes back. A pull by the user goes
		// through ProjectListScrollRefreshListener instead.
		refreshView.setRefreshing(true);
		// The library's setRefreshing only shows the header; the reload is asked for here.
		RequestHelper.requestTimestamp(handler, 0);
		TCAgent.onResume(this);
	}

	void requestProjectList(String timestamp) {
		ArrayList<NameValuePair> parms = new ArrayList<NameValuePair>();
		// Always asks for page 1 of type 2, so this screen has no paging.
		parms.add(new BasicNameValuePair("page", "1"));
		parms.add(new BasicNameValuePair("type", "2"));
		// The third argument, named timestamp here, fills the slot where ProjectDetailAct passes
		// its sign key.
		RequestHelper.request("getPlist", parms, timestamp, handler, REQUEST_CODE_LIST);
	}

	/**
	 * The data array must hold at least four arrays in a fixed order: picks, fixed-term, personal,
	 * corporate. A shorter array throws, the catch leaves later sections hidden and reports a
	 * network failure (the dialog is closed by the handler before this runs).
	 */
	final void onProjectListResponse(String json) {
		Log.d(TAG, json);

		try {
			JSONObject jo = new JSONObject(json);// 最外一层
			// getJSONArray throws if "data" is missing or is not an array, and the catch below
			// handles it.
			JSONArray data = jo.getJSONArray("data");

			// 第一层，精选
			JSONArray detail1 = data.getJSONArray(0);
			Gson gson1 = new Gson();
			// A fresh list on each response, so results do not build up across refreshes.
			featuredProjects = new ArrayList<Project>();
			int n1 = detail1.length();
			for (int i = 0; i < n1; i++) {
				// getString turns each element into JSON text, which Gson then maps to a Project.
				// Example: three elements give three projects in their JSON order.
				String itemInfo1 = detail1.getString(i);
				Project project = gson1.fromJson(itemInfo1,
						Project.class);
				this.featuredProjects.add(project);

			}
			// The last argument, 1 to 4, follows the section order of the data array.
			adapter = new ProjectAdapter(this, featuredProjects, 1);
			featuredListView.setAdapter(adapter);
			// Must come after setAdapter, because setListViewHeight reads the adapter and returns
			// early if there is none.
			setListViewHeight(featuredListView);
			// A section is shown only after its items are parsed. An exception earlier on leaves
			// this section as it was.
			featuredLayout.setVisibility(View.VISIBLE);

			// 筛选定期
			JSONArray detail2 = data.getJSONArray(1);
			Gson gson2 = new Gson();
			fixedProjects = new ArrayList<Project>();
			int n2 = detail2.length();
			for (int i = 0; i < n2; i++) {
				String itemInfo2 = detail2.getString(i);
				Project project = gson2.fromJson(itemInfo2,
						Project.class);
				this.fixedProjects.add(project);

			}
			// Second section, built the same way as the first.
			adapter = new ProjectAdapter(this, fixedProjects, 2);
			fixedListView.setAdapter(adapter);
			setListViewHeight(fixedListView);
			fixedLayout.setVisibility(View.VISIBLE);

			// 个人
			JSONArray detail3 = data.getJSONArray(2);
			Gson gson3 = new Gson();
			personalProjects = new ArrayList<Project>();
			int n3 = detail3.length();
			for (int i = 0; i < n3; i++) {
				String itemInfo3 = detail3.getString(i);
				Project project = gson3.fromJson(itemInfo3,
						Project.class);
				this.personalProjects.add(project);

			}
			// Third section, built the same way.
			adapter = new ProjectAdapter(this, personalProjects, 3);
			personalListView.setAdapter(adapter);
			setListViewHeight(personalListView);
			personalLayout.setVisibility(View.VISIBLE);

			// 企业
			JSONArray detail4 = data.getJSONArray(3);
			Gson gson4 = new Gson();
			corporateProjects = new ArrayList<Project>();
			int n4 = detail4.length();
			for (int i = 0; i < n4; i++) {
				String itemInfo4 = detail4.getString(i);
				Project project = gson4.fromJson(itemInfo4,
						Project.class);
				this.corporateProjects.add(project);

			}
			// Fourth section. Its list view has no item listener.
			adapter = new ProjectAdapter(this, corporateProjects, 4);
			corporateListView.setAdapter(adapter);
			setListViewHeight(corporateListView);
			corporateLayout.setVisibility(View.VISIBLE);

		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(RequestHelper.WHAT_NETWORK_ERROR);
		}
	}

	/*
	 * 第一项目列表点击监听
	 */
	class ListOneItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d(TAG, "listView01");
			TCAgent.onEvent(ProjectListAct.this, "选择产品");
			@SuppressWarnings("unchecked")
			Project project = featuredProjects.get(position);
			String pid = project.getPid();
			String online_time = project.getOnline_time();

			Intent intent = new Intent(ProjectListAct.this,
					FlingpageActivity.class);
			// FlingpageActivity receives pid and online_time as string extras.
			intent.putExtra("pid", pid);
			intent.putExtra("online_time", online_time);

			startActivity(intent);

		}
	}

	/*
	 * 第二项目列表点击监听
	 */
	class ListTwoItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TCAgent.onEvent(ProjectListAct.this, "选择产品");
			@SuppressWarnings("unchecked")
			Project project = fixedProjects.get(position);
			String pid = project.getPid();
			String online_time = project.getOnline_time();

			Intent intent = new Intent(ProjectListAct.this,
					FlingpageActivity.class);
			intent.putExtra("pid", pid);
			intent.putExtra("online_time", online_time);

			startActivity(intent);
			Log.d(TAG, "listView02");
		}
	}

	/*
	 * 第三项目列表点击监听
	 */
	class ListThreeItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TCAgent.onEvent(ProjectListAct.this, "选择产品");
			@SuppressWarnings("unchecked")
			Project project = personalProjects.get(position);
			String pid = project.getPid();
			String online_time = project.getOnline_time();

			Intent intent = new Intent(ProjectListAct.this,
					FlingpageActivity.class);
			intent.putExtra("pid", pid);
			intent.putExtra("online_time", online_time);

			startActivity(intent);
			Log.d(TAG, "listView03");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super skips Activity's default back-key handling on
			// this screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets a ListView to the full height of all its rows, so every row is laid out inside the
	 * scroll view. Example: three rows 100 px tall with a 2 px divider give 300 + 2 × 2 = 304 px.
	 * An empty adapter gives 0.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		// 如果没有设置数据源 直接 return
		if (listAdapter == null) {
			return;
		}

		// 获取listview的item的数量
		int count = listAdapter.getCount();
		// 总高度设置为0
		int totalHeight = 0;
		// 依次去的item的高度累加
		for (int i = 0; i < count; i++) {
			// 得到一个view 即item
			View view = listAdapter.getView(i, null, listView);
			// 测试View的宽高 否则View高度获取不到
			view.measure(0, 0);
			// 累加
			totalHeight += view.getMeasuredHeight();
		}
		// 得到listview的属性的值
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置 高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		// 设置属性
		listView.setLayoutParams(params);

	}
}
