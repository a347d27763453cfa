/*
 * Converts number strings to int or double, with each call supplying its own default value.
 */
package jp.co.solnonor.android.util;

public interface DaiwaConverter {
    int toInt(String number, int defaultValue);

    double toDouble(String number, double defaultValue);
}
