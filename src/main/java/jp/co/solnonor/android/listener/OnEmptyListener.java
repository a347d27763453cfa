/*
 * Callback that receives the string which was checked for emptiness.
 */
package jp.co.solnonor.android.listener;

public interface OnEmptyListener {
    void onCheckEmpty(String s);
}
