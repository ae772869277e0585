/*
 * Immutable value grouping a page of PokemonCard items with paging counts, facet lists, versions,
 * the selected version and a sort string.
 */
package cn.evlador.zibtype

/**
 * generationPreviews is the only parameter with a default (an empty list), so callers may omit it;
 * version is the only nullable field.
 */
data class PokemonCatalog(
    val items: List<PokemonCard>,
    val total: Int,
    val page: Int,
    val pages: Int,
    val types: List<PokedexFacet>,
    val generations: List<PokedexFacet>,
    val generationPreviews: List<PokedexGeneration> = emptyList(),
    val versions: List<PokedexVersion>,
    val version: PokedexVersion?,
    val sort: String,
)
