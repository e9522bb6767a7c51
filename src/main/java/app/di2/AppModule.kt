/*
 * Declares the app's Koin dependency graph as one module, where each entry tells Koin how to build
 * a type, either from a named definition value or from an inline lambda whose get() calls resolve
 * constructor arguments by their parameter types. Singles are built once per container and shared,
 * factories are rebuilt on every request, and viewModel entries are held by the requesting
 * ViewModelStoreOwner. Declaring the module builds nothing. Each instance is made when it is first
 * requested, so the order of entries does not decide build order; only the type lookups link them.
 */
package app.di2

import app.licence.GetLicenceStateUseCase
import app.main.MainFragmentViewModel
import androidx.room.RoomDatabase
import app.contacts.actions.AlarmHandlingViewModel
import app.contacts.actions.AreRightsGrantedUseCase
import app.contacts.actions.GetMessageUseCase
import app.contacts.actions.HasRightUseCase
import app.contacts.actions.HasRightsUseCase
import app.contacts.actions.LocationSearchViewModel2
import app.contacts.actions.MessageViewModel
import app.contacts.actions.NfcEventViewModel2
import di.VisitorDetailViewModelDefinition
import app.alarm.NotificationPlayerApp
import app.alarm.EmergencyAlarmDialog
import app.galvoto.PhotoMailViewModel
import app.repository2.NotificationHandler
import di.AccessViewModelDefinition
import app.contacts.actions.RightsMonitorUseCase
import app.login.phone.PhoneListViewModel
import app.mapper.AccessRightMapper
import app.mapper.CommunicationMapper
import app.mapper.PictureMapper
import app.mapper.TagMapper
import app.repository.AdminContactRepository as AdminContactDataRepository
import app.repository.HistoryDataRepository
import app.repository.LabelDataRepository
import app.repository.RightDataRepository
import app.repository2.AdminContactRepository
import app.repository.EnumDataRepository
import app.repository2.LabelRepository
import app.repository2.LocalStorageRepository
import app.repository2.MessageRepository
import app.repository2.PreferenceStore
import app.repository2.RightRepository
import app.visitor.GetAdminVisitorByIdUseCase
import app.visitor.GetVisitorListUseCase
import ch.nornetor.data.local.ArchAppDatabase
import di.AlarmFetchViewModelDefinition
import di.AlarmListViewModelDefinition
import di.CallAudioNotifierDefinition
import di.CommunicationSendViewModelDefinition
import di.ConfigRepositoryDefinition
import di.GetPersonsUseCaseDefinition
import di.LabelDetailLoaderDefinition
import di.LabelRefresherDefinition
import di.LocationSetupViewModelDefinition
import di.ProfileRepositoryDefinition
import di.RadioRepositoryDefinition
import di.ResidentSearchViewModelDefinition
import di.AdminResidentViewModelDefinition
import di.AdminResidentUnitsUseCaseDefinition
import resident.access.ResidentByIdForAdminUseCase
import resident.access.AdminResidentUpdateUseCase
import resident.access.AdminResidentDeleteUseCase
import di.ScheduleMapperDefinition
import di.SmartwatchDataRepositoryDefinition
import di.StaffDataMapperDefinition
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import usecase.CanLoginUseCase
import usecase.CanPartnerLoginUseCase
import usecase.ServerIsStoppedUseCase
import app.contacts.filter.CanCreateUsersUseCase
import app.contacts.filter.ContactFilterListener

