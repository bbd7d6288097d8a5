/*
 * Holds ChatViewModel's fully qualified name, the string form of the KeyModule map key.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.ChatViewModel";
}
