package com.garlerel.selector.mvp.bean

import android.text.TextUtils
import com.garlerel.yxsmarteducationlibrary.main.contact.util.CharacterParser

/**
 * Derives sort letter and pinyin from supervisionName only when those fields are empty.
 */
data class SupervisionBean(
    var supervisionName: String? = null,
    var headUuid: String? = null,
    var supervisionId: Long
) {

    var sortLetters: String = "#"
        get() {
            // The default "#" skips this branch; only an empty stored value triggers derivation,
            // which is then cached.
            if (TextUtils.isEmpty(field)) {
                val pinyin = CharacterParser.getInstance().getSelling(supervisionName)
                val sortString =
                    if (TextUtils.isEmpty(pinyin)) "#" else pinyin.substring(0, 1)
                        .toUpperCase()
                // matches needs the whole string to fit, so one letter A-Z passes; a digit or
                // symbol becomes "#".
                field = if (sortString.matches(Regex("^[A-Z]*"))) {
                    // 正则表达式，判断首字母是否是英文字母
                    sortString
                } else {
                    "#"
                }
                return field
            }
            // A stored longer value yields its first character, e.g. "AB" gives "A".
            return field[0].toString()
        }

    /**
     * 拼音
     */
    var pinyin: String = "#"
        get() {
            if (TextUtils.isEmpty(field)) {
                // Recomputed on every call and never stored; a null result becomes "#".
                return CharacterParser.getInstance().getSelling(supervisionName) ?: "#"
            }
            return field.toString()
        }
}
