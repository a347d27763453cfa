/*
 * Single callback, invoked through onItemCallback.
 */
package jp.co.solnonor.android.util;

public interface IGenericEventListener {
    void onItemCallback();
}
