/*
 * Shows and hides a loading indicator through a BaseInnerClass built from the given Context, and
 * acts only while iAmStillAlive reports true.
 */
package jp.co.solnonor.mydroom.common;

import android.content.Context;
import android.view.ViewGroup;

import jp.co.solnonor.android.activity.BaseInnerClass;

/**
 * ダイアログ表示クラス.
 *
 */

public class MyDroomDialog {
    private BaseInnerClass mBaseInnerClass;

    public MyDroomDialog(final Context context) {
        mBaseInnerClass = new BaseInnerClass(context);
    }

    /**
     * Adding is skipped while isInLoadingProgress reports true, and removing is skipped while it
     * reports false, so repeated or unbalanced calls do nothing instead of stacking indicators or
     * hiding twice.
     */
    public void addLoadingIndicator() {
        if (mBaseInnerClass.iAmStillAlive()) {
            // ビジー状態でない時だけ
            if (!mBaseInnerClass.isInLoadingProgress()) {
                mBaseInnerClass.showLoadingIndicator();
            }
        }
    }

    public void addLoadingIndicator(ViewGroup root) {
        if (mBaseInnerClass.iAmStillAlive()) {
            // ビジー状態でない時だけ
            if (!mBaseInnerClass.isInLoadingProgress()) {
                mBaseInnerClass.showLoadingIndicator(root);
            }
        }
    }

    public void removeLoadingIndicator() {
        if (mBaseInnerClass.iAmStillAlive()) {
            // ビジー状態の時だけ
            if (mBaseInnerClass.isInLoadingProgress()) {
                mBaseInnerClass.hideLoadingIndicator();
            }
        }
    }
}
