/*
 * Callback that receives the result of a kanji check as the isTransition flag.
 */
package jp.co.solnonor.android.listener;

public interface OnCheckKanjiListener {
    void onCheckKanji(boolean isTransition);
}
