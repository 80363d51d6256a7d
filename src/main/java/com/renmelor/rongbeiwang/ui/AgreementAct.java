package com.renmelor.rongbeiwang.ui;

import android.view.View;
import android.widget.ImageView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;

/**
 * 注册协议界面: shows the agreement text; the close image returns to the sign-up screen.
 */
public class AgreementAct extends BaseActivity {
	ImageView closeImage;// 关闭按钮

	@Override
	public void initView() {
		setContentView(R.layout.activity_agreement);
		closeImage = (ImageView) findViewById(R.id.imgCloseAgreement);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgCloseAgreement) {
			finish();
		}
	}
}
