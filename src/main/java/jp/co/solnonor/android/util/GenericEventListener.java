/*
 * Adds an onCancel callback to the single item callback.
 */
package jp.co.solnonor.android.util;

public interface GenericEventListener extends IGenericEventListener {
    void onCancel();
}
