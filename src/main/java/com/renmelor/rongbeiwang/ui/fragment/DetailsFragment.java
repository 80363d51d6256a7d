package com.renmelor.rongbeiwang.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseFragment;
import com.renmelor.rongbeiwang.adapter.DetailContentAdapter;
import com.renmelor.rongbeiwang.model.DetailContent;
import com.renmelor.rongbeiwang.model.Details;
import com.renmelor.rongbeiwang.model.ProjectDetail;

import java.util.ArrayList;

/**
 * Shows one description section (pdes entry number index) of a project: its title and its
 * title/content rows.
 */
@SuppressLint("ValidFragment")
public class DetailsFragment extends BaseFragment {

    TextView titleView;
    ListView listView;

    ProjectDetail project;
    int index;

    /**
     * The project and index are also kept in the arguments, so a fragment the system re-creates
     * through the no-argument constructor gets them back.
     */
    public DetailsFragment(ProjectDetail project, int index) {
        Bundle args = new Bundle();
        args.putSerializable("project", project);
        args.putInt("index", index);
        setArguments(args);
    }

    public DetailsFragment() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        project = (ProjectDetail) getArguments().getSerializable("project");
        index = getArguments().getInt("index");
        return LinearLayout.inflate(getActivity(), R.layout.fragment_details, null);
    }

    @Override
    public void initView() {
        titleView = (TextView) rootView.findViewById(R.id.textDetFrag);
        listView = (ListView) rootView.findViewById(R.id.lisDetItemFrag);
    }

    @Override
    public void initData() {
        ArrayList<Details> pdes = project.getPdes();
        if (pdes == null || index >= pdes.size()) {
            return;
        }
        Details details = pdes.get(index);
        titleView.setText(details.getTitle());
        ArrayList<DetailContent> contents = details.getContent();
        if (contents == null) {
            contents = new ArrayList<DetailContent>();
        }
        listView.setAdapter(new DetailContentAdapter(getActivity(), contents));
        setListViewHeight(listView);
    }

    @Override
    public void initListeners() {
    }

    /**
     * The hosts put this fragment inside a ScrollView, where a ListView only measures one row, so
     * its height is fixed to the sum of its rows, measured at most the screen's width.
     */
    static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
