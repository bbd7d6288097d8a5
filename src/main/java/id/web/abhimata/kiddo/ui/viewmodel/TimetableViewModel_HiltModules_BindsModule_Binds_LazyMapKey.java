/*
 * Keeps TimetableViewModel's fully qualified name as the BindsModule key, with a field typed to
 * that class.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class TimetableViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TimetableViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.TimetableViewModel";
}
