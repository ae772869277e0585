package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Reads the installed 3DS titles again off the main thread (the CIA manager's refresh button). */
internal fun refreshCiaTitles(scope: CoroutineScope, manager: AzaharCiaManager, titles: MutableState<List<InstalledCiaTitle>>) {
    scope.launch { titles.value = withContext(Dispatchers.IO, InstalledTitlesLoader(manager)) }
}
