package app.version

/** The app's version name, sent to the dynamic-screen servers. */
interface ApplicationVersionManager {
    val version: String
}
