package android.databinding;

/**
 * The component that bindings and DataBindingUtil pass around. It declares no getters, because
 * the app's layouts use no instance binding adapters.
 */
public interface DataBindingComponent {
}
