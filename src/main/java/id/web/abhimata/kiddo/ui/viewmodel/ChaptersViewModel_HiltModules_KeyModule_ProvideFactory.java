/*
 * Dagger factory for the KeyModule boolean, returning one shared instance. get delegates to
 * provide, which returns KeyModule's constant true.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;

public final class ChaptersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChaptersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class creates the single factory lazily, on the first create call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChaptersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChaptersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChaptersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
