/*
 * Maps a CiaInstallResult to its message text as a function value.
 */
package cn.evlador.zibtype

internal object CiaInstallResultMessage : (CiaInstallResult) -> CharSequence {
    override fun invoke(result: CiaInstallResult): CharSequence = result.message
}
