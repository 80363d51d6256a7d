/*
 * Shows the plan entries of a Recode passed in the launching intent under "recode", lists them
 * through PlanListAdapter and writes the sum of their amounts below the list. initData uses the
 * views that initView looks up, so initView must have run first. updateListHeight then sets the
 * list's height to the full height of all its rows.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.PlanListAdapter;
import com.renmelor.rongbeiwang.model.PlanList;
import com.renmelor.rongbeiwang.model.Recode;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 ** 收款计划界面
 ***/
public class BackPlanAct extends BaseActivity {
	ImageButton backButton;// 返回按钮
	TextView titleText;// 标题
	ListView planListView;
	TextView sumText;

	@Override
	public void initView() {
		setContentView(R.layout.activity_backplan);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		titleText.setText("收款计划");
		backButton.setVisibility(View.VISIBLE);
		planListView = (ListView) findViewById(R.id.lisBackPlan);
		sumText = (TextView) findViewById(R.id.textSum);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		//得到计划实体
		Recode recode = (Recode) getIntent().getSerializableExtra("recode");
		// If the intent has no "recode" extra, recode is null and this call throws; an empty plan
		// list gives a total of 0.
		ArrayList<PlanList> planlist = recode.getPlanlist();
		//创建适配器
		PlanListAdapter adapter = new PlanListAdapter(this, planlist);
		//设置适配器
		planListView.setAdapter(adapter);
		//设置列表高度
		updateListHeight(planListView);
		//求出总计
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < planlist.size(); i++) {
			// Amounts arrive with thousands separators, so commas are stripped before parsing. For
			// example, "1,200.50" becomes 1200.50.
			String money = planlist.get(i).getMoney().replaceAll(",", "");
			// Text that is still not a plain decimal after the commas are removed, such as one
			// with a currency sign, makes the BigDecimal constructor throw NumberFormatException.
			sum = sum.add(new BigDecimal(money));
		}
		// The total is an exact decimal sum, with the amounts' decimals, such as 1200.50.
		sumText.setText("总计："+"\t"+sum);
		
	}

	/**
	 * 事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:// 后退事件
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to TCAgent, paired with the TCAgent.onResume call in onResume below.
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	/**
	 * 根据ListView中的数据，动态计算改变高度
	 */
	public void updateListHeight(ListView listView){
		// The height is the sum of each row's own height plus one divider between each pair of
		// rows; for example, 3 rows of 80 px with a 2 px divider give 240 + 2 × 2 = 244 px.
		ListAdapter adapter = listView.getAdapter();
		if ( adapter == null ) {
			return;
		} 
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			// Passing null as convertView makes the adapter create a new row view, so each row is
			// measured on its own view.
			View v=adapter.getView(i, null, listView);
			 //计算子项View的高度    
			v.measure(0, 0);            
			totalHeight += v.getMeasuredHeight();
		}
		
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height=totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(layoutParams);
	}
}
