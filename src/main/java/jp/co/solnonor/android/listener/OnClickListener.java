/*
 * Callback for clicks and long clicks that passes the view together with its position.
 */
package jp.co.solnonor.android.listener;

import android.view.View;

public interface OnClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
