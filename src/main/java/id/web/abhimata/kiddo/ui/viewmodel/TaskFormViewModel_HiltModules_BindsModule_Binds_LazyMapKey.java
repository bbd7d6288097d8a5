package id.web.abhimata.kiddo.ui.viewmodel;

/**
 * Holds TaskFormViewModel's full class name as the lazy key for the binds entry, plus a static
 * field of that type.
 */
public final class TaskFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static TaskFormViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.TaskFormViewModel";
}
