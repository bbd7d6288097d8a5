package id.web.abhimata.kiddo.ui.viewmodel;

/**
 * Stores NavigationViewModel's full class name as the lazy key for the binds entry, with a static
 * field of that type.
 */
public final class NavigationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static NavigationViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.NavigationViewModel";
}
