/*
 * Wraps TaskFormViewModel's KeyModule.provide(), which always returns true, as a Factory<Boolean>.
 * get() and the static provide() both forward to it, and create() returns a single shared
 * instance.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class TaskFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TaskFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TaskFormViewModel_HiltModules.KeyModule.provide();
  }

  // Initialized on the first create() call, so the instance exists once and is created only when
  // needed.
  private static final class InstanceHolder {
    static final TaskFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TaskFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
