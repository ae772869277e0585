/*
 * Immutable membership record with value equality: active flag, level, expire number and lifetime
 * flag.
 */
package cn.evlador.zibtype

data class VipMembership(
    val active: Boolean,
    val level: Int,
    val expire: Long,
    val lifetime: Boolean,
)
