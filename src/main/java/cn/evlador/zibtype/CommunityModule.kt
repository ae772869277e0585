/*
 * Settings for a community section; every field has a default, so callers may supply any subset.
 */
package cn.evlador.zibtype

data class CommunityModule(
    val title: String = "社区板块",
    val subtitle: String = "选择感兴趣的板块，和训练师一起交流",
    val layout: String = "double",
    val randomCount: Int = 8,
    val showStats: Boolean = true
)
