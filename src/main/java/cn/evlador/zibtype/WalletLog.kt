/*
 * One wallet ledger entry, with money kept as server-formatted strings and created as a Long.
 */
package cn.evlador.zibtype

data class WalletLog(
    val id: Int,
    val kind: String,
    val amount: String,
    val points: Int,
    val balanceAfter: String,
    val reference: String,
    val description: String,
    val created: Long,
)
