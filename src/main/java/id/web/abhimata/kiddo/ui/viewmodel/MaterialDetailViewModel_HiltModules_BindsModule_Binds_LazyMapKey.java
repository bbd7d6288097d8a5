/*
 * Holds the full class name that keys MaterialDetailViewModel in the lazy binds map, plus a static
 * field of that type.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class MaterialDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static MaterialDetailViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.MaterialDetailViewModel";
}
