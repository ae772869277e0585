/*
 * Sealed load status; covariant out T lets the Nothing-typed Loading and Failed fit any
 * LoadState<T>.
 */
package cn.evlador.zibtype

sealed interface LoadState<out T> {
    data object Loading : LoadState<Nothing>
    data class Ready<T>(val value: T) : LoadState<T>
    data class Failed(val message: String) : LoadState<Nothing>
}
