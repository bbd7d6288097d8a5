/*
 * Holds the view model's fully qualified name as a string key, paired with a static field of that
 * type.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class ChaptersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChaptersViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.ChaptersViewModel";
}
