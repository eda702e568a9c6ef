package androidx.databinding;

/**
 * The app's binding component; the data-binding compiler would generate it. No binding adapters
 * need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
