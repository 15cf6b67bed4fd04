/*
 * Normally generated into the app by the data-binding compiler (library 1.3.1), which does not run
 * here. The app binds no adapters through a component, so it has no members.
 */
package android.databinding;

public interface DataBindingComponent {
}
