package pl.valtalia.gomobile.util.arguments

/**
 * An Intent argument that may be null.
 */
abstract class ActivityNullableArgumentDelegate<T> : BaseActivityArgumentDelegate<T>()
