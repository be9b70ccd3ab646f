/*
 * Builds the app's dependency graph on Hilt and Dagger types. The application-level component
 * holds the modules and the shared providers for the API service, the two databases, the
 * MobileService and the message worker factory. It also hands out builders for the
 * retained-activity, activity, fragment, service and view-model components, each of which keeps
 * references to its parents. Objects come from SwitchProvider classes that pick what to build by
 * an integer id: app-level results are cached, while view-model providers build a new instance on
 * every get(). View models are found by class-name keys that ActivityComponent publishes and
 * ViewModelComponent maps to those providers.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.telmerix.activityscheduler.MainApplication;
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService;
import com.telmerix.activityscheduler.dashboard.new_attendance.common.AdminSelectTeamFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.common.AdminSelectTeamViewModel;
import com.telmerix.activityscheduler.dashboard.new_attendance.common.DatePickerDialogFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.common.DatePickerViewModel;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceActivity;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceViewModel;
import com.telmerix.activityscheduler.dashboard.new_attendance.model.AttendanceBookDao;
import com.telmerix.activityscheduler.dashboard.new_attendance.model.AttendanceDatabase;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportDetailFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFilterFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportListFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportSharedViewModel;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportStudentFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportWithEventFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionListFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionViewModel;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatViewModel;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsViewModel;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageListFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterActivity;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterViewModel;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCreateFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDetailFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageListFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageSettingsFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.model.MessageDatabase;
import com.telmerix.activityscheduler.dashboard.new_message_center.model.Repository;
import com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportViewModel;
import com.telmerix.activityscheduler.dashboard.new_message_center.utils.MessageWorker;
import com.telmerix.activityscheduler.newpv.common.vnn.SelectVNNTeamViewModel;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.service.ASFirebaseMessagingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.Contexts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import data.DatabaseModule;
import app.messaging.MessageDao;
import network.NetworkModule;
import app.data.PrefsStore;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import util.UtilModule;
import app.service.MobileService;
import app.service.ActivityAdapter;

/**
 * Root of the graph: it stores the four modules, fills the provider fields in initialize, and is
 * passed as appComponent to every child builder and component, so all of them share its cached
 * instances.
 */
public final class AppComponent extends HiltViewModelBase {

  /**
   * Source of the application Context; every binding that needs a Context reads it through
   * ApplicationContextModule_ProvideContextFactory.provideContext(appModule).
   */
  public final ApplicationContextModule appModule;

  /**
   * Set by Builder.build, which substitutes a default instance when the caller left this field
   * null; the same holds for the two module fields below.
   */
  public final DatabaseModule databaseModule;

  public final UtilModule utilModule;

  public final NetworkModule networkModule;

  /**
   * Same object as this; it is what the providers and child builders receive.
   */
  public final AppComponent component = this;

  /**
   * Cached after the first get(), so the message Repository and the attendance Repository share
   * one APIService for the life of this component.
   */
  public Provider<APIService> apiServiceProvider;

  /**
   * Cached; provideRepository asks this database for its messageDao each time it builds a
   * Repository.
   */
  public Provider<MessageDatabase> messageDatabaseProvider;

  /**
   * Typed as Object because it holds a WorkerAssistedFactory; inject places it in the worker map
   * under the MessageWorker class name.
   */
  public Provider<Object> messageWorkerFactoryProvider;

  /**
   * Cached; read only by ViewModelComponent.provideAttendanceRepository.
   */
  public Provider<AttendanceDatabase> attendanceDatabaseProvider;

  /**
   * Cached MobileService, read only when a SelectVNNTeamViewModel is built.
   */
  public Provider<MobileService> utilsProvider;

  /**
   * The fields are assigned before initialize runs. initialize only creates providers, and they
   * read appModule only when get() is called, so constructing the component builds none of the
   * bound objects.
   */
  public AppComponent(ApplicationContextModule appModuleParam, DatabaseModule databaseModuleParam,
      NetworkModule networkModuleParam, UtilModule utilModuleParam) {

    this.networkModule = networkModuleParam;
    this.appModule = appModuleParam;
    this.databaseModule = databaseModuleParam;
    this.utilModule = utilModuleParam;


    initialize(appModuleParam, databaseModuleParam, networkModuleParam, utilModuleParam);

  }

