/*
 * Builds a string key from a package's id and ABI joined by a hyphen, so id "a" with abi "b" gives
 * "a-b".
 */
package cn.evlador.zibtype

internal object CorePackageKey {
    operator fun invoke(pkg: CorePackage): String {
        return "${pkg.id}-${pkg.abi}"
    }
}
