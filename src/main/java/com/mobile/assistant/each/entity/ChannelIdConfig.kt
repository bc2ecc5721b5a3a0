/*
 * Maps the app's channel string resource to a numeric channel id through a fixed name-to-id table.
 */
package com.mobile.assistant.each.entity

import com.mobile.assistant.each.App
import com.mobile.assistant.each.R

object ChannelIdConfig {
    private val values = HashMap(
        mapOf(
            "huawei" to 8,
            "vivo" to 9,
            "xiaomi" to 11,
            "oppo" to 12,
            "tecent" to 13,
            "wandoujia" to 14,
            "three" to 15,
            "baidu" to 16,
            "meizu" to 17,
        )
    )

    /**
     * Looked up anew on each read through App's context; a channel name missing from the table
     * gives null.
     */
    @JvmStatic
    val value: Int?
        get() = values[App.getContext().getString(R.string.channel)]
}
