/*
 * Declares one method that fills in a KiddoFirebaseMessagingService's injected fields.
 */
package id.web.abhimata.kiddo.service;

public interface KiddoFirebaseMessagingService_GeneratedInjector {
  void injectKiddoFirebaseMessagingService(KiddoFirebaseMessagingService kiddoFirebaseMessagingService);
}
