/*
 * Holds order counts for total, paid and pending, plus spending as text.
 */
package cn.evlador.zibtype

data class OrderSummary(val orders: Int, val paid: Int, val pending: Int, val spent: String)
