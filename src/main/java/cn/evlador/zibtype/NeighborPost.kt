/*
 * Pairs a numeric id with a title as an immutable value.
 */
package cn.evlador.zibtype

data class NeighborPost(val id: Int, val title: String)
