/*
 * Holds one address record: contact fields, a paired id and name for each of three region levels,
 * a detail line, a combined address String and an int default flag. All are plain fields with
 * accessors, and the class is Serializable.
 */
package com.raldeno.bskang.mkbean;

import java.io.Serializable;

/** 收货地址 */
public class MallReceiver implements Serializable {
	private String receiverId;
	private String name;
	private String phone;
	/**
	 * address is stored apart from the region names and detailAddress, and nothing here builds it
	 * from them, so updating a part leaves address unchanged.
	 */
	private String address;
	/**
	 * Each id and name pair is set through two separate setters, so an id and its name can
	 * disagree.
	 */
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;
	private String districtId;
	private String districtName;
	private String detailAddress;
	/**
	 * isDefault is an int rather than a boolean and starts at 0. Its getter is getIsDefault, not
	 * the is-prefix form used for booleans.
	 */
	private int isDefault;

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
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

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
