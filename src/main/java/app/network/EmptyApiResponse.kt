/*
 * Marks a success without a body, and only this module can create it.
 */
package app.network

class EmptyApiResponse<T> internal constructor() : ApiResponse<T>()
