package jp.co.solnonor.android.util;

public interface DaiwaConverter {
    int toInt(String cmValue, int scale);

    double toDouble(String inchValue, double scale);
}
