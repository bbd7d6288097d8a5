/*
 * Dagger factory for the KeyModule boolean, returning one shared instance. get delegates to
 * provide, which forwards to KeyModule.provide and returns its constant true.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;

public final class AnnouncementsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnnouncementsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder idiom defers creating the single factory until the first create call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnnouncementsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AnnouncementsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnnouncementsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
