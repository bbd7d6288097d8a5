/*
 * Holds TaskReviewViewModel's fully qualified name as the string form of the BindsModule map key.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class TaskReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TaskReviewViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.TaskReviewViewModel";
}
