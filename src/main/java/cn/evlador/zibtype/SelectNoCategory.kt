/*
 * Clears the category selection by passing null to select.
 */
package cn.evlador.zibtype

private fun selectNoCategory(
    select: (AppCategory?) -> Unit,
) {
    select(null)
}
