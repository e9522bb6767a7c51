/*
 * Links one message id to one group id, each defaulting to -1 when not supplied.
 */
package app.model

data class MessageGroupData(
    val messageId: Int = -1,
    val groupId: Int = -1
)
