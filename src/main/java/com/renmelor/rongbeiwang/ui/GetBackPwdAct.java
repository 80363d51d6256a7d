package com.renmelor.rongbeiwang.ui;

import com.renmelor.rongbeiwang.abs.BaseActivity;

/**
 * Empty screen: every setup hook is a no-op, so it shows no layout of its own.
 */
public class GetBackPwdAct extends BaseActivity
	{
		
	@Override
	public void initView() 
		{
		}

	@Override
	public void initData() 
		{
		}

	@Override
	public void initListeners() 
		{
		}

	}