object AppModule {
    /**
     * module { } only collects definitions. They take effect once this value is handed to Koin at
     * start-up, and every androidContext() call inside needs the Android context to have been
     * given to Koin at that start, or building that entry throws.
     */
    val appModule = module {
        // A single gives one shared instance per Koin container, built lazily on first request.
        // Every class that injects ApiClient or any of the repositories and mappers below shares
        // that instance and its state.
        single(definition = SingleDefG3)
        // The explicit type argument registers this instance under PreferenceStore, so injectors
        // must ask for PreferenceStore to get it.
        single<PreferenceStore>(definition = PreferenceStoreDefinition)
        // bind adds app.util.AppExecutors as a second lookup type for the same definition, so a
        // request for either type returns the one shared instance.
        single(definition = SingleDefF5) bind app.util.AppExecutors::class
        single(definition = AppModuleDefinition16)
        // Registered only as LocalStorageRepository, so a request for EnumDataRepository itself
        // finds no definition here.
        single<LocalStorageRepository> {
            // Each get() resolves one constructor parameter by its declared type when the single
            // is first built. If any of those four types has no definition in a loaded module,
            // that first request fails rather than start-up.
            EnumDataRepository(
                get(),
                get(),
                get(),
                get()
            )
        }
        single(definition = AdminActuatorRepositoryDefinition)
        single(definition = SessionServiceDefinition)
        single(definition = SettingsRepositoryDefinition)
        single(definition = SingleDefD6)
        single(definition = SingleDefE7)
        single(definition = SingleTenDependencies)
        single(definition = RepositoryBundleFactory)
        single(definition = RadioRepositoryDefinition)
        single(definition = SingleDefF6)
        single(definition = SingleDefD7)
        single(definition = SingleTwoDependenciesAlpha)
        single(definition = SingleTwoDependenciesBravo)
        single(definition = UseCaseSingletonDefinition)
        single(definition = NetworkServiceFactory)
        single(definition = ContextDataSourceFactory)
        single<LabelRepository> {
            LabelDataRepository(
                get(),
                get(),
                get(),
                get()
            )
        }
        // HistoryDataRepository is reachable only through the MessageRepository type, and both its
        // arguments are resolved by type in the same way.
        single<MessageRepository> { HistoryDataRepository(get(), get()) }
        single(definition = SingleThreeDependencies)
        single(definition = AlarmListRepositoryDefinition)
        single(definition = AlarmRepositoryDefinition)
        single(definition = AppModuleDefinition07)
        // One player instance is shared for the life of the container. It is built from the
        // context Koin was started with, not from any Activity.
        single<NotificationHandler> { NotificationPlayerApp(androidContext()) }
        single(definition = ContextNetworkFactory)
        single(definition = DualDependencySingletonDefinition)
        single(definition = NetworkInfoProviderDefinition)
        single(definition = SingleDefE6)
        single(definition = SingleNineDependencies)
        single(definition = ProfileRepositoryDefinition)
        single(definition = SmartwatchDataRepositoryDefinition)
        single(definition = AccountServiceDefinition)
        single(definition = StorageSingletonDefinition)
        single<RightRepository> {
            RightDataRepository(
                get(),
                get(),
                get()
            )
        }
        // The interface comes from app.repository2, and the implementation from app.repository is
        // imported under the alias AdminContactDataRepository because both share the simple name
        // AdminContactRepository. Injectors ask for the repository2 interface and receive this
        // single.
        single<AdminContactRepository> {
            AdminContactDataRepository(
                get(),
                get(),
                get()
            )
        }

        // The mappers are singles. Sharing one instance is only sound while each mapper keeps no
        // state between calls.
        single(definition = AppModuleDefinition25)
        single(definition = EmptyServiceFactory)
        single(definition = EmptySingletonDefinition)
        single(definition = SingleNoDependenciesAlpha)
        single(definition = SingleNoDependenciesBravo)
        single(definition = SingleStoreDefinition)
        single(definition = StaffDataMapperDefinition)
        single(definition = SingleDefF3)
        single(definition = AppModuleDefinition29)
        single(definition = CachedServiceFactory)
        // The four mappers here take no constructor arguments, so building them never triggers
        // other lookups.
        single { AccessRightMapper() }
        single { CommunicationMapper() }
        single { PictureMapper() }
        single { TagMapper() }
        single(definition = AdminResidentMapperFactory)
        single(definition = AdminStaffMapperDefinition)
        single(definition = AlarmMapperDefinition)
        single(definition = SingleDefE8)
        single(definition = SingleDefG0)
        single(definition = SingleSevenDependencies)
        single(definition = ScheduleMapperDefinition)
        single(definition = MessageMapperDefinition)

        // Main database and the DAOs taken from it
        single(named("DATABASE")) { ArchAppDatabase.getInstance(androidContext()) } bind RoomDatabase::class
        // The DAOs are factories. Each injection asks the single database for its DAO again, so no
        // DAO object is cached here. The database itself stays one instance per Koin container.
        factory(definition = FactoryDefE5)
        factory(definition = DatabaseDaoFactory)
        factory(definition = AppModuleDefinition06)
        factory(definition = FactoryDefD5)
        factory(definition = AppModuleDefinition15)
        factory(definition = AppModuleDefinition24)
        factory(definition = DatabaseKeyFactory)
        factory(definition = DatabaseQueryFactory)
        factory(definition = DatabaseDaoSupplierDefinition)
        factory(definition = TagDaoFactory)
        factory(definition = DatabaseDaoFactoryDefinition)

        // Database kept across sessions
        single(named("PERSISTENTDATABASE"), definition = ConfigDatabaseSingletonDefinition)
        // As a factory, each request builds a new repository object, so any fields it holds are
        // not shared between injectors.
        factory(definition = ConfigRepositoryDefinition)

        // Use cases: a factory builds a fresh instance on every get(), with no ViewModelStore
        // scoping.
        // One relay, shared by the in-call service (its producer) and the call screen's view model.
        single(definition = CallAudioNotifierDefinition)
        factory(definition = EmptyModelFactory)
        factory(definition = SingleDependencyFactoryDefinition)
        factory(definition = TripleDependencyFactoryDefinition)
        factory(definition = SessionFactoryDefinition)
        factory(definition = AppModuleDefinition08)
        factory(definition = ProviderFactoryDefinition)
        factory(definition = LocationListViewModelDefinition)
        factory(definition = LocationSearchViewModelDefinition)
        // Although this is a view model, it is registered with factory. Each get() gives a new
        // object that no ViewModelStore retains, so it is not kept across configuration changes
        // and each injector holds its own.
        factory { LocationSearchViewModel2(get()) }
        // These login, server and rights use cases take one argument each, resolved by type. They
        // are rebuilt on every request, so they carry no state from one caller to the next.
        factory { CanLoginUseCase(get()) }
        factory { CanPartnerLoginUseCase(get()) }
        factory { ServerIsStoppedUseCase(get()) }
        factory { HasRightUseCase(get()) }
        factory { HasRightsUseCase(get()) }
        factory { AreRightsGrantedUseCase(get()) }
        factory { RightsMonitorUseCase(get()) }
        factory(definition = FactoryDefD8)
        factory(definition = AppModuleDefinition17)
        factory(definition = AppModuleDefinition18)
        factory(definition = AppModuleDefinition26)
        factory(definition = ContactableFilterUseCaseFactory)
        factory(definition = FactoryOneDependencyBravo)
        factory(definition = ApiClientFactoryDefinition)
        factory(definition = AppModuleDefinition02)
        factory(definition = AppModuleDefinition11)
        factory(definition = AppModuleDefinition20)
        factory(definition = RepositoryFactoryDefinition)
        factory(definition = LabelIdLoaderDefinition)
        factory(definition = LabelDetailLoaderDefinition)
        factory(definition = LabelRefresherDefinition)
        factory(definition = FactoryOneDependencyAlpha)
        factory(definition = HelperFactoryDefinition)
        factory(definition = AlarmFetchViewModelDefinition)
        factory(definition = FactoryOneDependencyIndia)
        factory(definition = AlarmSettingsViewModelDefinition)
        factory(definition = CommunicationStatusViewModelDefinition)
        factory(definition = FactoryOneDependencyDelta)
        factory(definition = FactoryDefE3)
        factory(definition = LocationSetupViewModelDefinition)
        factory(definition = FactoryDefE)
        factory(definition = FactoryOneDependencyJuliet)
        factory(definition = TagViewModelFactory)
        factory(definition = AppModuleDefinition09)
        factory(definition = RadioTagViewModelFactory)
        factory(definition = FactoryDefD1)
        factory(definition = FactoryDefE1)
        factory(definition = FactoryDefE2)
        factory(definition = FactoryDefF1)
        factory(definition = FactoryDefF2)
        factory(definition = FactoryDefG1)
        factory(definition = FactoryDefG2)
        factory(definition = FactoryOneDependencyGolf)
        factory(definition = FactoryOneDependencyKilo)
        factory(definition = RepositoryDefinitionZ0)
        // Both use cases here are built fresh on each get(). Their single argument is resolved
        // from whichever definition matches its parameter type.
        factory { GetAdminVisitorByIdUseCase(get()) }
        factory { GetMessageUseCase(get()) }
        factory(definition = AlarmSettingsListViewModelDefinition)
        factory(definition = CallStatusViewModelDefinition)
        factory(definition = FactoryDefF)
        factory(definition = FactoryDefG)
        factory(definition = GetPersonByNameUseCaseFactory)
        factory(definition = NfcEventViewModelFactory)
        factory(definition = NfcRadioViewModelFactory)
        factory(definition = PersonListViewModelDefinition)
        factory(definition = ConfigWrapperFactory)
        factory(definition = FactoryDefD3)
        factory(definition = FactoryOneDependencyCharlie)
        factory(definition = FactoryOneDependencyEcho)
        factory(definition = FactoryTwoDependenciesDelta)
        factory(definition = ProfileUseCaseDefinition)
        factory(definition = RoleListViewModelDefinition)
        factory(definition = AlarmListViewModelDefinition)
        factory(definition = CommunicationSendViewModelDefinition)
        factory(definition = GetPersonsUseCaseDefinition)
        factory(definition = ResidentSearchViewModelDefinition)
        // MessageViewModel is built through factory, so two screens that inject it get separate
        // instances, with no lifecycle-bound retention.
        factory { MessageViewModel(get()) }
        factory {
            // A factory view model with three type-resolved arguments. Each request creates a new
            // instance that is not owned by any ViewModelStoreOwner.
            AlarmHandlingViewModel(
                get(),
                get(),
                get()
            )
        }
        factory { GetVisitorListUseCase(get()) }

        // The viewModel definitions are created through the Android ViewModel machinery. An
        // instance is kept by its ViewModelStoreOwner, so it survives configuration changes and is
        // cleared when that owner is finished.
        viewModel(definition = TripleDependencyViewModelDefinition)
        viewModel(definition = DualDependencyViewModelDefinition)
        viewModel(definition = StateViewModelDefinition)
        // The third argument is the context Koin was started with, so the view model holds no
        // reference to the requesting Activity through this parameter.
        viewModel { PhoneListViewModel(get(), get(), androidContext()) }
        viewModel(definition = PasswordViewModelDefinition)
        viewModel(definition = QuadDependencyViewModelDefinition)
        viewModel(definition = SingleDependencyViewModelDefinition)
        viewModel(definition = ViewModelDefG4)
        viewModel(definition = ViewModelOneDependencyBravo)
        viewModel(definition = ViewModelSevenDependencies)
        viewModel(definition = ProfileViewModelDefinition)
        viewModel(definition = AccessViewModelDefinition)
        viewModel(definition = EditPasswordViewModelDefinition)
        viewModel(definition = DoNotDisturbViewModelDefinition)
        viewModel(definition = PairDependencyViewModelDefinition)
        viewModel(definition = ViewModelFiveDependencies)
        viewModel(definition = AlarmHistoryViewModelFactory)
        // These four use cases live in app.staff.usecase (singular). Classes with the same simple
        // names in app.staff.usecases further down are distinct types, so both sets are registered
        // without clashing.
        factory { app.staff.usecase.GetAdminStaffUseCase(get()) }
        factory { app.staff.usecase.UpdateStaffBaseInfosUseCase(get()) }
        factory { app.staff.usecase.UpdateStaffPasswordUseCase(get()) }
        factory { app.staff.usecase.UpdateStaffPictureIdUseCase(get()) }
        // Definition values and inline lambdas mix freely. Placing viewModel, factory and single
        // entries side by side here does not change how any of them is resolved.
        viewModel(definition = AppModuleDefinition05)
        factory { CanCreateUsersUseCase(get()) }
        factory { ContactFilterListener(get()) }
        viewModel(definition = AppModuleDefinition23)
        factory { GetLicenceStateUseCase(get()) }
        viewModel { MainFragmentViewModel(get()) }
        // As a single, one EmergencyAlarmDialog instance, built from the start-up context and two
        // type-resolved arguments, is returned to every injector for as long as the container
        // lives.
        single { EmergencyAlarmDialog(androidContext(), get(), get()) }
        factory(definition = ClientFactoryDefinition)
        viewModel { PhotoMailViewModel(get(), get(), get()) }
        // This single sits among factories, but it still yields one shared instance built on first
        // request.
        single(definition = ContextServiceFactory)
        // Built anew per request with the start-up context as its only input.
        factory { permission.HasPermissionUseCase(androidContext()) }
        viewModel(definition = AppModuleDefinition13)
        viewModel(definition = ViewModelOneDependencyAlpha)
        viewModel(definition = ViewModelDefD4)
        viewModel(definition = AdminResidentViewModelDefinition)
        factory(definition = FactoryOneDependencyLima)
        factory(definition = AppModuleDefinition27)
        factory(definition = AdminResidentUnitsUseCaseDefinition)
        factory(definition = DataSourceFactoryDefinition)
        factory(definition = ResidentAccessListUseCaseDefinition)
        factory(definition = FactoryOneDependencyFoxtrot)
        factory(definition = FactoryDefD2)
        // These three admin resident use cases take one type-resolved argument each and are
        // rebuilt on every request.
        factory { ResidentByIdForAdminUseCase(get()) }
        factory { AdminResidentUpdateUseCase(get()) }
        factory { AdminResidentDeleteUseCase(get()) }
        // Like the other factory-registered view models, each injection yields a separate
        // NfcEventViewModel2 that no ViewModelStore keeps.
        factory { NfcEventViewModel2(get()) }
        factory(definition = ServiceFactoryDefinition)
        viewModel(definition = ContactViewModelDefinition)
        viewModel(definition = LabelViewModelFactory)
        viewModel(definition = AppModuleDefinition14)
        viewModel(definition = SiteContactsViewModelFactory)
        viewModel(definition = ViewModelDefE4)
        factory(definition = SearchVisitorsUseCaseFactory)
        viewModel(definition = VisitorDetailViewModelDefinition)
        viewModel(definition = ViewModelDefF4)
        // These actuator use cases come from the usecases package, while GetActuatorsUseCase below
        // comes from usecase. The package names differ, so the types are distinct.
        factory { usecases.ArchiveActuatorUseCase(get()) }
        factory { usecases.CreateActuatorUseCase(get()) }
        factory { usecases.GetActuatorUseCase(get()) }
        factory { usecases.GetTagsUseCase(get()) }
        factory { usecases.UpdateBaseInfoUseCase(get()) }
        factory { usecases.UpdateGroupsUseCase(get()) }
        factory { usecases.UpdateLocationUseCase(get()) }
        factory { usecases.UpdateTagsUseCase(get()) }
        // A separate type from the usecases package entries above, resolved from its own single
        // argument.
        factory { usecase.GetActuatorsUseCase(get()) }
        viewModel(definition = AdminActuatorViewModelDefinition)
        viewModel(definition = ActuatorsViewModelDefinition)
        // NameFormatter takes no arguments, so each request builds a new, independent instance.
        factory { contact.NameFormatter() }
        factory { app.staff.usecases.ArchiveStaffUseCase(get()) }
        factory { app.staff.usecases.CreateStaffUseCase(get()) }
        // This GetAdminStaffUseCase is a different class from
        // app.staff.usecase.GetAdminStaffUseCase registered earlier. A consumer receives whichever
        // one its parameter type names.
        factory { app.staff.usecases.GetAdminStaffUseCase(get()) }
        factory { app.staff.usecases.GetStaffInfosUseCase(get()) }
        factory { app.staff.usecases.GetStaffRolesUseCase(get()) }
        factory { app.staff.usecases.GetStaffTagsUseCase(get()) }
        factory { app.staff.usecases.GetStaffAccessRightsUseCase(get()) }
        factory { app.staff.usecases.UpdateAdminStaffInfosUseCase(get()) }
        factory { app.staff.usecases.UpdateAdminStaffSettingsUseCase(get()) }
        factory { app.staff.usecases.UpdateStaffBaseInfosUseCase(get()) }
        factory { app.staff.usecases.UpdateStaffInfosUseCase(get()) }
        factory { app.staff.usecases.UpdateStaffRolesUseCase(get()) }
        factory { app.staff.usecases.UpdateStaffTagsUseCase(get()) }
        factory { app.staff.usecases.UpdateStaffAccessRightsUseCase(get()) }
        // Referenced by its fully qualified name, since StaffEditViewModelDefinition is not among
        // the imports. Like the other viewModel entries, its instance is held by the requesting
        // owner.
        viewModel(definition = di.StaffEditViewModelDefinition)
    }
}
