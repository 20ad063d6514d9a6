package contract

import android.net.Uri
import mvp.MvpView

/**
 * What the edit-profile screen asks of its presenter.
 */
interface ProfilePresenter : MvpView<ProfileScreen> {
    fun onNameChanged()

    fun onPictureClicked()

    fun onImagePicked(uri: Uri)

    fun onExitViewClicked()

    fun onExitCancelClicked()

    fun onExitConfirmed()

    fun onSaveClicked()

    fun onBackPressed()
}
