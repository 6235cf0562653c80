package client.users.models

import com.google.gson.annotations.SerializedName

/**
 * Body of UsersApi.changePasswordForUser. All fields start null and are filled in one by one;
 * type is the session's account type as text.
 */
data class ChangePasswordRequest(
    @SerializedName("oldPwd")
    var oldPwd: String? = null,
    @SerializedName("newPwd")
    var newPwd: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("type")
    var type: String? = null
)
