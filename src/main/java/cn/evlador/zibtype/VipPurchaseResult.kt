/*
 * Pairs a message string with a UserProfile in one immutable value.
 */
package cn.evlador.zibtype

data class VipPurchaseResult(val message: String, val user: UserProfile)
