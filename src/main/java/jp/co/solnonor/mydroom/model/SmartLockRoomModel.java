/*
 * Gson-mapped smart-lock room entry holding a key maker, a status and the same three codes as
 * RoomModel. Its JSON keys are camelCase (bukkenCd, toCd, heyaCd) rather than RoomModel's
 * snake_case ones, so neither class reads the other's JSON. Every getter returns null when its key
 * is absent.
 */
package jp.co.solnonor.mydroom.model;

import com.google.gson.annotations.SerializedName;

public class SmartLockRoomModel {

	@SerializedName("keyMaker")
	private String keyMaker;

	@SerializedName("status")
	private String status;

	@SerializedName("bukkenCd")
	private String bukkenCd;

	@SerializedName("toCd")
	private String toCd;

	@SerializedName("heyaCd")
	private String heyaCd;

	public String getKeyMaker() {
		return keyMaker;
	}

	public void setKeyMaker(String keyMaker) {
		this.keyMaker = keyMaker;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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
