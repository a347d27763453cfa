/*
 * Callback that receives the result of an email check as the isTransition flag.
 */
package jp.co.solnonor.android.listener;

public interface OnCheckEmailListener {
    void onCheckEmail(boolean isTransition);
}
