/*
 * Dagger factory for the KeyModule boolean, returning a single shared instance. get delegates to
 * provide, which forwards to KeyModule.provide and so always yields true.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;

public final class AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialised on first use, so the shared instance is created lazily and
    // only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnnouncementDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnnouncementDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
