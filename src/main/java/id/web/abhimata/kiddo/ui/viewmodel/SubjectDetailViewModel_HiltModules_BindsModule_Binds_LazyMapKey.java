package id.web.abhimata.kiddo.ui.viewmodel;

/**
 * Gives SubjectDetailViewModel's full class name as the lazy key for the binds entry, with a
 * static field of that type.
 */
public final class SubjectDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static SubjectDetailViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.SubjectDetailViewModel";
}
