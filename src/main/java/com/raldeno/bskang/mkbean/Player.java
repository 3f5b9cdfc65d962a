/*
 * Holds three String fields with accessors, and is Serializable so a MallGoods list of them can be
 * serialized; voiceTime stays text with no duration handling here.
 */
package com.raldeno.bskang.mkbean;

import java.io.Serializable;

/** 商品的一段配音样音 */
public class Player implements Serializable {
	private String name;
	private String voice;
	private String voiceTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}
}
