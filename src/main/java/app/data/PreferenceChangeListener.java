package app.data;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        public final PrefLiveData owner;

        public PreferenceChangeListener(PrefLiveData owner) {
            this.owner = owner;
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // Changes to other keys are ignored; a change to the owner's key re-reads it with the
            // owner's default value and sets it only when it differs (the encrypting editor stores an
            // equal value as new cipher text, which SharedPreferences reports as a change).
            if (kotlin.jvm.internal.Intrinsics.areEqual(key, owner.key)) {
                Object value = ((PrefLiveData)this.owner).readValue(key, ((PrefLiveData)this.owner).defaultValue);
                if (!kotlin.jvm.internal.Intrinsics.areEqual(value, this.owner.getValue())) {
                    this.owner.setValue(value);
                }
            }
        }
    }
