package com.renmelor.rongbeiwang.ui;

import com.renmelor.rongbeiwang.abs.BaseActivity;

/**
 * 新注册页第一步
 * 
 */
public class SignStep1Activity extends BaseActivity  {

	@Override
	public void initView() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
	}
}
