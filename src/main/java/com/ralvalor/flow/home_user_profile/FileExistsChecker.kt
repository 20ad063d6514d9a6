/*
 * Approves a profile picture path only when a file exists there.
 */
package com.ralvalor.flow.home_user_profile

import java.io.File

internal class FileExistsChecker : UserProfilePresenter.ProfilePictureFilter {

    override fun accepts(filePath: String): Boolean {
        return File(filePath).exists()
    }
}
