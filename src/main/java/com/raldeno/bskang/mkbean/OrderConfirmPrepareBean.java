/*
 * Holds the data needed to build an order before it is confirmed: the shop, the default receiver,
 * the client's score and the score change. All are set and read through plain accessors.
 */
package com.raldeno.bskang.mkbean;

/** 用来存放生成订单的数据 */

public class OrderConfirmPrepareBean {
	private MallShop shop;
	private MallReceiver defaultReceiver;
	/**
	 * Both score fields are ints, so they read as 0 until set.
	 */
	private int clientScore;
	private int scoreChange;
	public MallShop getShop() {
		return shop;
	}
	public void setShop(MallShop shop) {
		this.shop = shop;
	}
	public MallReceiver getDefaultReceiver() {
		return defaultReceiver;
	}
	public void setDefaultReceiver(MallReceiver defaultReceiver) {
		this.defaultReceiver = defaultReceiver;
	}
	public int getClientScore() {
		return clientScore;
	}
	public void setClientScore(int clientScore) {
		this.clientScore = clientScore;
	}
	public int getScoreChange() {
		return scoreChange;
	}
	public void setScoreChange(int scoreChange) {
		this.scoreChange = scoreChange;
	} 
	
	
}
