/*
 * Holds one saved link's id, name, URL, update date and tenant flag.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.favo

class FavoriteBean(
        val tenantFlag: Int,
        val updateDate: String,
        var linkUrl: String,
        var linkName: String,
        val linkId: String) {
}
