/*
 * Holds one policy record's fields, all defaulting to zero or empty strings.
 */
package com.mobile.assistant.each.entity

class PolicyInfoObjModel {
    var id: Int = 0
    var privUid: String = ""
    var privContent: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var pageUrl: String = ""
    var createDate: String = ""

    /**
     * Prints only pageUrl, so logged objects hide every other field.
     */
    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
