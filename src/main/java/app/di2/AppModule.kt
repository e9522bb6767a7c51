package app.di2

import app.message2.AccessViewModel
import actuator.ActuatorGroupsUseCase
import actuator.ActuatorLabelsUseCase
import actuator.ActuatorStatusUseCase
import actuator.ActuatorTagsUseCase
import actuator.CreateActuatorUseCase
import actuator.DeleteActuatorUseCase
import actuator.GetActuatorByIdUseCase
import actuator.GetActuatorsUseCase
import actuator.SearchActuatorsUseCase
import actuator.UpdateActuatorUseCase
import app.actuator.ActuatorsViewModel
import ui.alarm.actuator.AdminActuatorViewModel
import resident.admin.AdminResidentViewModel
import alarm.CancelAlarmUseCase
import alarm.FilterAlarmsUseCase
import alarm.GetAlarmCountUseCase
import alarm.GetAlarmDetailUseCase
import alarm.GetAlarmHistoryUseCase
import alarm.GetAlarmTypesUseCase
import alarm.GetAlarmsUseCase
import alarm.MuteAlarmUseCase
import alarm.ObserveAlarmsUseCase
import alarm.ReleaseAlarmUseCase
import alarm.SortAlarmsUseCase
import alarm.TakeAlarmUseCase
import alarm.TransferAlarmUseCase
import alarmhistory.AlarmHistoryViewModel
import alarmlist.AlarmListViewModel
import ch.nornetor.data.local.ArchAppDatabase
import ch.nornetor.data.local.ConfigDatabase
import app.message2.MessageComposeViewModel
import contact.ContactLabelUseCase
import contact.ContactPhoneUseCase
import contact.ContactPictureUseCase
import contact.ContactRefreshUseCase
import contact.ContactSelectionUseCase
import contact.ContactSyncUseCase
import contact.DeleteContactUseCase
import contact.GetContactByIdUseCase
import contact.GetContactDetailUseCase
import contact.GetContactFilterUseCase
import contact.GetContactListUseCase
import contact.GetContactStatusUseCase
import contact.GetContactTypesUseCase
import contact.GetContactsByTypeUseCase
import contact.NameFormatter
import contact.SaveContactUseCase
import contact.SearchContactsUseCase
import contact.UpdateContactUseCase
import app.contact2.ContactViewModel
import contacts.ContactListViewModel
import app.contacts2.ContactsViewModel
import app.groupselection2.DoNotDisturbViewModel
import emergency.EmergencyAlarmViewModel
import ui.groupselection.GroupViewModel
import evrenia.EvreNiaViewModel
import app.contacts.icons.HasRightViewModel
import app.labels.LabelViewModel
import app.animation.LanguageViewModel
import login.LoginViewModel
import app.galvoto.GalvoToViewModel
import main.MainViewModel
import app.mapper.AccessRightMapper
import app.mapper.ActuatorMapper
import app.mapper.AdminActuatorMapper
import app.mapper.AdminContactMapper
import app.mapper.AdminResidentMapper
import app.mapper.AdminStaffMapper
import app.mapper.AdminVisitorMapper
import app.mapper.AlarmMapper
import app.mapper.AlarmSettingsMapper
import mapper.CallMapper
import app.mapper.CommunicationMapper
import mapper.ContactMapper
import mapper.EnumMapper
import app.mapper.GroupMapper
import app.mapper.LabelMapper
import app.mapper.LocationMapper
import app.mapper.MessageMapper
import mapper.NfcEventMapper
import app.mapper.NotificationMapper
import mapper.PersonMapper
import app.mapper.PhoneNumberMapper
import app.mapper.PictureMapper
import mapper.RadioMapper
import mapper.ReportMapper
import mapper.ResidentMapper
import mapper.RightMapper
import app.mapper.RoleMapper
import app.mapper.ScheduleMapper
import mapper.SessionMapper
import mapper.SiteMapper
import app.mapper.SmartwatchMapper
import app.mapper.StaffDataMapper
import mapper.StaffMapper
import app.mapper.TagMapper
import mapper.UnitMapper
import mapper.UserMapper
import mapper.VisitorMapper
import message.MessageViewModel
import app.network.ApiClient
import app.contacts.actions.NfcEventViewModel
import app.repository2.NotificationHandler
import app.repository2.NotificationParser
import ongoingcall.viewmodel.OngoingCallViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import organisation.GetDepartmentsUseCase
import organisation.GetLocationsUseCase
import organisation.GetProvidersUseCase
import organisation.GetServicesUseCase
import organisation.GetShiftsUseCase
import organisation.GetTeamsUseCase
import app.password.PasswordViewModel
import permission.HasPermissionUseCase
import app.persons.PersonViewModel
import app.login.phone.PhoneListViewModel
import app.repository2.PreferenceStore
import app.ui.profile.EditProfilePictureViewModel
import app.repository2.AdminActuatorRepository
import app.repository2.AdminContactRepository
import app.repository2.AdminResidentRepository
import app.repository2.AdminStaffRepository
import app.repository2.AdminVisitorRepository
import app.repository2.AlarmListRepository
import app.repository2.AlarmSiteRepository
import app.repository2.AuthRepository
import app.repository2.CommunicationRepository
import app.repository2.CommunicationStatusRepository
import repository.ConnectionRepository
import app.repository2.ContactPagingRepository
import app.repository2.LocalStorageRepository
import app.repository2.MessageCenterRepository
import app.repository2.PictureRepository
import app.repository2.RadioRepository
import app.repository2.ReportRepository
import app.repository2.SettingsRepository
import app.repository2.SiteConfigRepository
import app.repository2.SiteRepository
import app.repository2.StaffRepository
import app.repository2.UserRepository
import app.localisation.ResidentsViewModel
import app.admin.viewmodel.ProfileRightsViewModel
import app.rooms.RoomsViewModel
import app.repository2.UserSessionRepository
import app.referent.SiteContactsViewModel
import site.SiteViewModel
import app.login.siteselection.SiteSelectionViewModel
import staff.CreateStaffUseCase
import staff.DeleteStaffUseCase
import staff.GetStaffByIdUseCase
import staff.GetStaffGroupsUseCase
import staff.GetStaffLabelsUseCase
import staff.GetStaffListUseCase
import staff.GetStaffPhonesUseCase
import staff.GetStaffPictureUseCase
import staff.GetStaffRolesUseCase
import staff.GetStaffStatusUseCase
import staff.SaveStaffPictureUseCase
import staff.SearchStaffUseCase
import staff.UpdateStaffUseCase
import stafflogin.StaffLoginViewModel
import staffsearch.StaffSearchViewModel
import telecom.CallAudioStateSource
import resident.access.AccessRightsUseCase
import usecase.AcknowledgeAlarmUseCase
import resident.access.AdminResidentDeleteUseCase
import resident.access.AdminResidentListUseCase
import resident.access.AdminResidentRemoveUseCase
import resident.access.AdminResidentStatusUseCase
import resident.access.AdminResidentUnitsUseCase
import resident.access.AdminResidentUpdateUseCase
import resident.access.AdminResidentUseCase
import app.contacts.actions.AreRightsGrantedUseCase
import usecase.ChangePasswordUseCase
import usecase.CloseAlarmUseCase
import app.contacts.actions.ContactDisplayNameUseCase
import app.contacts.actions.ContactableFilterUseCase
import usecase.GetAlarmSettingsUseCase
import app.contacts.actions.GetAlarmUseCase
import usecase.GetCommunicationStatusUseCase
import app.contacts.actions.GetContactableByPhoneUseCase
import app.contacts.actions.GetEnumValueUseCase
import usecase.GetGroupsUseCase
import usecase.GetLabelsUseCase
import app.contacts.actions.GetMessageUseCase
import app.contacts.actions.GetNfcEventStatusUseCase
import app.contacts.actions.GetNfcEventsUseCase
import usecase.GetNotificationsUseCase
import app.contacts.actions.GetPersonsUseCase
import usecase.GetReportUseCase
import app.contacts.actions.GetResidentUseCase
import usecase.GetRolesUseCase
import usecase.GetSitesUseCase
import usecase.GetSmartwatchesUseCase
import usecase.GetStaffUseCase
import usecase.GetTagsUseCase
import usecase.GetUnitsUseCase
import usecase.GetUserUseCase
import app.contacts.actions.HasRightUseCase
import app.contacts.actions.HasRightsUseCase
import app.contacts.actions.IsAlarmClosableUseCase
import app.contacts.actions.IsSelfContactUseCase
import usecase.LoginUseCase
import usecase.LogoutUseCase
import resident.access.ResidentAccessListUseCase
import resident.access.ResidentByIdForAdminUseCase
import resident.access.ResidentByIdUseCase
import resident.access.ResidentUnitsUseCase
import app.contacts.actions.RightsMonitorUseCase
import app.contacts.actions.RightsSyncUseCase
import usecase.SaveAlarmSettingsUseCase
import usecase.SearchLocationsUseCase
import usecase.SelectSiteUseCase
import usecase.SendMessageUseCase
import usecase.SendReportUseCase
import usecase.StartCallUseCase
import visitor.CreateVisitorUseCase
import app.visitor.DeleteVisitorUseCase
import app.visitor.GetVisitorAccessUseCase
import visitor.GetVisitorByIdUseCase
import app.visitor.GetVisitorStatusUseCase
import visitor.GetVisitorsUseCase
import visitor.SaveVisitorAccessUseCase
import app.visitor.SearchVisitorsUseCase
import app.visitor.UpdateVisitorUseCase
import app.visitor2.VisitorDetailViewModel
import app.visitor.ui.VisitorSearchViewModel

