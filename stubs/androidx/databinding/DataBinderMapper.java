/*
 * Stand-in for androidx.databinding.DataBinderMapper (databinding runtime): the runtime artifact
 * is not served by any registry reachable here. DataBinderMapperImpl in src/main/java extends it
 * and maps a layout id to that layout's binding class.
 */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {

    /** Returns the binding for the root view of the given layout, or null if the layout is unknown. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
