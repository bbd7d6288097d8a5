/*
 * Holds the AuthViewModel map key as a class-name string, plus a typed reference field.
 */
package id.web.abhimata.kiddo.ui.viewmodels;

public final class AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AuthViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodels.AuthViewModel";
}
