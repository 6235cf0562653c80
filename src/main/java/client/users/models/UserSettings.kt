package client.users.models

import java.io.Serializable

/**
 * A user's settings. The create-patient screen sends it with default values and no caller reads
 * or fills in a setting yet, so it declares no fields.
 */
class UserSettings : Serializable
