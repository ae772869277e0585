package cn.evlador.zibtype

import kotlin.jvm.internal.Lambda

internal object OrderIdSelectorV2 : Lambda<Any>(1), (AppOrder) -> Any {
    /**
     * Returns the order's id as Any, so equal ids give equal results.
     */
    override fun invoke(it: AppOrder): Any = it.id
}
