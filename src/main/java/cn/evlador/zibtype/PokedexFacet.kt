/*
 * Pairs a string key with an integer count, compared by value.
 */
package cn.evlador.zibtype

data class PokedexFacet(val key: String, val count: Int)
