/*
 * Shows a project's investment history, page by page, for the project's pid. The list uses a
 * footer button to load more rather than pull gestures. initData and the footer button fetch a
 * timestamp through InvestHistoryHandler (message 0), then requestInvestList sends page and pid,
 * and the reply (message 10) reaches handleInvestList. handleInvestList fills the reward labels,
 * appends the rows and removes the footer once a short or empty page arrives. page, investList,
 * adapter and the views are shared with the handler and InvestHistoryRefreshListener.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseFragment;
import com.renmelor.rongbeiwang.adapter.InvestListAdapter;
import com.renmelor.rongbeiwang.model.Details;
import com.renmelor.rongbeiwang.model.InvestList;
import com.renmelor.rongbeiwang.model.PInvestList;
import com.renmelor.rongbeiwang.model.ProjectDetail;
import com.renmelor.rongbeiwang.model.Reward;
import com.renmelor.rongbeiwang.ui.PInvestActivity;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InvestHistoryFragment extends BaseFragment {
    private static final String TAG = PInvestActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 10;

    Details details;
    //上拉下拉控件
    PullToRefreshListView refreshList;
    ListView listView;

    ProjectDetail project;
    /**
     * Next page to request. It rises by one after each non-empty reply and is reset in initView
     * and on a pull from the top.
     */
    int page = 1;

    private LinearLayout rewardLayout;
    private LinearLayout scrollLayout;

    private TextView titleView;
    private TextView firstView;
    private TextView endView;
    private TextView highView;
    private ImageView emptyImage;
    /**
     * The footer holds the load-more button and is removed once the last page is detected.
     */
    View footView;
    Button footButton;//加载更多按钮

    LoadingDialog loadingDialog;
    InvestListAdapter adapter;
    /**
     * The adapter wraps this list instance, so appended rows only need notifyDataSetChanged.
     */
    ArrayList<InvestList> investList = new ArrayList<InvestList>();

    /**
     * The project is held for its pid and is sent with every page request. It is also kept in the
     * arguments, so a fragment the system re-creates through the no-argument constructor gets it
     * back.
     */
    public InvestHistoryFragment(ProjectDetail project) {
        this.project = project;
        Bundle args = new Bundle();
        args.putSerializable("project", project);
        setArguments(args);
    }

    /**
     * No-argument constructor for system re-creation. The arguments must still hold "project" by
     * the time createView runs, because createView reads them without a check.
     */
    public InvestHistoryFragment() {
    }

    @Override
    public void initHandler() {
        // The handler keeps this fragment and calls its package-private members directly.
        this.handler = new InvestHistoryHandler(InvestHistoryFragment.this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LinearLayout.inflate(getActivity(), R.layout.activity_p_investlist, null) ;
        // Reading the project back from the arguments covers both constructors, so a re-created
        // fragment still has its pid.
        project = (ProjectDetail) getArguments().getSerializable("project");
        return rootView;
    }

    @Override
    public void initView() {
        rewardLayout = (LinearLayout) rootView.findViewById(R.id.linReward);
        scrollLayout = (LinearLayout) rootView.findViewById(R.id.scrPIv);
        titleView = (TextView) rootView.findViewById(R.id.texMenuTitle);
        titleView.setText(getResources().getText(R.string.details_history));
        firstView = (TextView) rootView.findViewById(R.id.texDetailXian);
        endView = (TextView) rootView.findViewById(R.id.texDetailGuan);
        highView = (TextView) rootView.findViewById(R.id.texDetailGao);
        emptyImage = (ImageView) rootView.findViewById(R.id.imgPIWuJiLu);
        footView = getActivity().getLayoutInflater().inflate(
                R.layout.item_foot, null);
        footButton = (Button) footView.findViewById(R.id.butItemFoot);
        // Reset here because initView can run again on the same instance, and the list would then
        // keep its rows and start from the second page.
        page = 1;
        investList.clear();

        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.lisPInvest);
        listView = refreshList.getRefreshableView();
        setupRefreshLabels(refreshList);
        // The footer is added before an adapter is set, and it stays in place until
        // handleInvestList sees the last page.
        listView.addFooterView(footView);//添加脚
        loadingDialog = new LoadingDialog(getActivity());
        // INVISIBLE keeps the space of both layouts while hiding them until the first non-empty
        // reply.
        scrollLayout.setVisibility(View.INVISIBLE);
        rewardLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initListeners() {
        // Needs initView first, because footButton and refreshList are filled there.
        footButton.setOnClickListener(this);
        refreshList.setOnRefreshListener(new InvestHistoryRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butItemFoot:
                // The footer button asks for the next page using the current page value.
                RequestHelper.requestTimestamp(handler, 0);
                break;
        }
    }

    @Override
    public void initData() {
        // The request starts before the dialog is shown. Its reply is delivered through the
        // handler on this same thread, so it cannot be handled before this method returns.
        RequestHelper.requestTimestamp(handler, 0);
        loadingDialog.show();
    }

    void requestInvestList(String timestamp) {
        // project must already be set, from the constructor or createView, or this throws.
        String pid = project.getPid();
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("pid", pid));
        // The reply returns as message 10, and its "successMsg" text goes to handleInvestList.
        RequestHelper.request("getPInvestList", params, timestamp, handler, 10);
    }

    void handleInvestList(String response) {
        // The dialog and spinner close before parsing, so a parse error cannot leave them open.
        loadingDialog.dismiss();
        refreshList.onRefreshComplete();
        try {
            JSONObject jObject = new JSONObject(response);
            // An empty result arrives as a JSON array, whose text here is "[]". Any other data
            // value is parsed by Gson as a PInvestList holding a reward and a list.
            if (!"[]".equals(jObject.getString("data"))) {
                PInvestList pInvestList = new Gson().fromJson(jObject.getString("data"), PInvestList.class);
                Reward reward = pInvestList.getReward();
                // The reward labels update only when the reply carries a reward; otherwise they
                // keep their earlier text.
                if (reward != null) {
                firstView.setText(reward.getFirst());
                // An empty or null end value shows "..." instead of blank text.
                if (TextUtils.isEmpty(reward.getEnd()))
                    endView.setText("...");
                else
                    endView.setText(reward.getEnd());
                highView.setText(reward.getHigh());
                }
                // A missing list becomes empty so that addAll and the size check below work. Such
                // a page counts as the last, since 0 is less than PAGE_SIZE.
                if (pInvestList.getList() == null)
                    pInvestList.setList(new ArrayList<InvestList>());
                investList.addAll(pInvestList.getList());
                // A page with fewer than PAGE_SIZE (10) rows is the last one. For example, 7 rows
                // removes the footer, while exactly 10 keeps it until the next request gets "[]".
                if (pInvestList.getList().size() < PAGE_SIZE) {
                    listView.removeFooterView(footView);
                }
                // For example, page 1 with 10 rows builds the adapter, keeps the footer and moves
                // page to 2. Page 2 with 4 rows notifies the adapter, drops the footer and moves
                // page to 3.
                if (page == 1) {
                    adapter = new InvestListAdapter(getActivity(), investList);
                    listView.setAdapter(adapter);
                    Log.d(TAG, "page = 1>>>" + page);
                } else {
                    adapter.notifyDataSetChanged();
                    Log.d(TAG, "page != 1>>>" + page);
                }
                page++;
                Log.d(TAG, "page++  >>>" + page);
                // Both layouts become visible after the first page that was not "[]".
                scrollLayout.setVisibility(View.VISIBLE);
                rewardLayout.setVisibility(View.VISIBLE);
            } else {
                // Removing a footer that is already gone has no effect, since ListView just
                // reports it as not found.
                listView.removeFooterView(footView);
            }
            // The empty image follows the total row count, so it shows only while no page has
            // produced a row.
            if (investList.size() == 0) {
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                emptyImage.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // On a parse error, page, the list and the footer keep their state, so the footer
            // button asks for the same page again.
            e.printStackTrace();
        }
    }

    /**
     * DISABLED turns off pull gestures, so in normal use paging goes through the footer button.
     * The header and footer labels are still set.
     */
    private void setupRefreshLabels(PullToRefreshListView refreshListView) {
        // 设置模式
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 设置上次更新时间文本
        refreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        // 设置下拉更新文本
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        // 设置刷新中和释放更新文本
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");

        // 设置上次更新时间文本
        refreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        // 设置下拉更新文本
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        // 设置刷新中和释放更新文本
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

    }

}
