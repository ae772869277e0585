/*
 * Maps a WalletLog to its id, for use as a stable item key.
 */
package cn.evlador.zibtype

internal val WalletLogIdKey = { log: WalletLog -> log.id }
