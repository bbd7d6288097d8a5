/*
 * Fills the repository field of a KiddoFirebaseMessagingService after the service object already
 * exists. injectMembers resolves a KiddoRepository from the stored provider and passes it to
 * injectRepository, which does the assignment.
 */
package id.web.abhimata.kiddo.service;

import dagger.MembersInjector;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class KiddoFirebaseMessagingService_MembersInjector implements MembersInjector<KiddoFirebaseMessagingService> {
  private final Provider<KiddoRepository> repositoryProvider;

  private KiddoFirebaseMessagingService_MembersInjector(
      Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(KiddoFirebaseMessagingService instance) {
    // A repository is resolved on every injection, so each service instance gets whatever the
    // provider returns at that moment.
    injectRepository(instance, repositoryProvider.get());
  }

  public static MembersInjector<KiddoFirebaseMessagingService> create(
      Provider<KiddoRepository> repositoryProvider) {
    return new KiddoFirebaseMessagingService_MembersInjector(repositoryProvider);
  }

  public static void injectRepository(KiddoFirebaseMessagingService instance,
      KiddoRepository repository) {
    // The field is written directly rather than through a setter. This compiles only while the
    // field stays non-private and the service stays in this package.
    instance.repository = repository;
  }
}
