/*
 * Builds one of four objects chosen by providerId, taking its inputs from two other p6.m_2
 * providers. Each case casts firstProvider and secondProvider to the types it needs. The ids and
 * provider types given to the constructor must therefore match, or zza throws ClassCastException.
 */
package app.update;

import android.content.ComponentName;
import android.content.Context;

import app.oblanex.h1_2;
import app.oblanex.j1_2;
import app.oblanex.s1_2;
import app.oblanex.y1_2;

public final class ProviderFactory implements p6.m_2 {
    public final int providerId;
    public final p6.m_2 firstProvider;
    public final p6.m_2 secondProvider;

    public ProviderFactory(p6.m_2 provider1, p6.m_2 provider2, int i) {
        this.providerId = i;
        this.firstProvider = provider1;
        this.secondProvider = provider2;
    }

    @Override
    public final Object zza() {
        Object moduleInstance;
        switch (this.providerId) {
            case 0:
                return new AppUpdateManager2(((PrefSetup) this.firstProvider).getContext(), (ManagerConfig) this.secondProvider.zza());
            case 1:
                return new com.google.android.play.core.oblanex.c_2(((y1_2) this.firstProvider).a(), (h1_2) this.secondProvider.zza());
            case 2:
                moduleInstance = this.firstProvider.zza();
                p6.m_2 provider = this.secondProvider;
                // Here secondProvider is passed through p6.l_2.a instead of having zza called on
                // it.
                return new j1_2((com.google.android.play.core.oblanex.c_2) moduleInstance, p6.l_2.a(provider));
            // Any id other than 0, 1 or 2 lands here. Both p6.h_2.a calls with flag 4 run before
            // the null check, so they happen even when the module turns out to be null.
            default:
                moduleInstance = this.firstProvider.zza();
                Context context = ((y1_2) this.secondProvider).a();
                s1_2 module = (s1_2) moduleInstance;
                p6.h_2.a(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.oblanex.AssetPackExtractionService"), 4);
                p6.h_2.a(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.oblanex.ExtractionForegroundService"), 4);

                if (module == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return module;
        }
    }
}
