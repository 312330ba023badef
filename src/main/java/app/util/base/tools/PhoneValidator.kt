package app.util.base.tools

import com.blankj.utilcode.util.RegexUtils

object PhoneValidator {
    /** A mainland mobile number: 11 digits starting with 1. */
    fun isValid(phone: CharSequence?): Boolean = RegexUtils.isMobileSimple(phone)
}
