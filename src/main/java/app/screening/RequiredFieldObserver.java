/*
 * Validates one required text field per observer. On each emission, an empty string sets a
 * required-field error on one layout of the binding, and any other string sets that error to the
 * empty string. Id 0 writes to nameLayout, id 1 to emailLayout and any other id to categoryLayout,
 * each with its own message.
 */
package app.screening;

import com.telmerix.activityscheduler.dashboard.health_screening.forms.AddAccountFragment;
import app.databinding.CategoryFormBindingBase;
import kotlin.jvm.internal.Intrinsics;

// switchId selects which required field is validated.
public final class RequiredFieldObserver implements androidx.lifecycle.Observer {
    public final int switchId;
    public final CategoryFormBindingBase binding;

    /**
     * When several of these observers share one binding, each touches only its own layout, so the
     * others' errors stay as they were.
     */
    public RequiredFieldObserver(CategoryFormBindingBase binding, int switchId) {
        this.switchId = switchId;
        this.binding = binding;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (switchId) {
            case 0: {
                CategoryFormBindingBase binding = this.binding;
                String text = (String) obj;
                int NONE = AddAccountFragment.NONE;
                
                Intrinsics.checkNotNullParameter(binding, "$binding");
                // A null text throws NullPointerException here, so the observed LiveData must emit
                // non-null strings.
                Intrinsics.checkNotNullExpressionValue(text, "it");
                // Only length zero counts as empty: a single space passes, so " " clears the
                // error.
                boolean isEmpty = text.length() == 0;
                if (isEmpty) {
                    binding.nameLayout.setError("First name required");
                } else {
                    binding.nameLayout.setError("");
                }
                break;
            }
            case 1: {
                CategoryFormBindingBase binding = this.binding;
                String text = (String) obj;
                int NONE = AddAccountFragment.NONE;
                
                Intrinsics.checkNotNullParameter(binding, "$binding");
                Intrinsics.checkNotNullExpressionValue(text, "it");
                boolean isEmpty = text.length() == 0;
                if (isEmpty) {
                    binding.emailLayout.setError("Last name required");
                } else {
                    binding.emailLayout.setError("");
                }
                break;
            }
            default: {
                CategoryFormBindingBase binding = this.binding;
                String text = (String) obj;
                int NONE = AddAccountFragment.NONE;
                
                Intrinsics.checkNotNullParameter(binding, "$binding");
                Intrinsics.checkNotNullExpressionValue(text, "it");
                boolean isEmpty = text.length() == 0;
                if (isEmpty) {
                    binding.categoryLayout.setError("Member type required");
                } else {
                    binding.categoryLayout.setError("");
                }
                break;
            }
        }
    }
}
