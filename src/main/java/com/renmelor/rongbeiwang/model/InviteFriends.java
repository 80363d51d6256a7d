/*
 * Holds an invite code and reward text as private Strings, so both can be read or changed only
 * through the getters and setters.
 */
package com.renmelor.rongbeiwang.model;

public class InviteFriends {
	private String invitecode;// 推荐人邀请码

	private String rewardmoney;// 如：确认推荐 获得奖励 100

	public String getInvitecode() {
		return invitecode;
	}

	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}

	public String getRewardmoney() {
		return rewardmoney;
	}

	public void setRewardmoney(String rewardmoney) {
		this.rewardmoney = rewardmoney;
	}

}
