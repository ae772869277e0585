/*
 * Key function that returns a resource's id, boxed as Any.
 */
package cn.evlador.zibtype

internal object ResourceIdKey : (PokedexResource) -> Any {
    override fun invoke(resource: PokedexResource): Any = resource.id
}
