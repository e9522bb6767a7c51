package app.di2

import androidx.room.RoomDatabase
import app.repository.EnumDataRepository
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import ch.nornetor.data.local.ArchAppDatabase
import ch.nornetor.data.local.ConfigDatabase
import di.ConfigRepositoryDefinition
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

object AppModule {
    val appModule = module {
        // A single gives one shared instance per Koin container, built lazily on first request.
        // Every class that injects ApiClient or any of the repositories and mappers below shares
        // that instance and its state.
        single(definition = SingleDefG3)
        single<PreferenceStore>(definition = PreferenceStoreDefinition)
        single(definition = SingleDefF5)
        single(definition = AppModuleDefinition16)
        single<LocalStorageRepository> {
            EnumDataRepository(
                get(),
                get(),
                get(),
                get()
            )
        }

        // Main database and the DAOs taken from it
        single(named("DATABASE")) { ArchAppDatabase.getInstance(androidContext()) } bind RoomDatabase::class
        // The DAOs are factories. Each injection asks the single database for its DAO again, so no
        // DAO object is cached here. The database itself stays one instance per Koin container.
        factory(definition = DatabaseKeyFactory)

        // Database kept across sessions
        single(named("PERSISTENTDATABASE")) { ConfigDatabase.getInstance(androidContext()) }
        // The configDao is a factory like the DAOs above. It resolves the qualified ConfigDatabase
        // on every injection and does not hold its own reference.
        factory(definition = ConfigRepositoryDefinition)

        // The viewModel definitions are created through the Android ViewModel machinery. An
        // instance is kept by its ViewModelStoreOwner, so it survives configuration changes and is
        // cleared when that owner is finished.
        viewModel(definition = TripleDependencyViewModelDefinition)
    }
}
