package cn.evlador.zibtype

import android.app.Application
import android.net.Uri

internal suspend fun AppViewModel.createMoment(images: List<Uri>, content: String, done: (String) -> Unit) {
    runCatching {
        // Only the first 9 images are uploaded, one after another; any failed upload stops the
        // moment from being created.
        val image_urls = images.take(9).map { uri ->
            api.uploadMomentImage(uri, getApplication<Application>().contentResolver)
        }
        api.createMoment(content, image_urls)
    }.onSuccess {
        done("动态已发布")
        openMoments()
    }.onFailure {
        done(it.message ?: "动态发布失败")
    }
}
