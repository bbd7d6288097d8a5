/*
 * Holds the view model's fully qualified name as a string key, next to a static field of that
 * type.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class AnnouncementDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AnnouncementDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.AnnouncementDetailViewModel";
}
