package id.web.abhimata.kiddo.ui.viewmodel;

/**
 * Carries SourcesViewModel's full class name as the lazy key for the provide entry, plus a static
 * field of that type.
 */
public final class SourcesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static SourcesViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.SourcesViewModel";
}
