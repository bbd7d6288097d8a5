/*
 * Holds the ScoresViewModel key-set map key as a class-name string, plus a typed field.
 */
package id.web.abhimata.kiddo.ui.viewmodels;

public final class ScoresViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ScoresViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodels.ScoresViewModel";
}
