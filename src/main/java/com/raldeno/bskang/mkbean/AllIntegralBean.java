/*
 * Holds one user's current score total in myScore, next to the list of individual score records.
 * Both are set and read through plain accessors.
 */
package com.raldeno.bskang.mkbean;

import java.util.ArrayList;

/** 存放一个人的所有的积分信息 */

public class AllIntegralBean {
	private int myScore ;
	private ArrayList<SysUserScore> listItems ;
	public int getMyScore() {
		return myScore;
	}
	public void setMyScore(int myScore) {
		this.myScore = myScore;
	}
	public ArrayList<SysUserScore> getListItems() {
		return listItems;
	}
	public void setListItems(ArrayList<SysUserScore> listItems) {
		this.listItems = listItems;
	}
}
