/*
 * Callback that receives the result of a phone number check as the isTransition flag.
 */
package jp.co.solnonor.android.listener;

public interface OnCheckPhoneNumberListener {
    void onCheckPhonenumber(boolean isTransition);
}
