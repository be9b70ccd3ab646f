package androidx.databinding;

/**
 * Generated-style: the build's data-binding step writes this interface with one getter per
 * instance binding adapter. This app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
