/*
 * Presents TaskDetailViewModel's KeyModule.provide(), which always returns true, as a
 * Factory<Boolean>. get() boxes the static provide() result, which forwards to the module, and
 * create() returns one shared instance.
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
public final class TaskDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TaskDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TaskDetailViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class is initialized when create() first reads it, so the instance is built once
  // and lazily.
  private static final class InstanceHolder {
    static final TaskDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TaskDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
