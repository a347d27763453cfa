/*
 * Empty Application subclass that DWHApplication extends.
 */
package jp.co.solnonor.android.activity;

import android.app.Application;

public class BaseApplicationWithDebug
        extends Application
{
}
