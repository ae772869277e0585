package cn.evlador.zibtype

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import coil.request.ImageRequest

/**
 * The image model of a site media address that only its account may see (draft attachments,
 * submission media): the request carries the signed-in account's token.
 */
@Composable
fun authenticatedMediaModel(url: String): Any {
    val context = LocalContext.current
    return remember(url) {
        val token = SiteStore(context).accessToken
        ImageRequest.Builder(context).data(url).apply { if (token.isNotBlank()) addHeader("Authorization", "Bearer $token") }.build()
    }
}
