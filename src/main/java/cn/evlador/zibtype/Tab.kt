package cn.evlador.zibtype

/**
 * The four pages of the app's root; the dock switches between them.
 */
internal enum class Tab {
    Home,
    Categories,
    Community,
    Account,
}
