package cn.evlador.zibtype

import org.json.JSONArray
import org.json.JSONObject

private fun JSONObject.string(key: String, fallback: String = ""): String = optString(key, fallback)

private fun JSONObject.array(key: String): JSONArray = optJSONArray(key) ?: JSONArray()

private fun JSONObject.objectValue(key: String): JSONObject = optJSONObject(key) ?: JSONObject()

private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }

private fun JSONArray.strings(): List<String> = (0 until length()).map { optString(it) }.filter { it.isNotBlank() }

private fun JSONArray.values(): List<Any> = (0 until length()).mapNotNull { opt(it) }

private fun JSONObject.intValues(): Map<String, Int> = keys().asSequence().associateWith { optInt(it) }

private fun JSONObject.stringValues(): Map<String, String> = keys().asSequence().associateWith { optString(it) }

private fun Boolean.formValue(): String = if (this) "1" else "0"
