/*
 * Holds TasksViewModel's fully qualified name as the KeyModule key, with a field typed to that
 * class.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class TasksViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TasksViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.TasksViewModel";
}
