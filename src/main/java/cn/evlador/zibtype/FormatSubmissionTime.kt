package cn.evlador.zibtype

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A site time in seconds as "yyyy-MM-dd HH:mm" in local time; 0 (no time) gives "". */
internal fun formatSubmissionTime(time: Long): String =
    if (time <= 0L) "" else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(time * 1000L))
