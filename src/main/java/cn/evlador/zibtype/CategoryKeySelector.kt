package cn.evlador.zibtype

// Maps a category to its key, using "all" when none is selected
internal object CategoryKeySelector : (AppCategory?) -> String {
    /**
     * A null category and one whose key is "all" give the same result.
     */
    override fun invoke(category: AppCategory?) = category?.let(AppCategory::key) ?: "all"
}
