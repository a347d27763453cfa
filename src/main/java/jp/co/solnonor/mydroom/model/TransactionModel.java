package jp.co.solnonor.mydroom.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of an OCR upload answer: the transaction whose result is polled.
 */
public class TransactionModel {

    @SerializedName("transaction_id")
    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }

    public boolean hasTransactionId() {
        return transactionId != null && !transactionId.isEmpty();
    }
}
