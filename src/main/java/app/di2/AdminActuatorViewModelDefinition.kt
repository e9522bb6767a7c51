/*
 * Assembles the AdminActuatorViewModel from twenty collaborators taken from a Koin Scope. They are
 * a contact repository, actuator and tag use cases, nested view models for tags, location setup
 * and search, groups and NFC events, and preference, local storage and picture stores. The object
 * is itself the definition function, so Koin calls invoke with the resolving scope and the
 * caller's parameters. No parameter is read, so every argument comes from type lookup alone.
 */
package app.di2

import ui.alarm.actuator.AdminActuatorViewModel
import usecases.ArchiveActuatorUseCase
import usecases.CreateActuatorUseCase
import usecases.GetActuatorUseCase
import usecases.GetTagsUseCase
import usecases.UpdateBaseInfoUseCase
import usecases.UpdateGroupsUseCase
import usecases.UpdateLocationUseCase
import usecases.UpdateTagsUseCase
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
import org.koin.core.parameter.ParametersHolder

/* Definition of view model for AdminActuatorViewModel */
internal object AdminActuatorViewModelDefinition : Function2<Scope, ParametersHolder, AdminActuatorViewModel> {
    /**
     * The ParametersHolder is ignored, so two requests made with different parameters get
     * identically wired view models.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): AdminActuatorViewModel {
        // Arguments are positional and follow the AdminActuatorViewModel constructor order.
        // Several of them are view models resolved from this same scope, so their definitions, and
        // everything those need in turn, must be registered there as well, or Koin throws here.
        return AdminActuatorViewModel(
            scope.get(ContactRepository::class, null, null),
            scope.get(CreateActuatorUseCase::class, null, null),
            scope.get(GetActuatorUseCase::class, null, null),
            scope.get(UpdateGroupsUseCase::class, null, null),
            scope.get(UpdateLocationUseCase::class, null, null),
            scope.get(UpdateBaseInfoUseCase::class, null, null),
            scope.get(GetTagsUseCase::class, null, null),
            scope.get(UpdateTagsUseCase::class, null, null),
            scope.get(GetNfcEventStatusUseCase::class, null, null),
            scope.get(TagViewModel::class, null, null),
            scope.get(LocationSetupViewModel::class, null, null),
            scope.get(GroupListViewModel::class, null, null),
            scope.get(ArchiveActuatorUseCase::class, null, null),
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
