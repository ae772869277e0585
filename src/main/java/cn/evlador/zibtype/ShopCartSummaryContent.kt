/*
 * Renders a checkout summary panel: an address picker when shipping is needed, a coupon field, and
 * a button that asks for a price quote. All state is owned by the caller and passed in as mutable
 * holders, which this composable only writes. Changing the address or the coupon clears
 * currentQuote, so any shown quote matches the current inputs. Pressing the button sets busy,
 * calls requestQuote with the address id and trimmed coupon, and the callback clears busy and
 * stores either the quote or the error text.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * busy is reset only inside the requestQuote callback, so the caller must always invoke that
 * callback, or the button stays disabled and keeps showing the calculating label.
 */
@Composable
internal fun ShopCartSummaryContent(
    needsShipping: Boolean,
    account: ShopAccount,
    selectSection: (String) -> Unit,
    requestQuote: (Int, String, (ShopQuote?, String?) -> Unit) -> Unit,
    selectedAddress: MutableIntState,
    currentQuote: MutableState<ShopQuote?>,
    coupon: MutableState<String>,
    busy: MutableState<Boolean>,
    message: MutableState<String?>
) {
    Column(
        Modifier.padding(15.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            "结算信息",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        if (needsShipping) {
            Text(
                "配送地址",
                fontWeight = FontWeight.SemiBold
            )
            // With no saved addresses, the button only asks the caller to switch to the
            // "addresses" section. selectedAddress is left untouched, so quoting stays blocked
            // until an id above 0 is selected.
            if (account.addresses.isEmpty()) {
                OutlinedButton(
                    onClick = {
                        selectSection(
                            "addresses"
                        )
                    },
                    Modifier.fillMaxWidth()
                ) { Text("添加收货地址") }
            } else {
                account.addresses.forEach { address ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Clicking the row and clicking the radio button make the same two
                                // writes. Dropping the quote means a price computed for one
                                // address is never left showing beside another.
                                selectedAddress.intValue = address.id
                                currentQuote.value = null
                            }
                            .padding(vertical = 6.dp),
                        verticalAlignment = Alignment
                            .CenterVertically
                    ) {
                        RadioButton(
                            selected = selectedAddress.intValue == address.id,
                            onClick = {
                                selectedAddress.intValue = address.id
                                currentQuote.value = null
                            }
                        )
                        Column(
                            Modifier
                                .padding(
                                    start = 5.dp
                                )
                                .weight(1f)
                        ) {
                            // The middle-dot escape separates recipient and phone on one line.
                            Text(
                                "${address.recipient} \u00B7 ${address.phone}",
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 13.sp
                            )
                            Text(
                                shopAddressLine(address),
                                color = Color.Gray,
                                fontSize = 10.sp,
                                maxLines = 2
                            )
                        }
                    }
                }
            }
        }
        OutlinedTextField(
            coupon.value,
            {
                // Every keystroke discards the current quote, so the coupon must be re-quoted
                // before the price is shown again.
                coupon.value = it
                currentQuote.value = null
            },
            Modifier.fillMaxWidth(),
            label = { Text("优惠码") },
            singleLine = true
        )
        // Quoting needs every cart item available and, when shipping, a chosen address
        val canSubmit = !busy.value && account.cart.all {
            // all() returns true for an empty cart, so an empty cart alone does not disable the
            // button. With shipping, an id of 0 blocks submission, for example needsShipping=true
            // with selectedAddress=0 gives false.
            it.available
        } && (!needsShipping || selectedAddress.intValue > 0)
        Button(
            onClick = {
                busy.value = true
                requestQuote(
                    selectedAddress.intValue,
                    coupon.value.trim()
                ) { quote, error ->
                    busy.value = false
                    // The assignment inside let yields Unit, which is non-null, so run executes
                    // only when quote is null. In that case message receives error, which may
                    // itself be null.
                    quote?.let {
                        currentQuote.value = it
                    } ?: run { message.value = error }
                }
            },
            Modifier.fillMaxWidth(),
            enabled = canSubmit,
            shape = RoundedCornerShape(7.dp)
        ) { Text(if (busy.value) "正在计算…" else "计算价格") }
    }
}
