/*
 * Binds a RegistrationViewModel to a profile form. Four LiveData strings, first name, last name,
 * e-mail and phone, fill text views, and agreedToTerms sets a switch. Each LiveData has its own
 * local field slot, 0 to 4, and its own dirty bit, 0x1 to 0x10. The view-model bit 0x20 and the
 * invalidate-all bit 0x40 are added to every mask, so setViewModel or invalidateAll refreshes all
 * five views. A single emission refreshes only its own view. The constructor copies the base's
 * view fields into private aliases before clearing their tags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.screening.RegistrationViewModel;

public class ProfileFormBindingImpl extends CardListBinding {
  /**
   * Slots 6 to 18 hold the cards, labels, button and list that have no binding expressions.
   */
  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    VIEW_ID_MAP.put(R.id.manage_profile_card, 6);
    VIEW_ID_MAP.put(R.id.manage_profile_button, 7);
    VIEW_ID_MAP.put(R.id.switch_card, 8);
    VIEW_ID_MAP.put(R.id.first_name_card, 9);
    VIEW_ID_MAP.put(R.id.first_name_label, 10);
    VIEW_ID_MAP.put(R.id.last_name_card, 11);
    VIEW_ID_MAP.put(R.id.last_name_label, 12);
    VIEW_ID_MAP.put(R.id.email_card, 13);
    VIEW_ID_MAP.put(R.id.email_label, 14);
    VIEW_ID_MAP.put(R.id.id_card, 15);
    VIEW_ID_MAP.put(R.id.id_label, 16);
    VIEW_ID_MAP.put(R.id.submission_label, 17);
    VIEW_ID_MAP.put(R.id.list_view, 18);
  }

  /* flag mapping
      flag 0 (0x1L): viewModel.agreedToTerms
      flag 1 (0x2L): viewModel.firstName
      flag 2 (0x4L): viewModel.lastName
      flag 3 (0x8L): viewModel.email
      flag 4 (0x10L): viewModel.phone
      flag 5 (0x20L): viewModel
      flag 6 (0x40L): null
    flag mapping end*/
  public long mDirtyFlags = -1L;
  // The base's text views and switch under the names used below (first name, last name, e-mail
  // and phone rows in layout order).
  private final TextView idTextView, emailTextView, nameTextView, emailLabel;
  private final SwitchCompat switchButton;

  public ProfileFormBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, VIEW_ID_MAP));
  }

  private ProfileFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 5 reserves one observable slot for each LiveData, numbered as in
    // onFieldChange.
    super(bindingComponent, root, 5
        , (MaterialCardView) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[4]
        , (MaterialCardView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[2]
        , (MaterialCardView) bindings[15]
        , (TextView) bindings[16]
        , (TextView) bindings[5]
        , (MaterialCardView) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[3]
        , (RecyclerView) bindings[18]
        , (TextView) bindings[7]
        , (MaterialCardView) bindings[6]
        , (SwitchCompat) bindings[1]
        , (TextView) bindings[17]
        , (MaterialCardView) bindings[8]
        );
    // The aliases must be assigned before their tags are cleared just below.
    this.idTextView = scheduleText;
    this.emailTextView = teamText;
    this.nameTextView = roleText;
    this.emailLabel = schoolText;
    this.switchButton = switchView;
    this.emailLabel.setTag(null);
    this.emailTextView.setTag(null);
    this.idTextView.setTag(null);
    this.nameTextView.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.switchButton.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 falls inside all five masks, so the first pass reads every LiveData and registers
        // each one.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(RegistrationViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    // 29 is the id that setVariable routes to setViewModel.
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  // Field id 0 means any property of the observed value changed.
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each case sets the bit whose slot matches an updateLiveDataRegistration call in
    // executeBindings. Example: slot 2 is lastName and sets 0x4.
    switch (localFieldId) {
      case 0 : {
        androidx.lifecycle.MutableLiveData ViewModelAgreedToTerms = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
        }
        return false;
      }
      case 1 : {
        androidx.lifecycle.MutableLiveData ViewModelFirstName = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
          synchronized(this) {
              mDirtyFlags |= 0x2L;
          }
          return true;
        }
        return false;
      }
      case 2 : {
        androidx.lifecycle.MutableLiveData ViewModelLastName = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
          synchronized(this) {
              mDirtyFlags |= 0x4L;
          }
          return true;
        }
        return false;
      }
      case 3 : {
        androidx.lifecycle.MutableLiveData ViewModelEmail = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
          synchronized(this) {
              mDirtyFlags |= 0x8L;
          }
          return true;
        }
        return false;
      }
      case 4 : {
        androidx.lifecycle.MutableLiveData ViewModelPhone = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
          synchronized(this) {
              mDirtyFlags |= 0x10L;
          }
          return true;
        }
        return false;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    RegistrationViewModel viewModel = this.viewModel;
    String viewModelEmailGetValue = null;
    String viewModelLastNameGetValue = null;
    String viewModelPhoneGetValue = null;
    String viewModelFirstNameGetValue = null;
    boolean AndroidXLifecycleLiveDataRealValue = false;

    // 0x7f covers all seven bits. Each branch below then tests its own bit together with 0x60.
    if ((dirtyFlags & 0x7fL) != 0) {
        // Example: a firstName emission leaves only 0x2 set, so 0x62 matches here but 0x61, 0x64,
        // 0x68 and 0x70 do not. Only the first-name text is reloaded and rewritten.
        if ((dirtyFlags & 0x61L) != 0) {
            LiveData ViewModelAgreedToTerms = (viewModel != null) ? viewModel.getAgreedToTerms() : null;
            updateLiveDataRegistration(0, ViewModelAgreedToTerms);
            // A null view model, a null LiveData or a null value all unbox to false, which leaves
            // the switch unchecked.
            AndroidXLifecycleLiveDataRealValue = ViewDataBinding.safeUnbox(
                (ViewModelAgreedToTerms != null) ? (Boolean) ViewModelAgreedToTerms.getValue() : null);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            LiveData ViewModelFirstName = (viewModel != null) ? viewModel.getFirstName() : null;
            updateLiveDataRegistration(1, ViewModelFirstName);
            if (ViewModelFirstName != null) {
                viewModelFirstNameGetValue = (String) ViewModelFirstName.getValue();
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {
            LiveData ViewModelLastName = (viewModel != null) ? viewModel.getLastName() : null;
            updateLiveDataRegistration(2, ViewModelLastName);
            if (ViewModelLastName != null) {
                viewModelLastNameGetValue = (String) ViewModelLastName.getValue();
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            LiveData ViewModelEmail = (viewModel != null) ? viewModel.getEmail() : null;
            updateLiveDataRegistration(3, ViewModelEmail);
            if (ViewModelEmail != null) {
                viewModelEmailGetValue = (String) ViewModelEmail.getValue();
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {
            LiveData ViewModelPhone = (viewModel != null) ? viewModel.getPhone() : null;
            updateLiveDataRegistration(4, ViewModelPhone);
            if (ViewModelPhone != null) {
                viewModelPhoneGetValue = (String) ViewModelPhone.getValue();
            }
        }
    }
    // A string stays null when the view model or its LiveData is null, and that null is what
    // reaches TextViewBindingAdapter.setText.
    if ((dirtyFlags & 0x70L) != 0) {
        // Phone's mask is 0x70, which is bit 0x10 plus 0x60, so the phone value goes to the view
        // aliased as emailLabel.
        TextViewBindingAdapter.setText(this.emailLabel, viewModelPhoneGetValue);
    }
    if ((dirtyFlags & 0x64L) != 0) {
        TextViewBindingAdapter.setText(this.emailTextView, viewModelLastNameGetValue);
    }
    if ((dirtyFlags & 0x62L) != 0) {
        TextViewBindingAdapter.setText(this.idTextView, viewModelFirstNameGetValue);
    }
    if ((dirtyFlags & 0x68L) != 0) {
        TextViewBindingAdapter.setText(this.nameTextView, viewModelEmailGetValue);
    }
    if ((dirtyFlags & 0x61L) != 0) {
        SwitchCompat switchButton = this.switchButton;
        // The switch is left alone when it already matches. This covers the case where the user
        // has toggled it and the LiveData then carries the same value.
        if (switchButton.isChecked() != AndroidXLifecycleLiveDataRealValue) {
          switchButton.setChecked(AndroidXLifecycleLiveDataRealValue);
        }
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only id 29 is accepted. Every other id returns false without changing state.
    if (29 == variableId) setViewModel((RegistrationViewModel) variable);
    else return false;
    return true;
  }
}
