/*
 * Holds ChatViewModel's fully qualified name, the string form of the BindsModule map key.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChatViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.ChatViewModel";
}
