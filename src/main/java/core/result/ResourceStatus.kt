/*
 * Lists the three states a Resource can report: success, error or loading.
 */
package core.result

enum class ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
