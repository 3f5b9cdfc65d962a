/*
 * Holds one model option's spec text with a check flag and an edit flag, both false until set.
 */
package com.raldeno.bskang.mkbean;

/** 购买对话框里的一个型号选项 */
public class DialogModle {
	private String spec;
	private boolean check;
	private boolean edit;

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}
}
