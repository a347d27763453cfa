/*
 * Pairs a time value, fixed at construction, with a delayedMethod that subclasses implement.
 */
package jp.co.solnonor.android.util;

public abstract class MethodExecutor {

    private int mTime = 0;

    public MethodExecutor(int pTime) {
        mTime = pTime;
    }

    public int registeredTime() {
        return mTime;
    }

    public abstract void delayedMethod();

}
