/*
 * Holds the fully qualified name of ClassAnnouncementDetailViewModel, which is the string form of
 * the BindsModule map key.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

public final class ClassAnnouncementDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ClassAnnouncementDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "id.web.abhimata.kiddo.ui.viewmodel.ClassAnnouncementDetailViewModel";
}
