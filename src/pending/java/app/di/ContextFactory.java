/*
 * Supplies the Context held by a ContextModule and throws a NullPointerException with a fixed
 * message when that field is null.
 */
package app.di;

import android.content.Context;

import app.inject.ObjectSupplier;
import app.module.ContextModule;

import java.util.Objects;

public final class ContextFactory implements ObjectSupplier {
  public static Context provideContext(ContextModule module) {
    return Objects.requireNonNull(
        module.context, "Cannot return null from a non-@Nullable @Provides method");
  }
}
