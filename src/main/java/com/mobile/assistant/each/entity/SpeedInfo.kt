/*
 * Serializable pair of current and average speed values, both starting at zero.
 */
package com.mobile.assistant.each.entity

import java.io.Serializable

class SpeedInfo : Serializable {
    var nowSpeed = 0.0

    var aveSpeed = 0.0
}
