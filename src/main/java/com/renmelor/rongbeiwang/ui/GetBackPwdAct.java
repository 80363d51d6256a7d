package com.renmelor.rongbeiwang.ui;

import com.renmelor.rongbeiwang.abs.BaseActivity;

/**
 * 找回密码: the log-on screen opened on its "forgot password" panel.
 */
public class GetBackPwdAct extends LogonAndSignAct
	{
		
	@Override
	public void initView() 
		{
		super.initView();
		}

	@Override
	public void initData() 
		{
		super.initData();
		}

	@Override
	public void initListeners() 
		{
		onClick(forgetPwdBtn);
		}

	}
