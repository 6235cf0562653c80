package client.tenantConfig.model

import androidx.annotation.Keep

/**
 * The tenant's billing settings. No caller reads them yet, so it declares no fields and Gson skips
 * the object's contents.
 */
@Keep
class BillingConfig
