/*
 * Hosts a three-page swipe pager of poster fragments and listens for a login broadcast while the
 * activity exists. onCreate builds the pager with the fragments in a fixed order and registers
 * LogonFinishReceiver for the LogonActivity action. onDestroy unregisters it, so registration and
 * unregistration are paired over the activity's life.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseFragment;
import com.renmelor.rongbeiwang.ui.fragment.Poster2Fragment;
import com.renmelor.rongbeiwang.ui.fragment.Poster3Fragment;
import com.renmelor.rongbeiwang.ui.fragment.PosterFirstPage;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class PosterActivity extends FragmentActivity {

	ViewPager pager;
	ArrayList<BaseFragment> pages;


	/**
	 * Action string matched by the receiver's filter; a broadcast with this action reaches
	 * logonReceiver.
	 */
	static final String LOGON_ACTION = "LogonActivity";

	private BroadcastReceiver logonReceiver = new LogonFinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poster);
		initPager();
		registerLogonReceiver();
	}

	private void initPager() {
		pager = (ViewPager) findViewById(R.id.viewPagerPos);

		pages = new ArrayList<BaseFragment>();

		PosterFirstPage p1 = new PosterFirstPage();
		Poster2Fragment p2 = new Poster2Fragment();
		Poster3Fragment p3 = new Poster3Fragment();
		// The order of the adds is the page order: index 0 is the first page shown.
		pages.add(p1);
		pages.add(p2);
		pages.add(p3);

		PosterPagerAdapter adapter = new PosterPagerAdapter(getSupportFragmentManager(), pages);

		pager.setAdapter(adapter);
		
		pager.setOnPageChangeListener(new PosterPageChangeListener(this));
	}

	public class PosterPagerAdapter extends FragmentPagerAdapter {

		ArrayList<BaseFragment> pages;

		public PosterPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Serves the given list, held by reference, so getCount and getItem reflect that list.
		 */
		public PosterPagerAdapter(FragmentManager fm,
				ArrayList<BaseFragment> pages) {
			super(fm);
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Fragment getItem(int position) {

			// Returns the prebuilt instance; FragmentPagerAdapter calls getItem only when the
			// fragment manager has no fragment yet for that position.
			return pages.get(position);
		}
	}
	
	public void registerLogonReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LOGON_ACTION);
		registerReceiver(logonReceiver, intentFilter);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterReceiver(logonReceiver);
    }
}
