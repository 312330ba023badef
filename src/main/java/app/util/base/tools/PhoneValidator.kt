package app.util.base.tools

object PhoneValidator {
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /** A mainland mobile number: 11 digits, starting 13 to 19. */
    fun isValid(phone: CharSequence?): Boolean = phone != null && MOBILE.matches(phone)
}
