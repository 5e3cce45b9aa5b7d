package androidx.databinding;

/**
 * The interface the data-binding compiler generates for an app with no binding adapters; the
 * checked-in ActivityTermsBindingImpl takes it.
 */
public interface DataBindingComponent {
}
