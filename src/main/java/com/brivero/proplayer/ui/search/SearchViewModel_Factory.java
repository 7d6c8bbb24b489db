/*
 * Builds SearchViewModel instances for dependency injection from a provider of ContentRepository.
 * The injector calls create once to wrap the provider, then get on each request; get fetches a
 * repository from the provider and hands it to newInstance, which calls the constructor.
 */
package com.brivero.proplayer.ui.search;

import com.brivero.proplayer.data.repository.ContentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<ContentRepository> repositoryProvider;

  public SearchViewModel_Factory(Provider<ContentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // A repository is pulled from the provider on every call, so each get produces a new view
    // model.
    return newInstance(repositoryProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<ContentRepository> repositoryProvider) {
    return new SearchViewModel_Factory(repositoryProvider);
  }

  public static SearchViewModel newInstance(ContentRepository repository) {
    return new SearchViewModel(repository);
  }
}