object AppModule {
    val appModule = module {
        // A single gives one shared instance per Koin container, built lazily on first request.
        // Every class that injects ApiClient or any of the repositories and mappers below shares
        // that instance and its state. None of these constructors take arguments, so the order of
        // declaration does not affect resolution.
        single { ApiClient() }
        single { PreferenceStore() }
        single { PhoneNumberMapper() }
        single { AdminActuatorRepository() }
        single { AdminContactRepository() }
        single { AdminResidentRepository() }
        single { AdminVisitorRepository() }
        single { AlarmListRepository() }
        single { AlarmSiteRepository() }
        single { AdminStaffRepository() }
        single { AuthRepository() }
        single { CommunicationRepository() }
        single { CommunicationStatusRepository() }
        single { ConnectionRepository() }
        single { ContactPagingRepository() }
        single { LocalStorageRepository() }
        single { MessageCenterRepository() }
        single { PictureRepository() }
        single { RadioRepository() }
        single { ReportRepository() }
        single { SiteConfigRepository() }
        single { SettingsRepository() }
        single { SiteRepository() }
        single { StaffRepository() }
        single { UserRepository() }
        // NotificationHandler is a single, so any state it keeps is shared by every class that
        // injects it for the whole lifetime of the container.
        single { NotificationHandler() }

        // Main database and the DAOs taken from it
        single(named("DATABASE")) { ArchAppDatabase.getInstance(androidContext()) }
        // The DAOs are factories. Each injection asks the single database for its DAO again, so no
        // DAO object is cached here. The database itself stays one instance per Koin container. A
        // typo in the qualifier string here would look for a different, unregistered definition.
        factory { get<ArchAppDatabase>(named("DATABASE")).alarmDao() }
        factory { get<ArchAppDatabase>(named("DATABASE")).alarmEventDao() }
        factory { get<ArchAppDatabase>(named("DATABASE")).contactDao() }
        factory { get<ArchAppDatabase>(named("DATABASE")).settingDao() }
        factory { get<ArchAppDatabase>(named("DATABASE")).residentDao() }
        factory { get<ArchAppDatabase>(named("DATABASE")).groupDao() }
        factory { get<ArchAppDatabase>(named("DATABASE")).enumDao() }
        factory { get<ArchAppDatabase>(named("DATABASE")).messageDao() }
        factory { get<ArchAppDatabase>(named("DATABASE")).labelDao() }
        factory { get<ArchAppDatabase>(named("DATABASE")).staffDao() }
        factory { get<ArchAppDatabase>(named("DATABASE")).locationDao() }

        // Database kept across sessions
        single(named("PERSISTENTDATABASE")) { ConfigDatabase.getInstance(androidContext()) }
        // The configDao is a factory like the DAOs above. It resolves the qualified ConfigDatabase
        // on every injection and does not hold its own reference.
        factory { get<ConfigDatabase>(named("PERSISTENTDATABASE")).configDao() }

        // UserSessionRepository is a single like the other repositories, so one session object is
        // shared app-wide. Anything it holds stays in memory until the container is stopped or the
        // object clears itself.
        single { UserSessionRepository() }
        // The mappers are singles. Sharing one instance is only sound while each mapper keeps no
        // per-call state, because all callers use the same object.
        single { ScheduleMapper() }
        single { ActuatorMapper() }
        single { AdminActuatorMapper() }
        single { AdminContactMapper() }
        single { AlarmSettingsMapper() }
        single { SiteMapper() }
        single { UserMapper() }
        single { SmartwatchMapper() }
        single { CallMapper() }
        single { ContactMapper() }
        single { StaffMapper() }
        single { NfcEventMapper() }
        single { PictureMapper() }
        single { GroupMapper() }
        single { StaffDataMapper() }
        single { AdminResidentMapper() }
        single { NotificationMapper() }
        single { TagMapper() }
        single { ResidentMapper() }
        single { AdminStaffMapper() }
        single { CommunicationMapper() }
        single { VisitorMapper() }
        single { UnitMapper() }
        single { PersonMapper() }
        single { AccessRightMapper() }
        single { AdminVisitorMapper() }
        single { RoleMapper() }
        single { ReportMapper() }
        single { MessageMapper() }
        single { RightMapper() }
        single { AlarmMapper() }
        single { LabelMapper() }
        single { SessionMapper() }
        single { EnumMapper() }
        single { LocationMapper() }
        single { RadioMapper() }
        // NotificationParser is registered as a single next to the mappers, so every caller shares
        // one parser instance.
        single { NotificationParser() }

        // Factories build a new instance on every injection. Two classes that each inject
        // CallAudioStateSource, or any use case below, get separate objects that share no state.
        // State that must be shared belongs in the singles above.
        factory { CallAudioStateSource() }
        // Each use case is declared once by its concrete type. Declaring the same type again in
        // this or another loaded module would replace or clash with this definition, depending on
        // the container's override setting.
        factory { ContactSyncUseCase() }
        factory { AdminResidentDeleteUseCase() }
        factory { GetUserUseCase() }
        factory { ResidentUnitsUseCase() }
        factory { GetStaffUseCase() }
        factory { AdminResidentRemoveUseCase() }
        factory { SelectSiteUseCase() }
        factory { HasRightUseCase() }
        factory { GetNfcEventsUseCase() }
        factory { RightsSyncUseCase() }
        factory { GetSmartwatchesUseCase() }
        factory { AcknowledgeAlarmUseCase() }
        factory { GetNotificationsUseCase() }
        factory { GetAlarmUseCase() }
        factory { GetResidentUseCase() }
        factory { GetUnitsUseCase() }
        factory { GetEnumValueUseCase() }
        factory { ContactDisplayNameUseCase() }
        factory { LoginUseCase() }
        factory { LogoutUseCase() }
        factory { SaveAlarmSettingsUseCase() }
        factory { GetAlarmSettingsUseCase() }
        factory { CloseAlarmUseCase() }
        factory { GetContactableByPhoneUseCase() }
        factory { AdminResidentUnitsUseCase() }
        factory { ResidentByIdUseCase() }
        factory { ResidentAccessListUseCase() }
        factory { SendReportUseCase() }
        factory { GetReportUseCase() }
        factory { GetTagsUseCase() }
        factory { SearchLocationsUseCase() }
        factory { ObserveAlarmsUseCase() }
        factory { GetAlarmsUseCase() }
        factory { ReleaseAlarmUseCase() }
        factory { CancelAlarmUseCase() }
        factory { MuteAlarmUseCase() }
        factory { FilterAlarmsUseCase() }
        factory { GetCommunicationStatusUseCase() }
        factory { IsSelfContactUseCase() }
        factory { TakeAlarmUseCase() }
        factory { AccessRightsUseCase() }
        factory { GetAlarmHistoryUseCase() }
        factory { GetMessageUseCase() }
        factory { GetAlarmDetailUseCase() }
        factory { TransferAlarmUseCase() }
        factory { SortAlarmsUseCase() }
        factory { ContactPhoneUseCase() }
        factory { ContactSelectionUseCase() }
        factory { GetContactStatusUseCase() }
        factory { ContactLabelUseCase() }
        factory { ContactPictureUseCase() }
        factory { ContactableFilterUseCase() }
        factory { DeleteContactUseCase() }
        factory { GetContactsByTypeUseCase() }
        factory { GetContactTypesUseCase() }
        factory { GetContactDetailUseCase() }
        factory { UpdateContactUseCase() }
        factory { GetContactByIdUseCase() }
        factory { SearchContactsUseCase() }
        factory { HasRightsUseCase() }
        factory { AdminResidentStatusUseCase() }
        factory { AreRightsGrantedUseCase() }
        factory { RightsMonitorUseCase() }
        factory { GetLabelsUseCase() }
        factory { SendMessageUseCase() }
        factory { DeleteStaffUseCase() }
        factory { GetStaffListUseCase() }
        factory { GetStaffByIdUseCase() }
        factory { SearchStaffUseCase() }
        factory { UpdateStaffUseCase() }
        factory { CreateStaffUseCase() }
        factory { GetStaffGroupsUseCase() }
        factory { GetStaffPictureUseCase() }
        factory { GetStaffPhonesUseCase() }
        factory { GetStaffStatusUseCase() }
        factory { ContactRefreshUseCase() }
        factory { ResidentByIdForAdminUseCase() }
        factory { CreateVisitorUseCase() }
        factory { GetVisitorsUseCase() }
        factory { GetVisitorByIdUseCase() }
        factory { DeleteVisitorUseCase() }
        factory { GetVisitorAccessUseCase() }
        factory { UpdateVisitorUseCase() }
        factory { SaveVisitorAccessUseCase() }
        factory { SearchVisitorsUseCase() }
        factory { GetVisitorStatusUseCase() }
        factory { GetSitesUseCase() }
        factory { GetPersonsUseCase() }
        factory { StartCallUseCase() }
        // NameFormatter is a factory, so each consumer gets its own formatter instance.
        factory { NameFormatter() }
        factory { SaveContactUseCase() }
        factory { GetContactListUseCase() }
        factory { GetContactFilterUseCase() }
        factory { GetAlarmTypesUseCase() }
        factory { GetAlarmCountUseCase() }
        factory { GetStaffRolesUseCase() }
        factory { SaveStaffPictureUseCase() }
        factory { GetStaffLabelsUseCase() }
        factory { ChangePasswordUseCase() }
        factory { ActuatorStatusUseCase() }
        factory { CreateActuatorUseCase() }
        factory { ActuatorLabelsUseCase() }
        factory { ActuatorGroupsUseCase() }
        factory { DeleteActuatorUseCase() }
        factory { GetActuatorByIdUseCase() }
        factory { GetActuatorsUseCase() }
        factory { SearchActuatorsUseCase() }
        factory { UpdateActuatorUseCase() }
        factory { AdminResidentUpdateUseCase() }
        factory { AdminResidentListUseCase() }
        factory { ActuatorTagsUseCase() }
        factory { GetDepartmentsUseCase() }
        factory { GetServicesUseCase() }
        factory { GetProvidersUseCase() }
        factory { GetLocationsUseCase() }
        factory { GetGroupsUseCase() }
        factory { GetShiftsUseCase() }
        factory { GetTeamsUseCase() }
        factory { IsAlarmClosableUseCase() }
        factory { AdminResidentUseCase() }
        factory { GetRolesUseCase() }
        factory { GetNfcEventStatusUseCase() }
        // HasPermissionUseCase is the last factory. Any use case added later still needs its own
        // declaration here before it can be injected.
        factory { HasPermissionUseCase() }

        // The viewModel definitions are created through the Android ViewModel machinery. An
        // instance is kept by its ViewModelStoreOwner, so it survives configuration changes and is
        // cleared when that owner is finished. Requests from the same owner get the same instance,
        // and different owners get different ones.
        viewModel { MainViewModel() }
        viewModel { LoginViewModel() }
        viewModel { AlarmListViewModel() }
        viewModel { AlarmHistoryViewModel() }
        viewModel { ActuatorsViewModel() }
        viewModel { DoNotDisturbViewModel() }
        viewModel { PasswordViewModel() }
        viewModel { SiteViewModel() }
        viewModel { ResidentsViewModel() }
        viewModel { PhoneListViewModel() }
        viewModel { SiteSelectionViewModel() }
        viewModel { VisitorSearchViewModel() }
        viewModel { VisitorDetailViewModel() }
        viewModel { ContactViewModel() }
        viewModel { SiteContactsViewModel() }
        viewModel { ContactListViewModel() }
        viewModel { LabelViewModel() }
        viewModel { MessageViewModel() }
        viewModel { AccessViewModel() }
        viewModel { MessageComposeViewModel() }
        viewModel { GalvoToViewModel() }
        viewModel { PersonViewModel() }
        viewModel { RoomsViewModel() }
        viewModel { EditProfilePictureViewModel() }
        viewModel { AdminActuatorViewModel() }
        viewModel { StaffSearchViewModel() }
        viewModel { GroupViewModel() }
        viewModel { ProfileRightsViewModel() }
        // OngoingCallViewModel follows the same rule, so two screens with different owners each
        // hold their own call state.
        viewModel { OngoingCallViewModel() }
        viewModel { EvreNiaViewModel() }
        viewModel { AdminResidentViewModel() }
        viewModel { LanguageViewModel() }
        viewModel { ContactsViewModel() }
        viewModel { HasRightViewModel() }
        viewModel { EmergencyAlarmViewModel() }
        viewModel { StaffLoginViewModel() }
        // Every screen-level ViewModel must have a definition in this block. Requesting one that
        // is not declared fails at resolution time, not at compile time.
        viewModel { NfcEventViewModel() }
    }
}
