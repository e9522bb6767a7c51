package app.di2

import ui.alarm.actuator.AdminActuatorViewModel
import app.actuator.usecase.CreateActuatorUseCase
import app.actuator.usecase.DeleteActuatorUseCase
import app.actuator.usecase.GetActuatorAlarmsUseCase
import app.actuator.usecase.GetActuatorGroupsUseCase
import app.actuator.usecase.GetActuatorTagsUseCase
import app.actuator.usecase.GetAdminActuatorUseCase
import app.actuator.usecase.UpdateActuatorGroupsUseCase
import app.actuator.usecase.UpdateActuatorUseCase
import app.contacts.actions.GetNfcEventStatusUseCase
import app.contacts.actions.GetPersonByNameUseCase
import app.contacts.actions.GroupListViewModel
import app.contacts.actions.LocationSearchByIdViewModel
import app.contacts.actions.LocationSearchViewModel2
import app.contacts.actions.LocationSetupViewModel
import app.contacts.actions.NfcEventViewModel2
import app.contacts.actions.TagViewModel
import app.repository2.ContactRepository
import app.repository2.LocalStorageRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import org.koin.core.scope.Scope
import yi.a_2

/* Definition of view model for AdminActuatorViewModel */
internal object AdminActuatorViewModelDefinition : Function2<Scope, a_2, AdminActuatorViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: a_2
    ): AdminActuatorViewModel {
        // Twenty dependencies are passed positionally, so their order must match the
        // AdminActuatorViewModel constructor exactly. Several are other view models (TagViewModel,
        // LocationSetupViewModel, GroupListViewModel, LocationSearchViewModel2,
        // LocationSearchByIdViewModel, NfcEventViewModel2) resolved as ordinary scope entries, so
        // each needs its own registration here. Every call resolves all twenty, and a missing
        // binding for any one fails the whole construction.
        return AdminActuatorViewModel(
            scope.get(ContactRepository::class, null, null),
            scope.get(GetActuatorTagsUseCase::class, null, null),
            scope.get(GetActuatorGroupsUseCase::class, null, null),
            scope.get(UpdateActuatorGroupsUseCase::class, null, null),
            scope.get(DeleteActuatorUseCase::class, null, null),
            scope.get(CreateActuatorUseCase::class, null, null),
            scope.get(UpdateActuatorUseCase::class, null, null),
            scope.get(GetAdminActuatorUseCase::class, null, null),
            scope.get(GetNfcEventStatusUseCase::class, null, null),
            scope.get(TagViewModel::class, null, null),
            scope.get(LocationSetupViewModel::class, null, null),
            scope.get(GroupListViewModel::class, null, null),
            scope.get(GetActuatorAlarmsUseCase::class, null, null),
            scope.get(LocationSearchViewModel2::class, null, null),
            scope.get(LocationSearchByIdViewModel::class, null, null),
            scope.get(PreferenceStore::class, null, null),
            scope.get(NfcEventViewModel2::class, null, null),
            scope.get(LocalStorageRepository::class, null, null),
            scope.get(GetPersonByNameUseCase::class, null, null),
            scope.get(PictureRepository::class, null, null)
        )
    }
}
