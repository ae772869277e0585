/*
 * Index-based key function: takes the item at an index and applies the per-item key.
 */
package cn.evlador.zibtype

class SearchScreenIndexKey(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
