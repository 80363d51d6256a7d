/*
 * Cleans up the reward field's decimals the same way as the amount watcher, then keeps the
 * actual-payment text equal to amount minus reward. The reward is capped at the activity's
 * usableReward, which the amount watcher fills in whenever the amount changes.
 */
package com.renmelor.rongbeiwang.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 奖励金输入的watcher,同时更新实付金额
 */
class InvestmentBalanceWatcher implements TextWatcher{
	
	final InvestmentAct activity;
	
	InvestmentBalanceWatcher(InvestmentAct activity){this.activity=activity;}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		 //删除“.”后面超过2位后的数据  
       if (s.toString().contains(".")) {  
           if (s.length() - 1 - s.toString().indexOf(".") > 2) {  
                s = s.toString().subSequence(0,  
                        s.toString().indexOf(".") + 3);  
                activity.rewardInput.setText(s);  
                   
                activity.rewardInput.setSelection(s.length());  
           }  
       }  
        //如果"."在起始位置,则起始位置自动补0  
       if (s.toString().trim().substring(0).equals(".")) {  
           s = "0" + s;  
           activity.rewardInput.setText(s);  
          
          activity.rewardInput.setSelection(2);  
       }  
        
       //如果起始位置为0且第二位不为小数点,则只保留0
       if (s.toString().startsWith("0")  
               && s.toString().trim().length() > 1) {  
           if (!s.toString().substring(1, 2).equals(".")) {  
               activity.rewardInput.setText(s.subSequence(0, 1));  
               
               activity.rewardInput.setSelection(1);  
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
		String investStr = activity.amountInput.getText().toString().trim();
	    // An empty amount counts as zero, so parsing it cannot fail.
	    if(TextUtils.isEmpty(investStr)){investStr = "0";}
		
	    String rewardStr = activity.rewardInput.getText().toString().trim();
	    if(TextUtils.isEmpty(rewardStr)){
	    	activity.actualText.setText(investStr);
	    }else{
	    	double reward = Double.parseDouble(rewardStr);
	        double amount  =  Double.parseDouble(investStr);
	        
	        // A reward above the cap is replaced by the cap. With amount 5000, cap 50 and reward
	        // 60, the field shows 50.0 and 4950.0 is paid. Setting the text re-runs this watcher,
	        // which then takes the else branch.
	        if(reward > activity.usableReward && amount != 0.0){
	        	activity.rewardInput.setText(activity.usableReward +"");
	        	activity.actualText.setText((amount-activity.usableReward) +"");
	        }else{
	        	// If the reward would bring the payment to zero or below, the full amount is
	        	// shown. For example, amount 0 with reward 20 shows 0.0.
	        	if((amount - reward) > 0.0){
	        		activity.actualText.setText((amount-reward)+ "");
	        	}else{
	        		activity.actualText.setText(amount + "");
	        	}
	        }
	    }
	    
	}
}
