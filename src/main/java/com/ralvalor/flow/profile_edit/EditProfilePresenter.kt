package com.ralvalor.flow.profile_edit

import android.net.Uri

import app.analytics3.AnalyticsEvents
import contract.ProfilePresenter
import contract.ProfileScreen
import app.filesystem.LinkMatcher
import app.goals.UserProfileStore
import app.profile.PicturePathProvider

import mvp.BasePresenter
import tasks.TaskExecutor

/**
 * Holds the edit state (name typed, image imported, overlay shown) and pushes it to the screen;
 * each view!! expects a screen to be attached.
 */
internal class EditProfilePresenter(
    private val userProfileRepository: UserProfileStore,
    private val fileCopyManager: LinkMatcher,
    private val taskExecutor: TaskExecutor,
    private val profilePictureProvider: PicturePathProvider,
    private val addOn: FileOperations,
    private val analyticsEventSender: AnalyticsEvents
) : BasePresenter<ProfileScreen>(), ProfilePresenter {

    override fun onNameChanged() {
        val currentName = trimmedName
        showNamePreview(currentName)
        this.currentName = currentName
        // A change needs a real difference that is not empty on both sides: stored null and typed
        // "" is no change, stored "Ann" and typed "Ann" is none, stored "Ann" and typed "" is one.
        nameChanged = userProfileRepository.name.let {
            (!it.isNullOrEmpty() || currentName.isNotEmpty()) && it != currentName
        }
        validateName()
        updateSaveEnabled()
    }

    override fun onPictureClicked() {
        view!!.pickImage()
    }

    /**
     * The copy is posted to the task executor (the main looper) and its result applied in a second
     * post, where a screen must still be attached.
     */
    override fun onImagePicked(uri: Uri) {
        taskExecutor.post {
            val absolutePath = profilePictureProvider.tempPicturePath
            val copied = fileCopyManager.matchesUri(uri, absolutePath)
            taskExecutor.post {
                if (copied) {
                    val screen = view!!
                    screen.showImage(absolutePath)
                    imageImported = true
                    updateSaveEnabled()
                } else {
                    view!!.showImportError()
                }
            }
        }
    }

    override fun onExitViewClicked() {
        dismissConfirmation()
    }

    override fun onExitCancelClicked() {
        dismissConfirmation()
    }

    override fun onExitConfirmed() {
        discardImageAndClose()
    }

    /**
     * The name is stored before the screen closes; moving the picked picture onto the saved one is
     * posted after it. currentName stays null only if the stored name was null and the name was never
     * edited.
     */
    override fun onSaveClicked() {
        analyticsEventSender.onProfileEditSaved()
        currentName?.let {
            userProfileRepository.name = it
        }
        view!!.close()
        taskExecutor.post {
            fileCopyManager.matches(
                profilePictureProvider.tempPicturePath,
                profilePictureProvider.picturePath
            )
        }
    }

    /**
     * An open overlay is dismissed first; with nothing changed, back discards the picture file and
     * closes without asking.
     */
    override fun onBackPressed() {
        when {
            confirmationShown -> dismissConfirmation()
            !nameChanged && !imageImported -> discardImageAndClose()
            else -> showConfirmation()
        }
    }

    /**
     * Runs on every onStart, so all screen state is sent again each time the activity returns.
     */
    override fun attachView(screen: ProfileScreen) {
        super.attachView(screen)
        val picturePath = selectExistingImagePath()
        screen.showInitialData(currentName, picturePath)
        screen.setNameMaxLength(NAME_MAX_LENGTH)
        showNamePreview(currentName)
        validateName()
        updateSaveEnabled()
    }

    private var currentName = userProfileRepository.name

    private fun validateName() {
        when {
            nameLength > NAME_MAX_LENGTH -> view!!.showNameMaxError(NAME_MAX_LENGTH)
            // The min error waits until the user has edited, so opening with an empty stored name
            // shows no error.
            nameLength == 0 && nameChanged -> view!!.showNameMinError()
            else -> view!!.clearNameError()
        }
    }

    private fun discardImageAndClose() {
        addOn.deleteFile(profilePictureProvider.tempPicturePath)
        view!!.close()
    }

    private fun showConfirmation() {
        confirmationShown = true
        view!!.showConfirmation()
    }

    private fun dismissConfirmation() {
        confirmationShown = false
        view!!.hideConfirmation()
    }

    /**
     * Counted after trimming: "  Ann " is 3 characters.
     */
    private val nameLength
        get() = trimmedName.length

    private val trimmedName
        get() = view!!.nameText().trim()

    private var nameChanged = false
    private var imageImported = false
    private var confirmationShown = false

    /**
     * The temporary (picked, unsaved) picture wins, then the saved one; null when neither file exists.
     */
    private fun selectExistingImagePath(): String? {
        var path = profilePictureProvider.tempPicturePath
        val legacyPath = profilePictureProvider.picturePath
        if (!addOn.fileExists(path)) {
            path = if (addOn.fileExists(legacyPath)) legacyPath else null
        }
        return path
    }

    private fun showNamePreview(name: String?) {
        val screen = view!!
        val path = selectExistingImagePath()
        // A letter shows only for a non-blank name with no picture file; "  " or an existing
        // picture gives null.
        if (!name.isNullOrBlank() && path == null) {
            screen.showNamePreview(name.first().toString())
        } else {
            screen.showNamePreview(null)
        }
    }

    private fun updateSaveEnabled() {
        val screen = view!!
        // Save also needs a name change or an imported image: a valid but unchanged name leaves it
        // disabled.
        val nameOk = !currentName.isNullOrBlank() && currentName!!.length <= NAME_MAX_LENGTH
        screen.setSaveEnabled(nameOk && (nameChanged || imageImported))
    }

    internal interface FileOperations {
        fun fileExists(path: String): Boolean
        fun deleteFile(path: String)
    }

    companion object {
        const val NAME_MAX_LENGTH = 30
    }
}
