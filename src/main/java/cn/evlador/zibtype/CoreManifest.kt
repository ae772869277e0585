/*
 * Holds the fetched core list, stamped by default with its construction time in milliseconds.
 */
package cn.evlador.zibtype

data class CoreManifest(
  val cores: List<CorePackage>,
  val fetchedAt: Long = System.currentTimeMillis(),
)
