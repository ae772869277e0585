/*
 * A content-type function that returns null for any item it is given.
 */
package cn.evlador.zibtype

val VipItemNoContentType: (Any?) -> Any? = { _ -> null }
