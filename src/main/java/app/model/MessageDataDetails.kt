/*
 * Bundles one message with a list of Group objects so they travel together.
 */
package app.model

data class MessageDataDetails(
    val messageData: MessageData,
    val groups: List<Group>
)
