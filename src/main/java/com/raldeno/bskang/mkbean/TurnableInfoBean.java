package com.raldeno.bskang.mkbean;

public class TurnableInfoBean {
	/**
	 * The underscore field names match the JSON keys, so renaming them breaks
	 * deserialization.
	 */
	private String turnplate_image;
	private String turnplate_url;

	public String getTurnplate_image() {
		return turnplate_image;
	}

	public void setTurnplate_image(String turnplate_image) {
		this.turnplate_image = turnplate_image;
	}

	public String getTurnplate_url() {
		return turnplate_url;
	}

	public void setTurnplate_url(String turnplate_url) {
		this.turnplate_url = turnplate_url;
	}

}
