/*
 * Holds one order as plain fields: receiver contact, status and payment codes each paired with a
 * display name, totals, shipping data, several times kept as Strings, and the list of
 * MallOrderItem lines. It is Serializable, and its only element type, MallOrderItem, is
 * Serializable too. No method derives one field from another, so totals, quantities and names must
 * be kept consistent by whoever fills the object.
 */
package com.raldeno.bskang.mkbean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/** 订单信息 */
public class MallOrder implements Serializable {
	private String orderId;
	private String orderSn;
	private String shopName;
	private String shopTel;
	private String name;
	private String phone;
	private String address;
	private String memo;
	/**
	 * orderStatus and orderStatusName are stored separately and setting one never updates the
	 * other, so changing the code alone leaves the old name in place.
	 */
	private int orderStatus;
	private String orderStatusName;
	private int reviewStatus;
	/**
	 * paymentType and paymentTypeName follow the same pattern: the code and the label are set
	 * independently.
	 */
	private int paymentType;
	private String paymentTypeName;
	/**
	 * productTotalQuantity is a stored number, not a sum over goodsList. With two lines of
	 * quantity 2 and 3, the getter returns whatever was set, not 5 unless 5 was set.
	 */
	private int productTotalQuantity;
	/**
	 * totalAmount and postFee are both BigDecimal, and no code here adds one to the other.
	 */
	private BigDecimal totalAmount;
	private BigDecimal postFee;
	private String postType;
	private String postSn;
	/**
	 * The four time fields are Strings, so they sort and compare as text, not as instants.
	 */
	private String formattedAddTime;
	private String formattedPaymentTime;
	private String formattedEndTime;
	private String dubEndTime;
	/**
	 * goodsList starts as null, and its getter returns the stored list itself.
	 */
	private ArrayList<MallOrderItem> goodsList;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopTel() {
		return shopTel;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}

	public int getReviewStatus() {
		return reviewStatus;
	}

	public void setReviewStatus(int reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public String getPaymentTypeName() {
		return paymentTypeName;
	}

	public void setPaymentTypeName(String paymentTypeName) {
		this.paymentTypeName = paymentTypeName;
	}

	public int getProductTotalQuantity() {
		return productTotalQuantity;
	}

	public void setProductTotalQuantity(int productTotalQuantity) {
		this.productTotalQuantity = productTotalQuantity;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public BigDecimal getPostFee() {
		return postFee;
	}

	public void setPostFee(BigDecimal postFee) {
		this.postFee = postFee;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public String getPostSn() {
		return postSn;
	}

	public void setPostSn(String postSn) {
		this.postSn = postSn;
	}

	public String getFormattedAddTime() {
		return formattedAddTime;
	}

	public void setFormattedAddTime(String formattedAddTime) {
		this.formattedAddTime = formattedAddTime;
	}

	public String getFormattedPaymentTime() {
		return formattedPaymentTime;
	}

	public void setFormattedPaymentTime(String formattedPaymentTime) {
		this.formattedPaymentTime = formattedPaymentTime;
	}

	public String getFormattedEndTime() {
		return formattedEndTime;
	}

	public void setFormattedEndTime(String formattedEndTime) {
		this.formattedEndTime = formattedEndTime;
	}

	public String getDubEndTime() {
		return dubEndTime;
	}

	public void setDubEndTime(String dubEndTime) {
		this.dubEndTime = dubEndTime;
	}

	public ArrayList<MallOrderItem> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(ArrayList<MallOrderItem> goodsList) {
		this.goodsList = goodsList;
	}
}
