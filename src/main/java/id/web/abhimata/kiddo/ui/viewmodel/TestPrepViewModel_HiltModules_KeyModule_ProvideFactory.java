/*
 * Turns KeyModule.provide into a shared Factory of Boolean. create hands out a single lazily built
 * instance, and get boxes the constant true that provide forwards.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;

public final class TestPrepViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TestPrepViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every caller receives this one instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TestPrepViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TestPrepViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TestPrepViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
