/*
 * Holds a query string and a category string, both empty by default.
 */
package cn.evlador.zibtype

data class FeedFilter(val query: String = "", val category: String = "")
