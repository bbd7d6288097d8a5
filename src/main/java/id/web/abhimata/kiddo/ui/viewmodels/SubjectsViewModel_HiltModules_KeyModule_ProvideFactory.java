/*
 * Supplies the SubjectsViewModel key-set marker as a Dagger factory. Both get() and provide()
 * delegate to KeyModule.provide(), and create() always returns the same shared instance.
 */
package id.web.abhimata.kiddo.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SubjectsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubjectsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SubjectsViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class is initialised on first use of create(), which gives lazy, thread-safe
  // creation of the single instance.
  private static final class InstanceHolder {
    static final SubjectsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubjectsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
