/*
 * Pairs an author verification record with notification settings as one value.
 */
package cn.evlador.zibtype

data class PreferenceSettings(val verification: AuthorVerification, val notifications: NotificationSettings)
