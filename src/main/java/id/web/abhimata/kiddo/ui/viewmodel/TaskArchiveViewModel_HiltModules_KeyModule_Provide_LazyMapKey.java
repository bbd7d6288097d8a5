package id.web.abhimata.kiddo.ui.viewmodel;

/**
 * Records TaskArchiveViewModel's full class name as the lazy key for the provide entry, plus a
 * static field of that type.
 */
public final class TaskArchiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static TaskArchiveViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.TaskArchiveViewModel";
}
