/*
 * Draws the signed-in user's header for the account list: avatar, name and level lines, a daily
 * check-in button and a link to account security, then a level progress bar and an optional
 * message line. Everything is drawn from the profile and callbacks given to the constructor.
 * Check-in results come back through the caller's notice state, which the same invoke reads, so
 * writing a message redraws the item.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * checkin receives a function that stores its result message. The caller decides when, or whether,
 * to call it. notice belongs to the caller.
 */
internal class AccountScreenItem(
    private val user: UserProfile,
    private val checkin: ((String) -> Unit) -> Unit,
    private val openSecurity: () -> Unit,
    private val notice: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 3.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            AsyncImage(user.avatar, "我的头像", modifier = Modifier.size(68.dp).clip(RoundedCornerShape(34.dp)).background(Color(0xffe9ebef)), contentScale = ContentScale.Crop)
            // Weight 1f gives the text column only the width left after the fixed-size button and
            // arrow, so a long name is cut with an ellipsis instead of pushing them off.
            Column(Modifier.padding(start = 13.dp).weight(weight = 1f), verticalArrangement = Arrangement.spacedBy(1.dp), horizontalAlignment = Alignment.Start) {
                Text(user.name, fontSize = 20.sp, fontWeight = FontWeight.Bold, lineHeight = 22.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                // The VIP part is added only for vipLevel above zero: level 5 with vipLevel 0
                // gives "Lv.5 " plus the level name, and vipLevel 2 appends " · VIP2".
                Text("Lv.${user.level} ${user.levelName}${if (user.vipLevel > 0) " · VIP${user.vipLevel}" else ""}", color = Color.Gray, fontSize = 11.sp, lineHeight = 14.sp)
                Text("${user.experience} 经验 · 连续签到 ${user.streak} 天", color = Color.Gray, fontSize = 9.sp, lineHeight = 12.sp)
            }
            // Check-in button; the result message is shown below the progress bar
            Surface(onClick = { checkin { notice.value = it } }, enabled = !user.checkedToday, shape = RoundedCornerShape(6.dp), color = if (user.checkedToday) Color(0xffe8eaed) else BrandRed) {
                // The label, colours and enabled flag all follow checkedToday, so a user who has
                // already checked in sees a grey, inactive button.
                Text(if (user.checkedToday) "已签到" else "签到", modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp), color = if (user.checkedToday) Color(0xff8a9098) else Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
            IconButton(openSecurity) { Icon(imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = "账户安全") }
        }
        // levelProgress is read as a percentage: 45 becomes 0.45 of the bar.
        LinearProgressIndicator(progress = user.levelProgress / 100f, modifier = Modifier.fillMaxWidth().padding(top = 12.dp).height(4.dp).clip(RoundedCornerShape(3.dp)), color = BrandRed, trackColor = Color(0xfff1dde1))
        // The message line is drawn only while notice holds a value. Setting it to null hides it.
        notice.value?.let { Text(it, modifier = Modifier.padding(top = 7.dp), color = MaterialTheme.colorScheme.primary, fontSize = 11.sp) }
    }
}
