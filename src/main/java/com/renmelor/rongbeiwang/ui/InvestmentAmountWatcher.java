/*
 * Keeps the investment amount field in money format and recomputes how much reward may be applied.
 * onTextChanged cuts input to two decimals, turns a lone dot into "0." and reduces a leading zero
 * not followed by a dot to "0". afterTextChanged clears the reward field and stores the cap in the
 * activity's usableReward, which the reward watcher then enforces.
 */
package com.renmelor.rongbeiwang.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 输入金额的watcher
 */
class InvestmentAmountWatcher implements TextWatcher{
	
	final InvestmentAct activity;
	
	InvestmentAmountWatcher(InvestmentAct activity){this.activity=activity;}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		 //删除“.”后面超过2位后的数据  
       if (s.toString().contains(".")) {  
           // This counts the characters after the dot. For "12.345" that is 6-1-2=3, so the text
           // is cut to "12.34" and the cursor moves to the end.
           if (s.length() - 1 - s.toString().indexOf(".") > 2) {  
                s = s.toString().subSequence(0,  
                        s.toString().indexOf(".") + 3);  
                activity.amountInput.setText(s);  
                   
                activity.amountInput.setSelection(s.length());  
           }  
       }  
        //如果"."在起始位置,则起始位置自动补0  
       if (s.toString().trim().substring(0).equals(".")) {  
           s = "0" + s;  
           activity.amountInput.setText(s);  
          
          activity.amountInput.setSelection(2);  
       }  
        
       //如果起始位置为0且第二位不为小数点,则只保留0
       if (s.toString().startsWith("0")  
               && s.toString().trim().length() > 1) {  
           // For "05" the second character is not a dot, so the field becomes "0". "0.5" passes
           // unchanged.
           if (!s.toString().substring(1, 2).equals(".")) {  
               activity.amountInput.setText(s.subSequence(0, 1));  
               
               activity.amountInput.setSelection(1);  
               return;  
           }  
       }  
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
			activity.rewardInput.setText("");
			
		    String amountstr = activity.amountInput.getText().toString().trim();
		    if(TextUtils.isEmpty(amountstr)){
		    	activity.rewardInput.setText("");
		    }else {
		    	double amount = Double.parseDouble(amountstr);
		        Double reward = Double.valueOf(activity.confirmInfo.getReward_sum().replace(",", ""));
		        /**
		         * 输入金额不低于10000时可用全部奖励金,否则最多可用输入金额的1%
		         */
		        Double onePercent=amount/100;
		        // Amount 5000 with reward 80 gives onePercent 50, so 50 is usable. Amount 12000
		        // allows all 80.
		        if(amount >= 10000){
		        	activity.usableReward = reward;
		        }else if(onePercent >= reward){
		        	activity.usableReward = reward;
		        }else{
		        	activity.usableReward = onePercent;
		        }
		        activity.rewardInput.setHint("可用奖励金"+ activity.usableReward);
			}
	}
}
