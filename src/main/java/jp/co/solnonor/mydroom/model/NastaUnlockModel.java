/*
 * Carries the room-status request and reply fields that Gson maps to the JSON keys in the
 * annotations, and starts the status call. The call sends a model through the application's unlock
 * API with a fixed string, runs the request on the application's scheduler and hands each result
 * to the subscriber on the Android main thread.
 */
package jp.co.solnonor.mydroom.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import jp.co.solnonor.android.activity.DWHApplication;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class NastaUnlockModel {

    @SerializedName("bukkenCd")
    private String bukkenCd;

    @SerializedName("toCd")
    private String toCd;

    @SerializedName("errMsg")
    private String errorMessage;

    @SerializedName("errCode")
    private String errorCode;

    @SerializedName("result")
    private String result;

    /**
     * Boxed, so it stays null when the reply has no such key rather than becoming 0.
     */
    @SerializedName("deliveryBoxNum")
    private Integer deliveryBoxNum;

    public Integer getDeliveryBoxNum() {
        return deliveryBoxNum;
    }

    public void setDeliveryBoxNum(Integer deliveryBoxNum) {
        this.deliveryBoxNum = deliveryBoxNum;
    }
    public String getBukkenCd(){
        return bukkenCd;
    }
    public void setBukkenCd(String bukkenCd){
        this.bukkenCd = bukkenCd;
    }
    public String getToCd(){
        return toCd;
    }
    public void setToCd(String toCd){
        this.toCd = toCd;
    }

    /**
     * Only the argument is sent; this instance's fields are not read, so the presenter passes the
     * same object as receiver and argument.
     */
    public void getNastaRoomStatus(NastaUnlockModel nastaUnlockModel, Subscriber<Response<JsonObject>> subscriber) {
        DWHApplication.getInstance().getNastaUnlockApi().getNastaRoomStatus("TVkgRC1ST09NIEFQUCBTWVNURU0=",
                nastaUnlockModel).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DWHApplication.mApplication.getScheduler())
                .subscribe(subscriber);
    }
}
