/*
 * Identity function object that returns the given nullable string unchanged, null included.
 */
package com.lanridor.caretaker.credentials

internal object AddCredentialsActivityUploadClosure2 : (String?) -> String? {

    override fun invoke(str: String?): String? = str
}
