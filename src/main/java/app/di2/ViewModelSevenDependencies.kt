/*
 * Builds a MessageViewModel for Koin from seven unqualified bindings resolved through the Scope
 * passed in. Every input, including MessageListViewModel and RoleListViewModel, is fetched by
 * class like any other binding, so each goes through its own definition first. The
 * ParametersHolder is ignored.
 */
package app.di2

import app.repository2.MessageCenterRepository
import app.repository2.NotificationHandler
import app.repository2.PreferenceStore
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import app.message.MessageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.contacts.actions.GetMessageUseCase
import app.contacts.actions.HasRightUseCase
import app.contacts.actions.MessageListViewModel
import app.contacts.actions.RoleListViewModel

    internal object ViewModelSevenDependencies :
        Lambda<MessageViewModel>(2), Function2<Scope, ParametersHolder, MessageViewModel> {
        public override fun invoke(viewModel: Scope, it: ParametersHolder): MessageViewModel {
            // Argument names do not always match the requested type: getMessagesUseCase takes
            // MessageListViewModel, archiveMessageUseCase takes GetMessageUseCase,
            // notificationPlayer takes NotificationHandler and getUsedRoles takes
            // RoleListViewModel. Changing a binding's type means editing the class passed here,
            // not the argument name. Lookups run top to bottom; for example, if
            // NotificationHandler is unbound, the fifth lookup throws after the first four have
            // resolved and no MessageViewModel is built.
            return MessageViewModel(
                getMessagesUseCase = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(MessageListViewModel::class.java),
                    parameters = null
                ),
                archiveMessageUseCase = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(GetMessageUseCase::class.java),
                    parameters = null
                ),
                messageRepository = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(MessageCenterRepository::class.java),
                    parameters = null
                ),
                preferencesRepository = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(PreferenceStore::class.java),
                    parameters = null
                ),
                notificationPlayer = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(NotificationHandler::class.java),
                    parameters = null
                ),
                hasRight = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(HasRightUseCase::class.java),
                    parameters = null
                ),
                getUsedRoles = viewModel.get(
                    qualifier = null,
                    clazz = Reflection.getOrCreateKotlinClass(RoleListViewModel::class.java),
                    parameters = null
                )
            )
        }
    }
