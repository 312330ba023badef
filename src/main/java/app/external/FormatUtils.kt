/*
 * Turns raw counts and city names into shorter display strings, with no shared state beyond the
 * constants below. formatCount keeps counts under 100000 as plain digits. From 100000 upward it
 * shows the count in units of ten thousand, suffixed with "W". trimCitySuffix removes at most one
 * trailing 市, 区 or 县.
 */
package app.external

import android.text.TextUtils
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Formats counts and city names for display.
 */
object FormatUtils {

    private const val oneHundredThousand = 100000.0

    private const val tenThousand = 10000.0

    private const val zeroChar = '0'

    private const val dotSymbol = "."

    /**
     * 格式化数量显示
     * @param count Int
     * @return String
     */
    fun formatCount(count: Int): String {
        var formatted = count.toString()
        if (count >= oneHundredThousand) {
            val format = DecimalFormat(".0").apply {
                // 舍去规则
                roundingMode = RoundingMode.FLOOR
            }
            // FLOOR rounding never rounds up. For example, 123456 / 10000 = 12.3456 becomes
            // "12.3", which gives "12.3W". Likewise 100000 becomes "10.0", whose trailing '0' is
            // dropped to give "10W".
            formatted = format.format(count / tenThousand)
            try {
                formatted = if (formatted[formatted.length - 1] == zeroChar) {
                    // 为0就去掉
                    formatted.split(dotSymbol)[0] + "W"
                } else {
                    formatted + "W"
                }
            } catch (e: Exception) {
                formatted += "W"
            }
        }
        return formatted
    }

    /**
     * 处理下城市名，去掉结尾的“市”、“县”、“区”
     * @param city String?
     * @return String
     */
    fun trimCitySuffix(city: String?): String {
        var str = city ?: ""
        str = if (TextUtils.isEmpty(str)) {
            ""
        } else {
            // Names of two characters or fewer are returned whole, so only longer names lose a
            // suffix. For example, "北京市" becomes "北京", while a two-character name ending in 区
            // keeps it.
            if (str.length > 2) {
                val endChar = str.substring(str.length - 1, str.length)
                if (endChar == "市" || endChar == "区" || endChar == "县") {
                    str.substring(0, str.length - 1)
                } else {
                    str
                }
            } else {
                str
            }
        }
        return str
    }
}
