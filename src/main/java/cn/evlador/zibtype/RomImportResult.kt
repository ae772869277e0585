/*
 * Pairs the games an import produced with a count of ignored files.
 */
package cn.evlador.zibtype

data class RomImportResult(val games: List<RomGame>, val ignoredFiles: Int)
