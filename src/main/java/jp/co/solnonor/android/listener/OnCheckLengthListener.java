/*
 * Callback that receives the result of a length check as the isTransition flag.
 */
package jp.co.solnonor.android.listener;

public interface OnCheckLengthListener {
    void onCheckMaxmin(boolean isTransition);
}
