/*
 * Holds the SubjectsViewModel key-set map key as a class-name string, plus a typed field.
 */
package id.web.abhimata.kiddo.ui.viewmodels;

public final class SubjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SubjectsViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodels.SubjectsViewModel";
}
