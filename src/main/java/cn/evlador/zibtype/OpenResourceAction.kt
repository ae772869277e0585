/*
 * Callback with no arguments that passes the stored version id, kind and item id to open.
 */
package cn.evlador.zibtype

internal class OpenResourceAction(
    val open: (Int, String, Int) -> Unit,
    val versionId: Int,
    val kind: String,
    val item: PokedexResource,
) : () -> Unit {
    override fun invoke() {
        open(versionId, kind, item.id)
    }
}
