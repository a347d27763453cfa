/*
 * Stand-in for androidx.databinding.DataBindingComponent (databinding runtime): the runtime
 * artifact is not served by any registry reachable here. The app's layouts use no binding
 * adapters, so the component has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
