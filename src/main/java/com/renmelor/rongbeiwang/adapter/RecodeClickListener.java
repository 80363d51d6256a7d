/*
 * Click handler for a record row's action button. It packs the row's Recode as a Serializable
 * extra under the key "recode" and starts BackPlanAct from the adapter's context.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renmelor.rongbeiwang.model.Recode;
import com.renmelor.rongbeiwang.ui.BackPlanAct;

class RecodeClickListener implements View.OnClickListener{

    private final Recode recode;
    final RecodeAdapter adapter;

    RecodeClickListener(RecodeAdapter adapter, Recode recode) {
        this.adapter = adapter;
        this.recode = recode;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, BackPlanAct.class);
        Bundle b = new Bundle();
        b.putSerializable("recode", recode);
        i.putExtras(b);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the adapter should be built with an Activity context.
        adapter.context.startActivity(i);
    }
}
