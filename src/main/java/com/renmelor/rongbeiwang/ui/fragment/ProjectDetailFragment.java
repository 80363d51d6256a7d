/*
 * Fills a fixed form from the ProjectDetail held by its host ProjectDetailAct: initView finds
 * every view, initData copies the figures into them and binds the section list, and initListeners
 * gives section taps to a listener of that host. initData and initListeners both cast
 * getActivity() to ProjectDetailAct, so any other host throws ClassCastException. initData uses
 * each view field unchecked, so initView must have run first.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseFragment;
import com.renmelor.rongbeiwang.adapter.DetailsAdapter;
import com.renmelor.rongbeiwang.model.Details;
import com.renmelor.rongbeiwang.model.ProjectDetail;
import com.renmelor.rongbeiwang.ui.ProjectDetailAct;

import java.util.ArrayList;

/**
 * The body of ProjectDetailAct: the project's figures and the titles of its description sections.
 * A section tap opens it in DetailsItemActivity. The host attaches this fragment only after its
 * projectDetail is set.
 */
public class ProjectDetailFragment extends BaseFragment {

    ProjectDetail projectDetail;

    private TextView nameText;
    private TextView numText;
    private TextView rateText;
    private ProgressBar speedBar;
    private TextView cycleText;
    private TextView sumText;
    private TextView needText;
    private TextView replayText;
    private TextView typeText;
    private TextView endTimeText;
    ListView detailsList;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View.inflate reached through LinearLayout; with a null parent the root's layout_
        // attributes in the XML are not applied.
        return LinearLayout.inflate(getActivity(), R.layout.fragment_pro_det, null);
    }

    @Override
    public void initView() {
        nameText = (TextView) rootView.findViewById(R.id.textDetName);
        numText = (TextView) rootView.findViewById(R.id.textDetNum);
        rateText = (TextView) rootView.findViewById(R.id.textDetRate);
        speedBar = (ProgressBar) rootView.findViewById(R.id.proDetSpeed);
        cycleText = (TextView) rootView.findViewById(R.id.textDetCycle);
        sumText = (TextView) rootView.findViewById(R.id.textDetSum);
        needText = (TextView) rootView.findViewById(R.id.textDetNeed);
        replayText = (TextView) rootView.findViewById(R.id.textDetReplay);
        typeText = (TextView) rootView.findViewById(R.id.textDetType);
        endTimeText = (TextView) rootView.findViewById(R.id.textDetReplayTime);
        detailsList = (ListView) rootView.findViewById(R.id.lisDetails);
    }

    @Override
    public void initData() {
        projectDetail = ((ProjectDetailAct) getActivity()).getProjectDetail();
        nameText.setText(projectDetail.getPname());
        numText.setText(projectDetail.getPnum());
        // The rate gets a percent sign, e.g. rate 8.5 shows as "8.5%".
        rateText.setText(projectDetail.getRate() + "%");
        speedBar.setProgress(projectDetail.getSpeed());
        cycleText.setText(projectDetail.getCycle());
        sumText.setText(projectDetail.getP_sum());
        needText.setText(projectDetail.getRemain_sum());
        replayText.setText(projectDetail.getReplay());
        String shortNameType = projectDetail.getShort_name_type();
        // An empty or "-" type hides the row; otherwise type "A" and short name "B" show as
        // "A：\tB", with a full-width colon and a tab.
        if (TextUtils.isEmpty(shortNameType) || "-".equals(shortNameType)) {
            typeText.setVisibility(View.GONE);
        } else {
            typeText.setText(shortNameType + "：\t" + projectDetail.getShort_name());
        }
        // The label comes from the string resource, then a tab, then the end time as the model
        // gives it.
        endTimeText.setText(getResources().getString(R.string.details_end_time) + "\t"
                + projectDetail.getEnd_time());
        ArrayList<Details> pdes = projectDetail.getPdes();
        // A project without sections gets an empty list, so the adapter never gets null and the
        // list shows no rows.
        if (pdes == null) {
            pdes = new ArrayList<Details>();
        }
        detailsList.setAdapter(new DetailsAdapter(getActivity(), pdes));
        // Called after setAdapter, so it works on the rows just bound.
        DetailsFragment.setListViewHeight(detailsList);
    }

    /**
     * The qualified new makes the listener an inner instance tied to this host activity.
     */
    @Override
    public void initListeners() {
        // The host's listener opens DetailsItemActivity with the project and the tapped position.
        detailsList.setOnItemClickListener(
                ((ProjectDetailAct) getActivity()).new ProjectItemClickListener());
    }
}
