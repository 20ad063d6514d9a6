package networkcard

/**
 * The offline card as its presenter drives it.
 */
interface CardScreenListener {
    fun setCardVisible(visible: Boolean)
    fun setTitle(text: String)
    fun setSubtitle(text: String)
    fun showToast(text: String)
}
