/*
 * Holds the full class name that keys MaterialDetailViewModel for the lazy provide entry, plus a
 * static field of that type.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class MaterialDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static MaterialDetailViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.MaterialDetailViewModel";
}
