/*
 * Pairs the TaskFormViewModel class name string with a static field whose declared type is that
 * class.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class TaskFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TaskFormViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.TaskFormViewModel";
}
