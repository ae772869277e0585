/*
 * Replaces the shared profile with a copy holding the new company, so readers recompose.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class CompanyChangeHandler(private val profile: MutableState<AuthorProfileSettings>) : (String) -> Unit {
    override fun invoke(value: String) { profile.value = profile.value.copy(company = value) }
}
