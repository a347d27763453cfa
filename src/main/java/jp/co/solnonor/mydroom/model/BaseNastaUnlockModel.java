package jp.co.solnonor.mydroom.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the Nasta unlock API; status 0 means success.
 */
public class BaseNastaUnlockModel {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
