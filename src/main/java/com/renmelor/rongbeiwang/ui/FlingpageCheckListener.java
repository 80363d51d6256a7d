/*
 * Replaces the fragment in the fraDetails container whenever the radio group's checked button
 * changes, and picks the fragment by the checked view id. Ids 20150926 through 20150932 map in
 * order to a DetailsFragment built with index 0 to 6, and 20150900 maps to InvestHistoryFragment.
 * Every new fragment gets the activity's current projectDetail.
 */
package com.renmelor.rongbeiwang.ui;

import android.util.Log;
import android.widget.RadioGroup;

import com.renmelor.R;
import com.renmelor.rongbeiwang.ui.fragment.DetailsFragment;
import com.renmelor.rongbeiwang.ui.fragment.InvestHistoryFragment;

/**
 * 悬浮标签页--切换监听类
 */
class FlingpageCheckListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Supplies the support fragment manager and projectDetail, both read at the moment of each
     * switch.
     */
    final FlingpageActivity activity;

    FlingpageCheckListener(FlingpageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Log.d(FlingpageActivity.TAG, checkedId + "wwww");
        // Ids are matched as plain integers, so only buttons carrying exactly these ids cause a
        // switch; e.g. id 20150928 gives DetailsFragment index 2, and any other id leaves the
        // container unchanged.
        switch (checkedId) {
            case 20150926:
                // replace() drops the current fragment and commit() applies the change
                // asynchronously; nothing is added to the back stack, so Back does not step
                // through earlier tabs.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fraDetails, new DetailsFragment(activity.projectDetail, 0)).commit();
                break;
            case 20150927:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fraDetails, new DetailsFragment(activity.projectDetail, 1)).commit();
                break;
            case 20150928:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fraDetails, new DetailsFragment(activity.projectDetail, 2)).commit();
                break;
            case 20150929:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fraDetails, new DetailsFragment(activity.projectDetail, 3)).commit();
                break;
            case 20150930:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fraDetails, new DetailsFragment(activity.projectDetail, 4)).commit();
                break;
            case 20150931:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fraDetails, new DetailsFragment(activity.projectDetail, 5)).commit();
                break;
            case 20150932:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fraDetails, new DetailsFragment(activity.projectDetail, 6)).commit();
                break;
            case 20150900:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fraDetails, new InvestHistoryFragment(activity.projectDetail)).commit();
                break;
            default:
                break;
        }
    }

}
