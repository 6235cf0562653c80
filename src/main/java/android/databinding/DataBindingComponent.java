package android.databinding;

/**
 * The component that bindings hand to binding adapters. The app's binding adapters are all static,
 * so it has no members, as the data binding compiler writes it for such an app.
 */
public interface DataBindingComponent {
}
