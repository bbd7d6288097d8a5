/*
 * Stores TestManagementViewModel's fully qualified name as the KeyModule key string, beside a
 * field typed to that class.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class TestManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TestManagementViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.TestManagementViewModel";
}
