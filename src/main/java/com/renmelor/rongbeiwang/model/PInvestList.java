/*
 * Pairs a Reward with a list of InvestList entries. Both fields are private and reached only
 * through accessors, and toString prints each through its own toString.
 */
package com.renmelor.rongbeiwang.model;

import java.util.ArrayList;

public class PInvestList {
	private Reward reward;

	public Reward getReward() {
		return reward;
	}

	public void setReward(Reward reward) {
		this.reward = reward;
	}

	private ArrayList<InvestList> list;

	public ArrayList<InvestList> getList() {
		return list;
	}

	public void setList(ArrayList<InvestList> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "PInvestList [reward=" + reward + ", list=" + list + "]";
	}

}
