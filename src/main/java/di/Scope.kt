/*
 * Three kinds a definition can take: Single, Factory or Scoped.
 */
package di

enum class Scope {
    Single, Factory, Scoped
}
