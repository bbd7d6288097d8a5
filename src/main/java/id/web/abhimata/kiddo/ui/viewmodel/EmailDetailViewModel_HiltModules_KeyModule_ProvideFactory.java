/*
 * Supplies the Boolean for KeyModule's map entry. get boxes the result of provide, which delegates
 * to KeyModule.provide, and create hands out one shared instance.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;

public final class EmailDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmailDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmailDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the single instance the first time create reads it.
   */
  private static final class InstanceHolder {
    static final EmailDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmailDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
