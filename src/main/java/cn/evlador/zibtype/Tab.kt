package cn.evlador.zibtype

/**
 * Top-level private, so only code in this file can use it.
 */
private enum class Tab {
    Home,
    Categories,
    Community,
    Account,
}
