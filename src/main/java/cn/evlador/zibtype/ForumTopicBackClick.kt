/*
 * Forwards each invocation to the wrapped back callback.
 */
package cn.evlador.zibtype

class ForumTopicBackClick(private val back: () -> Unit) : () -> Unit {
    override fun invoke() {
        return back()
    }
}
