/*
 * Names the installation states a core package can be in.
 */
package cn.evlador.zibtype

enum class CoreInstallState {
  NOT_INSTALLED,
  DOWNLOADING,
  INSTALLED,
  UPDATE_AVAILABLE,
  ERROR,
}
