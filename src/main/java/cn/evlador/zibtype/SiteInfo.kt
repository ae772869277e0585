package cn.evlador.zibtype

/**
 * What discovery tells the app about the site: its name, the home page's modules and shortcuts,
 * the dock, the features it offers and the settings of its category, community and account parts.
 */
data class SiteInfo(
    val name: String,
    val description: String = "",
    val modules: List<HomeModule> = emptyList(),
    val shortcuts: List<AppShortcut> = emptyList(),
    val dock: List<DockItem> = emptyList(),
    val features: AppFeatures = AppFeatures(),
    val categoryModule: CategoryModule? = null,
    val communityModule: CommunityModule = CommunityModule(),
    val auth: AccountAuthSettings = AccountAuthSettings(),
)
