package cn.evlador.zibtype

/**
 * Singleton selector that returns a category's id, usable as a list key.
 */
internal object CategoryIdSelector : ((SubmissionCategory) -> Any) {
    override fun invoke(category: SubmissionCategory): Any = category.id
}
