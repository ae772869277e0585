/*
 * Exception carrying its message plus an integer status, which is zero when the caller omits it.
 */
package cn.evlador.zibtype

class ApiException(message: String, val status: Int = 0) : Exception(message)
