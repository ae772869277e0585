/*
 * Selector returning a user moment's id, for use as a list key.
 */
package cn.evlador.zibtype

internal object UserMomentIdSelector : (UserMoment) -> Any? {
    override fun invoke(moment: UserMoment) = moment.id
}
