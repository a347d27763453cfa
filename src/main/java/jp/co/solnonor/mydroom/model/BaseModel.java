package jp.co.solnonor.mydroom.model;

import java.net.HttpURLConnection;

/**
 * The API envelope: success, message, code and the data object as a JSON string.
 */
public class BaseModel {
    private boolean success;
    private String message;
    private Integer code;
    private String data;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * For envelopes that have no success field: the envelope's code says the call succeeded.
     */
    public boolean isSuccess() {
        return code != null && code == HttpURLConnection.HTTP_OK;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
