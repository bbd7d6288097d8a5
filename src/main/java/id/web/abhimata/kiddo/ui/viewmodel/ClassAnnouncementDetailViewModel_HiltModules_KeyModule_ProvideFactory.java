/*
 * Supplies the Boolean for KeyModule's key set entry. get boxes provide's result, provide
 * delegates to KeyModule.provide, and create returns one shared instance.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;

public final class ClassAnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassAnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassAnnouncementDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers building the single instance until create first touches it.
   */
  private static final class InstanceHolder {
    static final ClassAnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassAnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
