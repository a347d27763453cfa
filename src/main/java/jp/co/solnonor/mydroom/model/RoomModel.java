/*
 * Gson-mapped holder for three room codes under snake_case JSON keys. The Java names shorten two
 * of them (to_prk_cd becomes toCd, heya_kukaku_cd becomes heyaCd), so serialize through Gson to
 * keep the wire names.
 */
package jp.co.solnonor.mydroom.model;

import com.google.gson.annotations.SerializedName;

public class RoomModel {

	@SerializedName("bukken_cd")
	private String bukkenCd;

	@SerializedName("to_prk_cd")
	private String toCd;

	@SerializedName("heya_kukaku_cd")
	private String heyaCd;

	public String getBukkenCd() {
		return bukkenCd;
	}

	public void setBukkenCd(String bukkenCd) {
		this.bukkenCd = bukkenCd;
	}

	public String getToCd() {
		return toCd;
	}

	public void setToCd(String toCd) {
		this.toCd = toCd;
	}

	public String getHeyaCd() {
		return heyaCd;
	}

	public void setHeyaCd(String heyaCd) {
		this.heyaCd = heyaCd;
	}

}
