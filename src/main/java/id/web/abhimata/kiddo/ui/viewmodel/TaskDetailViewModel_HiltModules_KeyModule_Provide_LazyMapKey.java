package id.web.abhimata.kiddo.ui.viewmodel;

/**
 * Keeps TaskDetailViewModel's full class name as the lazy key for the provide entry, with a static
 * field of that type.
 */
public final class TaskDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static TaskDetailViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.TaskDetailViewModel";
}
