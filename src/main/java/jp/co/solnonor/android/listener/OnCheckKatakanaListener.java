/*
 * Callback that receives the result of a katakana check as the isTransition flag.
 */
package jp.co.solnonor.android.listener;

public interface OnCheckKatakanaListener {
    void onCheckKatakana(boolean isTransition);
}
