/*
 * Builds the temporary and final profile picture paths under one root, such as
 * "/r/user_profile/picture".
 */
package app.profile

class ProfilePicturePaths(private val rootDirectoryPath: String) : PicturePathProvider {

    override fun getTempPicturePath(): String = "$rootDirectoryPath/user_profile/picture_tmp"

    override fun getPicturePath(): String = "$rootDirectoryPath/user_profile/picture"

    companion object PathsFactory
}
