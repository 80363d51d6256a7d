/*
 * Shows a paged list of rows from the "investList" endpoint with status 1, where a pull down
 * reloads the list and a pull up appends the next page. initData and the retry button both ask
 * RequestHelper for a timestamp. InbackListHandler turns that reply (message 0) into
 * requestInbackList, and turns the list reply (message 10) into handleInbackList. The fragment,
 * its handler and InbackListRefreshListener all read and write page, records, adapter and the
 * views.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseFragment;
import com.renmelor.rongbeiwang.adapter.RecodeAdapter;
import com.renmelor.rongbeiwang.model.Recode;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.ui.RecordDetailsAct;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InbackListFragment extends BaseFragment {
    private static final String TAG = InbackRecordFragment.class.getSimpleName();
    private static final int PAGE_SIZE = 10;

    //上拉下拉控件
    PullToRefreshListView refreshList;

    ListView listView;
    View inbackWifiView;
    View inbackTitleView;
    Button retryButton;
    ImageView emptyImage;//空白记录

    /**
     * Next page to request, starting at 1. handleInbackList raises it only after a non-empty
     * reply, and InbackListRefreshListener sets it back to 1 on a pull from the top.
     */
    int page = 1;
    RecodeAdapter adapter;
    /**
     * The adapter is built on this same list instance, so later pages are appended in place and
     * only need notifyDataSetChanged.
     */
    ArrayList<Recode> records = new ArrayList<Recode>();

    LoadingDialog loadingDialog;

    @Override
    public void initHandler() {
        // The handler keeps this fragment and calls straight into its package-private fields and
        // methods.
        this.handler = new InbackListHandler(InbackListFragment.this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LinearLayout.inflate(getActivity(), R.layout.fragment_inback, null) ;
        return rootView;
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(getActivity());
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.lisXiaoXiList);
        listView = refreshList.getRefreshableView();
        emptyImage = (ImageView) rootView.findViewById(R.id.imgWuJiLu);
        setupRefreshLabels(refreshList);

        inbackTitleView = rootView.findViewById(R.id.inbackTitle);
        inbackWifiView = rootView.findViewById(R.id.inbackWifi);
        retryButton = (Button) rootView.findViewById(R.id.butTryAgain);
    }

    @Override
    public void initListeners() {
        // Relies on initView having filled retryButton, refreshList and listView; run earlier,
        // these calls would throw a NullPointerException.
        retryButton.setOnClickListener(this);
        refreshList.setOnRefreshListener(new InbackListRefreshListener(this));
        listView.setOnItemClickListener(new InbackListItemClickListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butTryAgain:
                loadingDialog.show();
                // Retry starts the same chain as initData, so the current page value is requested
                // again rather than skipped.
                RequestHelper.requestTimestamp(handler, 0);
                break;
        }
    }

    @Override
    public void initData() {
        loadingDialog.show();
        RequestHelper.requestTimestamp(handler, 0);
    }

    void requestInbackList(String timestamp) {
        // The user id is the stored value under this key, or an empty string when nothing is
        // stored, and it is sent as is.
        String userId = (String) SPUtils.get(getActivity(), "RONGBEIWANG_APP_CONTENT_3", "");
        // 请求参数
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", userId));
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("status", "1"));

        // The reply comes back to the handler as message 10, which passes its "successMsg" text to
        // handleInbackList.
        RequestHelper.request("investList", params, timestamp, handler, 10);
    }

    void handleInbackList(String response) {
        // The dialog and the refresh spinner close before parsing, so they also close when the
        // JSON is malformed and the catch block is taken.
        loadingDialog.dismiss();
        refreshList.onRefreshComplete();
        try {
            JSONObject jInbackObject = new JSONObject(response);
            JSONArray jInback = jInbackObject.getJSONArray("data");
            if (jInback.length() > 0) {
                Gson gson = new Gson();
                ArrayList<Recode> recList = new ArrayList<Recode>();
                // Each array element is read back as JSON text and mapped onto Recode by Gson.
                for (int i = 0; i < jInback.length(); i++) {
                    String temp = jInback.getString(i);
                    Recode record = gson.fromJson(temp, Recode.class);
                    recList.add(record);
                }
                records.addAll(recList);
                // Page 1 builds a fresh adapter over records, and later pages only notify it. For
                // example, 10 rows on page 1 leave 10 records and page 2, and 10 more leave 20
                // records and page 3. An empty array after that leaves page at 3.
                if (page == 1) {
                    // 第一页更新数据
                    adapter = new RecodeAdapter(getActivity(), records, 1);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                page++;
            } else {
                ToastUtlis.showShort(getActivity(), "数据已全部加载");
                // The empty image replaces the title and the list only when no rows were loaded at
                // all. If earlier pages are present, the list stays as it is.
                if (records.size() <= 0) {
                    //没有记录时
                    emptyImage.setVisibility(View.VISIBLE);
                    inbackTitleView.setVisibility(View.GONE);
                    refreshList.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // A reply with no "data" array ends here, and records and page keep their previous
            // values.
            e.printStackTrace();
        }
    }

    /**
     * BOTH allows pulls from the top and from the bottom. The (true, false) proxy sets the header
     * labels and the (false, true) proxy sets the footer labels.
     */
    private void setupRefreshLabels(PullToRefreshListView refreshListView) {
        // 设置模式
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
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

    class InbackListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, position + "");
            // The click position is one ahead of the data index, so it is shifted down by one:
            // position 1 opens records.get(0).
            Recode recode = records.get(position - 1);
            Intent intent = new Intent(getActivity(), RecordDetailsAct.class);
            Bundle bundle = new Bundle();
            // The chosen Recode goes to RecordDetailsAct as a Serializable under the "recode" key.
            bundle.putSerializable("recode", recode);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
