/*
 * Holds the view model's fully qualified name as a string key, next to a static field of that
 * type.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class AnnouncementsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AnnouncementsViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.AnnouncementsViewModel";
}
