package id.web.abhimata.kiddo.ui.viewmodel;

/**
 * Keeps NotificationsViewModel's full class name as the lazy key for the binds entry, with a
 * static field of that type.
 */
public final class NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static NotificationsViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.NotificationsViewModel";
}
