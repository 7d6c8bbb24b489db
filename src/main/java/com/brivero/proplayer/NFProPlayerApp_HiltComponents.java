/*
 * Declares the dependency-injection component tree for NFProPlayerApp. The root is SingletonC,
 * with child subcomponents for the activity-retained, activity, fragment, view,
 * view-with-fragment, view-model and service lifetimes. Each child is paired with a builder module
 * that names it as a subcomponent and binds its Builder to the matching Hilt builder type. A
 * parent can create a child only if that builder module is in the parent's module list: SingletonC
 * lists ActivityRetainedC and ServiceC, ActivityRetainedC lists ActivityC and ViewModelC,
 * ActivityC lists FragmentC and ViewC, and FragmentC lists ViewWithFragmentC. The interfaces each
 * component implements expose its injectors and entry points to the framework.
 */
package com.brivero.proplayer;

import com.brivero.proplayer.di.NetworkModule;
import com.brivero.proplayer.di.SecurityModule;
import com.brivero.proplayer.ui.epg.EpgGuideViewModel_HiltModules;
import com.brivero.proplayer.ui.home.HomeViewModel_HiltModules;
import com.brivero.proplayer.ui.livetv.LiveTvViewModel_HiltModules;
import com.brivero.proplayer.ui.login.LoginViewModel_HiltModules;
import com.brivero.proplayer.ui.movies.MoviesViewModel_HiltModules;
import com.brivero.proplayer.ui.multiscreen.MultiScreenViewModel_HiltModules;
import com.brivero.proplayer.ui.player.PlayerActivity_GeneratedInjector;
import com.brivero.proplayer.ui.player.PlayerEntryPoint;
import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel_HiltModules;
import com.brivero.proplayer.ui.requests.ContentRequestsViewModel_HiltModules;
import com.brivero.proplayer.ui.search.SearchViewModel_HiltModules;
import com.brivero.proplayer.ui.series.SeriesViewModel_HiltModules;
import com.brivero.proplayer.ui.settings.SettingsViewModel_HiltModules;
import com.brivero.proplayer.ui.splash.SplashViewModel_HiltModules;
import com.brivero.proplayer.ui.sports.SportsGuideViewModelV2_HiltModules;
import com.brivero.proplayer.ui.sync.SyncViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

public final class NFProPlayerApp_HiltComponents {
  /**
   * The private constructor keeps this holder of nested types from being instantiated.
   */
  private NFProPlayerApp_HiltComponents() {
  }

  /**
   * This component lives as long as an activity across configuration changes. Each view model's
   * KeyModule is installed here, while its BindsModule goes in ViewModelC below, so adding a view
   * model means adding entries to both lists. It also builds ActivityC and ViewModelC through
   * their builder modules.
   */
  @Subcomponent(
      modules = {
          ContentRequestsViewModel_HiltModules.KeyModule.class,
          EpgGuideViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LiveTvViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MoviesViewModel_HiltModules.KeyModule.class,
          MultiScreenViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          ProfileSelectionViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SeriesViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          SportsGuideViewModelV2_HiltModules.KeyModule.class,
          SyncViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements GeneratedComponent, ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    // Extending ActivityRetainedComponentBuilder lets the binding below expose this builder under
    // Hilt's generic builder type.
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Declares ActivityRetainedC as a child. Listing this module in SingletonC is what makes it
   * SingletonC's child.
   */
  @Module(
      subcomponents = NFProPlayerApp_HiltComponents.ActivityRetainedC.class
  )
  @DisableInstallInCheck
  public interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(NFProPlayerApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * This component is scoped to one activity. Implementing the MainActivity and PlayerActivity
   * injector interfaces is what lets those two activities receive their fields. Its entry points
   * supply default view-model factories and the builders for fragment and view children.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements GeneratedComponent, MainActivity_GeneratedInjector,
      PlayerActivity_GeneratedInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint {
    // Extending ActivityComponentBuilder is what lets ActivityCBuilderModule bind this builder to
    // that type.
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Listed in ActivityRetainedC's modules, so every ActivityC is created beneath an
   * activity-retained component.
   */
  @Module(
      subcomponents = NFProPlayerApp_HiltComponents.ActivityC.class
  )
  @DisableInstallInCheck
  public interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(NFProPlayerApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * This component is scoped to one fragment. Its entry points give fragment-level view-model
   * factories and a builder for views tied to the fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements GeneratedComponent, FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Listed in ActivityC's modules, so fragment components hang under the activity that hosts them.
   */
  @Module(
      subcomponents = NFProPlayerApp_HiltComponents.FragmentC.class
  )
  @DisableInstallInCheck
  public interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(NFProPlayerApp_HiltComponents.FragmentC.Builder builder);
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements GeneratedComponent, ViewWithFragmentComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Listed in FragmentC's modules, so this is the only place a ViewWithFragmentC can come from.
   */
  @Module(
      subcomponents = NFProPlayerApp_HiltComponents.ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  public interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(NFProPlayerApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * This is the view component for views with no fragment. It is created under ActivityC and sees
   * only activity and wider bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements GeneratedComponent, ViewComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Listed in ActivityC's modules next to FragmentCBuilderModule.
   */
  @Module(
      subcomponents = NFProPlayerApp_HiltComponents.ViewC.class
  )
  @DisableInstallInCheck
  public interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(NFProPlayerApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * This component is created per view model. Each BindsModule binds one view model into the
   * collection that the ViewModelFactoriesEntryPoint exposes to HiltViewModelFactory. A view model
   * whose BindsModule is missing here cannot be created through that factory.
   */
  @Subcomponent(
      modules = {
          ContentRequestsViewModel_HiltModules.BindsModule.class,
          EpgGuideViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LiveTvViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MoviesViewModel_HiltModules.BindsModule.class,
          MultiScreenViewModel_HiltModules.BindsModule.class,
          ProfileSelectionViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SeriesViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          SportsGuideViewModelV2_HiltModules.BindsModule.class,
          SyncViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements GeneratedComponent, ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Listed in ActivityRetainedC's modules, so view-model components outlive activity recreation
   * along with their parent.
   */
  @Module(
      subcomponents = NFProPlayerApp_HiltComponents.ViewModelC.class
  )
  @DisableInstallInCheck
  public interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(NFProPlayerApp_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * This component is scoped to one service. It has no modules of its own and is a direct child of
   * SingletonC.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements GeneratedComponent, ServiceComponent {
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Listed in SingletonC's modules, so services get their component straight from the application
   * root.
   */
  @Module(
      subcomponents = NFProPlayerApp_HiltComponents.ServiceC.class
  )
  @DisableInstallInCheck
  public interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(NFProPlayerApp_HiltComponents.ServiceC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          NetworkModule.class,
          SecurityModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements GeneratedComponent, NFProPlayerApp_GeneratedInjector,
      PlayerEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent {
  }
}
