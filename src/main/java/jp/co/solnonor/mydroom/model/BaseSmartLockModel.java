package jp.co.solnonor.mydroom.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the smart lock API; status 0 means success.
 */
public class BaseSmartLockModel {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
