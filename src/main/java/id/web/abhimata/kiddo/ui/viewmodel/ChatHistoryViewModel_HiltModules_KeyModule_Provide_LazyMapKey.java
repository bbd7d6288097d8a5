/*
 * Holds the fully qualified name of ChatHistoryViewModel, which is the string form of the
 * KeyModule map key.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class ChatHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatHistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.ChatHistoryViewModel";
}
