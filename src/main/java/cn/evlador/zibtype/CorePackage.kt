/*
 * Describes one installable core with download and checksum details. Optional text fields default
 * to empty strings, and runtime defaults to libretro.
 */
package cn.evlador.zibtype

data class CorePackage(
  val id: String,
  val system: RomSystem,
  val name: String,
  val version: String,
  val abi: String,
  val sizeBytes: Long,
  val url: String,
  val sha256: String,
  val license: String = "",
  val sourceUrl: String = "",
  val runtime: String = "libretro",
  val fileName: String = "",
)
