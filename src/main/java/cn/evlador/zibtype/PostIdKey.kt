package cn.evlador.zibtype

/**
 * Keys posts by id. Two posts sharing an id would clash as lazy list keys.
 */
internal object PostIdKey : (PostSummary) -> Any {
    override fun invoke(it: PostSummary): Any {
      		return it.id
      	}
}
