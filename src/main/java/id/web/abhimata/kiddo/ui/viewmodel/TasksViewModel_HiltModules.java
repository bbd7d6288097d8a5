/*
 * Registers TasksViewModel with Hilt's view model maps using one class key. BindsModule
 * contributes the view model under HiltViewModelMap, and KeyModule contributes a true flag to the
 * matching key set, so both maps carry the same key.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TasksViewModel_HiltModules {
  /**
   * Not instantiable; it only nests the two modules.
   */
  private TasksViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: the map value is the TasksViewModel instance from the graph, seen as
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TasksViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TasksViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TasksViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
