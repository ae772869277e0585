/*
 * Holds one page of resources with the total, page count and facet filters.
 */
package cn.evlador.zibtype

data class PokedexResourceCatalog(
    val items: List<PokedexResource>,
    val total: Int,
    val page: Int,
    val pages: Int,
    val filters: List<PokedexFacet>,
)
