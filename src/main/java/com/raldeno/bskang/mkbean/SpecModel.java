/*
 * Pairs a name with a list of spec Strings and is Serializable so MallGoods can carry it. The list
 * starts as null and is shared, not copied, by its accessors.
 */
package com.raldeno.bskang.mkbean;

import java.io.Serializable;
import java.util.ArrayList;

/** 商品的一组型号 */
public class SpecModel implements Serializable {
	private String name;
	private ArrayList<String> listSpec;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<String> getListSpec() {
		return listSpec;
	}

	public void setListSpec(ArrayList<String> listSpec) {
		this.listSpec = listSpec;
	}
}
