package cn.evlador.zibtype

private fun SelectNoCategory(
    select: (AppCategory?) -> Unit,
) {
    // Null is the "all categories" choice, like the leading card.
    select(null)
}
