/*
 * Holds an id, a name and an int level for one region entry; level starts at 0, and its values are
 * not defined in this class.
 */
package com.raldeno.bskang.mkbean;

/** 省市区 */
public class SysCascadeDistrict {
	private String id;
	private String name;
	private int level;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
