/*
 * Copies the view model's update state, replacing progress and message with each reported download
 * percent.
 */
package cn.evlador.zibtype

internal class DownloadProgressListener(
    private val model: AppViewModel,
) : (Int) -> Unit {
    override fun invoke(percent: Int) {
        model._appUpdate.value = model._appUpdate.value.copy(
            progress = percent,
            message = "正在下载更新包 $percent%",
        )
    }
}
