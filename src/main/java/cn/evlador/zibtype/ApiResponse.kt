/*
 * Immutable pairing of an integer code with an org.json JSONObject, both required.
 */
package cn.evlador.zibtype

import org.json.JSONObject

data class ApiResponse(
    val code: Int,
    val json: JSONObject,
)