  /**
   * Builds a new message Repository on each call. The APIService and MessageDatabase come from the
   * cached providers and are shared, while SetupSettings, UserSettings and PrefsStore are new per
   * call, each over the application Context. It is called by the MessageWorker factory and by four
   * view models: chat, contacts, message center and subscription.
   */
  public static Repository provideRepository(AppComponent appComponent) {
    APIService service = appComponent.apiServiceProvider.get();
    SetupSettings setupSettings = new SetupSettings(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));
    UserSettings userSettings = new UserSettings(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));
    PrefsStore prefsStore = new PrefsStore(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));
    MessageDatabase database = appComponent.messageDatabaseProvider.get();
    MessageDao messageDao = database.messageDao();
    // Stops with a NullPointerException carrying this message if the database returns a null DAO,
    // instead of handing null to the Repository.
    Objects.requireNonNull(messageDao, "Cannot return null from a non-@Nullable @Provides method");
    return new Repository(service, setupSettings, userSettings, prefsStore, messageDao);
  }

  /**
   * Entry point for creating the root component; applicationModule must be called on the builder
   * before build().
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder(
  ) {
    // Returns a new builder on each call; a Service must be given to it before build().
    return new ServiceComponentBuilder(component);
  }

  /**
   * Installs the app's WorkerFactory from a map holding one entry, keyed by the fully qualified
   * MessageWorker class name. The key must equal that worker's class name for MessageWorker to be
   * created through this factory; the map holds no other worker.
   */
  @Override
  public void inject(MainApplication mainApplication) {
    // The map is immutable and typed raw, so its value type is not checked here.
    Map map = Collections.singletonMap("com.telmerix.activityscheduler.dashboard.new_message_center.utils.MessageWorker", messageWorkerFactoryProvider);
    mainApplication.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(map);
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    // Contributes no flag values: the returned set is always empty.
    return Collections.emptySet();
  }

  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder(
  ) {
    // Each call returns a new builder; a SavedStateHandleHolder must be given before build().
    return new ActivityRetainedComponentBuilder(component);
  }

  /**
   * The ids 0 to 4 given below select the cases in SwitchProvider.get, and each id must match the
   * case that produces the field's type. get() casts unchecked, so a mismatch surfaces only when
   * the value is used. Example: apiService uses id 1, which reaches case 1 and returns
   * APIService.Companion.getInstance(context).
   */
  private void initialize(final ApplicationContextModule appModuleParam,
      final DatabaseModule databaseModuleParam, final NetworkModule networkModuleParam,
      final UtilModule utilModuleParam) {
    // Providers are wrapped in a caching provider unless they already are one.
    Provider apiService = new SwitchProvider<>(component, 1);
    // DoubleCheck keeps the first result, so case 1 runs at most once per component however often
    // apiServiceProvider.get() is called.
    this.apiServiceProvider = DoubleCheck.provider(apiService);
    Provider messageDatabase = new SwitchProvider<>(component, 2);
    this.messageDatabaseProvider = DoubleCheck.provider(messageDatabase);
    Provider messageWorkerFactory = new SwitchProvider<>(component, 0);
    // Unlike the other bindings, the worker factory is wrapped in SingleCheck, not DoubleCheck, and it is
    // left unwrapped if it is already either of the two. Changing which wrapper is used here
    // changes how the factory instance is kept.
    this.messageWorkerFactoryProvider = SingleCheck.provider(messageWorkerFactory);
    // Id 3 reaches case 3, which asks AttendanceDatabase.Companion for its instance; the result is
    // cached like the API service.
    Provider attendanceDatabase = new SwitchProvider<>(component, 3);
    this.attendanceDatabaseProvider = DoubleCheck.provider(attendanceDatabase);
    // Id 4 reaches case 4, which constructs a MobileService; only this cache makes it shared.
    Provider utils = new SwitchProvider<>(component, 4);
    this.utilsProvider = DoubleCheck.provider(utils);
  }

  /**
   * Only the application context module is required. The other three module fields are public, and
   * build() fills any that are still null with a default instance.
   */
  public static final class Builder {
    public ApplicationContextModule appModule;

    public DatabaseModule databaseModule;

    public NetworkModule networkModule;

    public UtilModule utilModule;

    public Builder() {
    }

    /**
     * Returns this so that build() can be chained.
     */
    public Builder applicationModule(ApplicationContextModule contextModule) {
      this.appModule = contextModule;
      return this;
    }

    /**
     * Throws IllegalStateException through checkBuilderRequirement if applicationModule was never
     * called. Each call makes a new AppComponent, so two calls give two graphs with separate
     * provider caches.
     */
    public HiltViewModelBase build() {
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      if (databaseModule == null) {
        databaseModule = new DatabaseModule(5);
      }
      if (networkModule == null) {
        networkModule = new NetworkModule(4);
      }
      if (utilModule == null) {
        utilModule = new UtilModule(2);
      }
      // The constructor's argument order differs from the order of the fields above; network comes
      // before util.
      return new AppComponent(appModule, databaseModule, networkModule, utilModule);
    }
  }

  /**
   * A single class serves all five app-level bindings. get() builds the object chosen by id and
   * caches nothing itself, so callers must go through the wrapped provider fields to receive
   * shared instances.
   */
  public static final class SwitchProvider<T> implements Provider<T> {
    public final AppComponent appComponent;

    public final int id;

    public SwitchProvider(AppComponent appComponent, int id) {
      this.appComponent = appComponent;
      this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      // Any id outside 0 to 4 ends in an AssertionError carrying the id.
      switch (id) {
        case 0: // worker factory for com.telmerix.activityscheduler.dashboard.new_message_center.utils.MessageWorker
        // Case 0 returns a factory rather than a worker: each create call builds a new
        // MessageWorker with a new Repository from provideRepository.
        return (T) new WorkerAssistedFactory() {
          @Override
          public ListenableWorker create(Context context, WorkerParameters workerParams) {
            return new MessageWorker(context, workerParams, AppComponent.provideRepository(SwitchProvider.this.appComponent));
          }
        };

        case 1: // com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
        return (T) APIService.Companion.getInstance(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));

        case 2: // com.telmerix.activityscheduler.dashboard.new_message_center.model.MessageDatabase
        // Case 2 asks MessageDatabase.Companion for its database with the application Context;
        // messageDatabaseProvider caches the result.
        return (T) MessageDatabase.Companion.getDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));

        case 3: // com.telmerix.activityscheduler.dashboard.new_attendance.model.AttendanceDatabase
        return (T) AttendanceDatabase.Companion.getInstance(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));

        case 4: // app.service.MobileService
        return (T) new MobileService(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));

        // Reached only if a provider was constructed with an id that has no case.
        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Collects the Service before build(); the built ServiceComponent shares this builder's
   * appComponent.
   */
  public static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    public Service service;

    public final AppComponent appComponent;

    public ServiceComponentBuilder(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // checkNotNull throws a NullPointerException at once on a null service, before build() is
      // reached.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public dagger.hilt.android.components.ServiceComponent build() {
      // Throws IllegalStateException if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponent(appComponent, service);
    }
  }

  /**
   * Made by ViewModelComponentBuilder.build and consulted through getHiltViewModelMap. Its
   * providers are not cached, so each get() constructs a new view model and, for repository-backed
   * ones, a new repository; the app-level singletons underneath are still shared.
   */
  public static final class ViewModelComponent extends HiltWorkerBase {
    public final ViewModelComponent viewModelComponent = this;

    public final AppComponent appComponent;

    public final ActivityRetainedComponent activityRetainedComponent;

    public Provider<AdminSelectTeamViewModel> adminSelectTeamViewModelProvider;

    public Provider<AttendanceViewModel> attendanceViewModelProvider;

    public Provider<DatePickerViewModel> datePickerViewModelProvider;

    public Provider<DirectMessageChatViewModel> directMessageChatViewModelProvider;

    public Provider<DirectMessageContactsViewModel> directMessageContactsViewModelProvider;

    public Provider<MessageCenterViewModel> messageCenterViewModelProvider;

    public Provider<MessageReportViewModel> messageReportViewModelProvider;

    public Provider<ReportFragmentViewModel> reportFragmentViewModelProvider;

    public Provider<ReportSharedViewModel> reportSharedViewModelProvider;

    public Provider<SelectVNNTeamViewModel> selectVNNTeamViewModelProvider;

    public Provider<SubscriptionViewModel> subscriptionViewModelProvider;

    public ViewModelComponent(AppComponent appComponent,
        ActivityRetainedComponent activityRetainedComponent, SavedStateHandle savedStateHandle) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;


      initialize(savedStateHandle);

    }

    /**
     * Ids 0 to 10 follow the order of the keys in getHiltViewModelMap and the cases in the nested
     * SwitchProvider. The id decides what a provider builds, so changing one list without the
     * others hands out the wrong type under a key. For example, id 9 reaches case 9, which builds
     * SelectVNNTeamViewModel.
     */
    private void initialize(final SavedStateHandle savedStateHandle) {
      this.adminSelectTeamViewModelProvider = new SwitchProvider<AdminSelectTeamViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 0);
      this.attendanceViewModelProvider = new SwitchProvider<AttendanceViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 1);
      this.datePickerViewModelProvider = new SwitchProvider<DatePickerViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 2);
      this.directMessageChatViewModelProvider = new SwitchProvider<DirectMessageChatViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 3);
      this.directMessageContactsViewModelProvider = new SwitchProvider<DirectMessageContactsViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 4);
      this.messageCenterViewModelProvider = new SwitchProvider<MessageCenterViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 5);
      this.messageReportViewModelProvider = new SwitchProvider<MessageReportViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 6);
      this.reportFragmentViewModelProvider = new SwitchProvider<ReportFragmentViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 7);
      this.reportSharedViewModelProvider = new SwitchProvider<ReportSharedViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 8);
      this.selectVNNTeamViewModelProvider = new SwitchProvider<SelectVNNTeamViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 9);
      this.subscriptionViewModelProvider = new SwitchProvider<SubscriptionViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 10);
    }

    /**
     * Returns a new map on each call, built from the same eleven providers.
     */
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap(
    ) {
      // The keys must match the names listed in ActivityComponent.getHiltInternalFactoryFactory one for one; a
      // view model named there without an entry here cannot be created through this map. The
      // capacity of 11 equals the number of entries put below.
      MapBuilder mapBuilder = MapBuilder.newMapBuilder(11);
      mapBuilder.put("com.telmerix.activityscheduler.dashboard.new_attendance.common.AdminSelectTeamViewModel", adminSelectTeamViewModelProvider);
      mapBuilder.put("com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceViewModel", attendanceViewModelProvider);
      mapBuilder.put("com.telmerix.activityscheduler.dashboard.new_attendance.common.DatePickerViewModel", datePickerViewModelProvider);
      mapBuilder.put("com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatViewModel", directMessageChatViewModelProvider);
      mapBuilder.put("com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsViewModel", directMessageContactsViewModelProvider);
      mapBuilder.put("com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterViewModel", messageCenterViewModelProvider);
      mapBuilder.put("com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportViewModel", messageReportViewModelProvider);
      mapBuilder.put("com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel", reportFragmentViewModelProvider);
      mapBuilder.put("com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportSharedViewModel", reportSharedViewModelProvider);
      mapBuilder.put("com.telmerix.activityscheduler.newpv.common.vnn.SelectVNNTeamViewModel", selectVNNTeamViewModelProvider);
      mapBuilder.put("com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionViewModel", subscriptionViewModelProvider);
      // LazyClassKeyMap lets lookups by Class match the string keys by class name, so the
      // view-model classes are not loaded when the map is built.
      return LazyClassKeyMap.of(mapBuilder.build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Always empty: no view model here is registered with assisted arguments.
      return Collections.emptyMap();
    }

    /**
     * Builds a new attendance Repository on each call from the shared APIService and attendance
     * database plus new SetupSettings and UserSettings. The view models in cases 0, 1, 7 and 8
     * therefore each receive their own Repository.
     */
    public static com.telmerix.activityscheduler.dashboard.new_attendance.model.Repository provideAttendanceRepository(
        ViewModelComponent viewModelComponent) {
      APIService service = viewModelComponent.appComponent.apiServiceProvider.get();
      AttendanceDatabase database = viewModelComponent.appComponent.attendanceDatabaseProvider.get();
      AttendanceBookDao dao = database.getAttendanceBookDao();
      // The DAO is checked before the settings objects are created, so a null DAO stops
      // construction with this message.
      Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
      SetupSettings setupSettings = new SetupSettings(ApplicationContextModule_ProvideContextFactory.provideContext(viewModelComponent.appComponent.appModule));
      UserSettings userSettings = new UserSettings(ApplicationContextModule_ProvideContextFactory.provideContext(viewModelComponent.appComponent.appModule));
      return new com.telmerix.activityscheduler.dashboard.new_attendance.model.Repository(service, dao, setupSettings, userSettings);
    }

    /**
     * Picks the view model to build by id; this component and appComponent are kept so the cases
     * can reach the repository helpers and the app-level providers.
     */
    public static final class SwitchProvider<T> implements Provider<T> {
      public final AppComponent appComponent;

      public final ViewModelComponent viewModelComponent;

      public final int id;

      public SwitchProvider(AppComponent appComponent,
          ActivityRetainedComponent activityRetainedComponent,
          ViewModelComponent viewModelComponent, int id) {
        this.appComponent = appComponent;
        this.viewModelComponent = viewModelComponent;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // No case caches its result; every get() returns a new instance.
        switch (id) {
          case 0: // com.telmerix.activityscheduler.dashboard.new_attendance.common.AdminSelectTeamViewModel

          return (T) new AdminSelectTeamViewModel(ViewModelComponent.provideAttendanceRepository(viewModelComponent));

          case 1: // com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceViewModel

          return (T) new AttendanceViewModel(ViewModelComponent.provideAttendanceRepository(viewModelComponent));

          case 2: // com.telmerix.activityscheduler.dashboard.new_attendance.common.DatePickerViewModel

          // DatePickerViewModel, like MessageReportViewModel in case 6, is built with no
          // dependencies.
          return (T) new DatePickerViewModel();

          case 3: // com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatViewModel

          // Cases 3, 4, 5 and 10 each receive a new message Repository from the app-level helper,
          // sharing only its APIService and database.
          return (T) new DirectMessageChatViewModel(AppComponent.provideRepository(appComponent));

          case 4: // com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsViewModel

          return (T) new DirectMessageContactsViewModel(AppComponent.provideRepository(appComponent));

          case 5: // com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterViewModel

          return (T) new MessageCenterViewModel(AppComponent.provideRepository(appComponent));

          case 6: // com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportViewModel

          return (T) new MessageReportViewModel();

          case 7: // com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel

          return (T) new ReportFragmentViewModel(ViewModelComponent.provideAttendanceRepository(viewModelComponent));

          case 8: // com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportSharedViewModel

          return (T) new ReportSharedViewModel(ViewModelComponent.provideAttendanceRepository(viewModelComponent));

          case 9: { // com.telmerix.activityscheduler.newpv.common.vnn.SelectVNNTeamViewModel

          // The only case that uses MobileService. It comes from the cached app-level provider, so
          // every SelectVNNTeamViewModel shares one MobileService, paired with a new SetupSettings
          // in a new ActivityAdapter.
          MobileService mobileService = viewModelComponent.appComponent.utilsProvider.get();
          SetupSettings setupSettings = new SetupSettings(ApplicationContextModule_ProvideContextFactory.provideContext(viewModelComponent.appComponent.appModule));
          return (T) new SelectVNNTeamViewModel(new ActivityAdapter(mobileService, setupSettings));
          }

          case 10: // com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionViewModel

          return (T) new SubscriptionViewModel(AppComponent.provideRepository(appComponent));

          // Any id outside 0 to 10 ends in an AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects a SavedStateHandleHolder before build(). The holder is only checked for presence, and
   * the component is then constructed from appComponent alone.
   */
  public static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    public final AppComponent appComponent;

    public ActivityRetainedComponentBuilder(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public SavedStateHandleHolder savedStateHandleHolder;

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
      // A null holder fails here with a NullPointerException rather than later in build().
      this.savedStateHandleHolder = Preconditions.checkNotNull(holder);
      return this;
    }

    @Override
    public dagger.hilt.android.components.ActivityRetainedComponent build() {
      // Throws IllegalStateException if savedStateHandleHolder(...) was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponent(appComponent);
    }
  }

  /**
   * Collects the Fragment. The component it builds keeps the activity and retained-component
   * references passed in here, so it shares their view-model setup.
   */
  public static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    public final AppComponent appComponent;

    public final ActivityRetainedComponent activityRetainedComponent;

    public Fragment fragment;

    public final ActivityComponent activityComponent;

    public FragmentComponentBuilder(AppComponent appComponent,
        ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public dagger.hilt.android.components.FragmentComponent build() {
      // Throws IllegalStateException if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponent(appComponent, activityRetainedComponent, activityComponent, fragment);
    }
  }

  /**
   * Collects the Activity. build() passes along the retained component it was created with, so
   * activities built from one retained component share its lifecycle provider.
   */
  public static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public final AppComponent appComponent;

    public final ActivityRetainedComponent activityRetainedComponent;

    public Activity activity;

    public ActivityComponentBuilder(AppComponent appComponent,
        ActivityRetainedComponent activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public dagger.hilt.android.components.ActivityComponent build() {
      // Throws IllegalStateException if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponent(appComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Both the constructor and injectFirebaseService have empty bodies, so this component supplies
   * no fields to the messaging service.
   */
  public static final class ServiceComponent extends HiltServiceBase {
    public ServiceComponent(AppComponent appComponent, Service service) {
    }

    @Override
    public void injectFirebaseService(ASFirebaseMessagingService firebaseService) {
    }
  }

  /**
   * Asks its ActivityComponent for the view-model factory, so fragments use the same key list and
   * builder as their activity. Its inject, bind and visit methods have empty bodies and set no
   * fields on the fragments.
   */
  public static final class FragmentComponent extends HiltComponentBase {
    public final ActivityComponent activityComponent;

    public FragmentComponent(AppComponent appComponent,
        ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent,
        Fragment fragmentParam) {
      this.activityComponent = activityComponent;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call produces a new factory from the activity component; nothing is stored here.
      return activityComponent.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(AdminSelectTeamFragment selectTeamFragment) {
    }

    @Override
    public void inject(AttendanceFragment attendanceFragment) {
    }

    @Override
    public void inject(DatePickerDialogFragment datePickerDialog) {
    }

    @Override
    public void injectChatFragment(DirectMessageChatFragment chatFragment) {
    }

    @Override
    public void injectContactsFragment(DirectMessageContactsFragment contactsFragment) {
    }

    @Override
    public void injectListFragment(DirectMessageListFragment listFragment) {
    }

    @Override
    public void bind(MessageCenterMainFragment messageCenterMainFragment) {
    }

    @Override
    public void bind(MessageCreateFragment messageCreateFragment) {
    }

    @Override
    public void bind(MessageDetailFragment messageDetailFragment) {
    }

    @Override
    public void bind(MessageListFragment messageListFragment) {
    }

    @Override
    public void bind(MessageSettingsFragment messageSettingsFragment) {
    }

    @Override
    public void inject(MessageReportFragment messageReportFragment) {
    }

    @Override
    public void injectReportDetailFragment(ReportDetailFragment reportDetailFragment) {
    }

    @Override
    public void injectReportFilterFragment(ReportFilterFragment reportFilterFragment) {
    }

    @Override
    public void visit(ReportFragment reportFragment) {
    }

    @Override
    public void visit(ReportListFragment reportListFragment) {
    }

    @Override
    public void visit(ReportStudentFragment reportStudentFragment) {
    }

    @Override
    public void visit(ReportWithEventFragment reportWithEventFragment) {
    }

    @Override
    public void inject(SubscriptionListFragment subscriptionListFragment) {
    }
  }

  /**
   * One per retained-activity scope. It holds the cached lifecycle provider and creates
   * ActivityComponentBuilders that point back to it.
   */
  public static final class ActivityRetainedComponent extends HiltFragmentBase {
    public final AppComponent appComponent;

    public final ActivityRetainedComponent activityRetainedComponent = this;

    public Provider lifecycleProvider;

    public ActivityRetainedComponent(AppComponent appComponent) {
      this.appComponent = appComponent;

      initialize();

    }

    /**
     * The lifecycle provider is wrapped in DoubleCheck unless it already is one, matching the app-level
     * bindings.
     */
    private void initialize() {
      Provider lifecycle = new SwitchProvider<>(appComponent, activityRetainedComponent, 0);
      // The result is cached, so getActivityRetainedLifecycle returns the same
      // RetainedLifecycleImpl on every call for this component.
      this.lifecycleProvider = DoubleCheck.provider(lifecycle);
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder(
    ) {
      // Each call returns a new builder tied to this retained component.
      return new ActivityComponentBuilder(appComponent, activityRetainedComponent);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle(
    ) {
      // The cast requires the object produced by the nested SwitchProvider to be an ActivityRetainedLifecycle.
      return (ActivityRetainedLifecycle) lifecycleProvider.get();
    }

    /**
     * Its constructor keeps none of its arguments, and get() builds a new RetainedLifecycleImpl
     * whatever id it was given.
     */
    public static final class SwitchProvider<T> implements Provider<T> {
      public SwitchProvider(AppComponent appComponent,
          ActivityRetainedComponent activityRetainedComponent, int id) {
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        return (T) new RetainedLifecycleImpl();
      }
    }
  }

  /**
   * Per-activity component. Its main job is producing the view-model factory, and it creates
   * FragmentComponentBuilders that point back to it.
   */
  public static final class ActivityComponent extends HiltActivityBase {
    public final AppComponent appComponent;

    public final ActivityRetainedComponent activityRetainedComponent;

    public final ActivityComponent activityComponent = this;

    public ActivityComponent(AppComponent appComponent,
        ActivityRetainedComponent activityRetainedComponent, Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;


    }

    /**
     * On each call it builds the set of view-model class names this activity may create and pairs
     * it with a new ViewModelComponentBuilder. The names must match the keys in
     * ViewModelComponent.getHiltViewModelMap, because the builder produces the component whose map
     * supplies the providers.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      Application application = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule));
      // Throws a NullPointerException with this message if no Application can be obtained from the
      // context.
      Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
      // The capacity of 11 equals the number of names added below.
      ArrayList list = new ArrayList<>(11);
      list.add("com.telmerix.activityscheduler.dashboard.new_attendance.common.AdminSelectTeamViewModel");
      list.add("com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceViewModel");
      list.add("com.telmerix.activityscheduler.dashboard.new_attendance.common.DatePickerViewModel");
      list.add("com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatViewModel");
      list.add("com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsViewModel");
      list.add("com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterViewModel");
      list.add("com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportViewModel");
      list.add("com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel");
      list.add("com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportSharedViewModel");
      list.add("com.telmerix.activityscheduler.newpv.common.vnn.SelectVNNTeamViewModel");
      list.add("com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionViewModel");
      // With eleven names the third branch is taken, giving an unmodifiable HashSet; a name listed
      // twice would collapse to one entry here.
      Set set = list.isEmpty() ? Collections.emptySet()
          : list.size() == 1 ? Collections.singleton(list.get(0))
          : Collections.unmodifiableSet(new HashSet<>(list));
      ViewModelComponentBuilder viewModelComponentBuilder = new ViewModelComponentBuilder(appComponent, activityRetainedComponent);
      Map<String, Boolean> keys = new java.util.HashMap<>();
      // Each name becomes a key mapped to true; the set's iteration order does not matter because
      // the result is a map.
      for (Object name : set) {
        keys.put((String) name, true);
      }
      // The map is wrapped in LazyClassKeyMap so that class lookups match these string keys by
      // name.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(LazyClassKeyMap.of(keys), viewModelComponentBuilder);
    }

    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder(
    ) {
      // Each call returns a new builder tied to this activity component.
      return new FragmentComponentBuilder(appComponent, activityRetainedComponent, activityComponent);
    }

    /**
     * These inject methods have empty bodies and set no fields on the activities.
     */
    @Override
    public void injectDashboard(DashboardActivity dashboardActivity) {
    }

    @Override
    public void inject(AttendanceActivity attendanceActivity) {
    }

    @Override
    public void injectActivity(MessageCenterActivity messageActivity) {
    }

    /**
     * A SavedStateHandle must be set before build(). The lifecycle passed to viewModelLifecycle is
     * only checked for null, and ViewModelComponent never receives it.
     */
    public static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
      public final AppComponent appComponent;

      public final ActivityRetainedComponent activityRetainedComponent;

      public SavedStateHandle savedStateHandleHolder;

      public ViewModelComponentBuilder(AppComponent appComponent,
          ActivityRetainedComponent activityRetainedComponent) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        // A null handle fails here with a NullPointerException.
        this.savedStateHandleHolder = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        Preconditions.checkNotNull(viewModelLifecycle);
        return this;
      }

      @Override
      public dagger.hilt.android.components.ViewModelComponent build() {
        // Throws IllegalStateException if savedStateHandle(...) was never called.
        Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandle.class);
        return new ViewModelComponent(appComponent, activityRetainedComponent, savedStateHandleHolder);
      }
    }
  }
}
