/*
 * Holds an author's editable profile: social links, visibility switches, verification details,
 * counters and display fields, with a default for every property.
 */
package cn.evlador.zibtype

/**
 * Defaults show followers and following but hide favorites, downloads and commerce stats; level
 * starts at 1, while every other number starts at 0.
 */
data class AuthorProfileSettings(
    val avatar: String = "",
    val cover: String = "",
    val bio: String = "",
    val website: String = "",
    val github: String = "",
    val weibo: String = "",
    val bilibili: String = "",
    val douyin: String = "",
    val showFollowers: Boolean = true,
    val showFollowing: Boolean = true,
    val showFavorites: Boolean = false,
    val showDownloads: Boolean = false,
    val showCommerceStats: Boolean = false,
    val verified: Boolean = false,
    val verifiedType: String = "",
    val verifiedTitle: String = "",
    val followers: Int = 0,
    val following: Int = 0,
    val level: Int = 1,
    val vipLevel: Int = 0,
    val permalink: String = "",
    // Edited by the profile form's display name, company, location and Twitter fields.
    val displayName: String = "",
    val company: String = "",
    val location: String = "",
    val twitter: String = "",
)
