/*
 * Lists what the presenter can do to the edit-profile screen: fill in and validate the name field,
 * show a chosen image, enable or disable saving, show or hide the exit confirmation, and close.
 */
package contract

/**
 * The edit-profile screen as its presenter drives it.
 */
interface ProfileScreen {
    fun showInitialData(name: String?, picturePath: String?)

    fun setNameMaxLength(maxLength: Int)

    fun showNameMaxError(maxLength: Int)

    fun clearNameError()

    fun showNameMinError()

    fun showNamePreview(name: String?)

    fun showImage(imagePath: String)

    fun setSaveEnabled(enabled: Boolean)

    fun showImportError()

    fun showConfirmation()

    fun hideConfirmation()

    fun close()

    fun nameText(): String

    fun pickImage()
}
