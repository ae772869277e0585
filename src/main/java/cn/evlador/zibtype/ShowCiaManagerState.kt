package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Creates a fresh, initially hidden visibility state on each call.
internal val showCiaManagerState: () -> MutableState<Boolean> = { mutableStateOf(false) }
