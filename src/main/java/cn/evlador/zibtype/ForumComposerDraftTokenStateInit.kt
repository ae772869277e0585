/*
 * Each call yields a new String Compose state seeded with a random token.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.UUID

internal object ForumComposerDraftTokenStateInit : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        val uuid = UUID.randomUUID().toString()
        // The token is android_topic_ followed by the UUID's 32 hex digits, with its hyphens
        // removed.
        return mutableStateOf("android_topic_${uuid.replace("-", "")}")
    }
}
