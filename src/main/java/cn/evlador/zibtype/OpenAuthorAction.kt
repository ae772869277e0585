/*
 * Closes the open post through the view model, then opens the author with that id.
 */
package cn.evlador.zibtype

internal class OpenAuthorAction(private val vm: AppViewModel) : (Int) -> Unit {
  override fun invoke(id: Int) {
    vm.closePost()
    vm.openAuthor(id)
  }
}
