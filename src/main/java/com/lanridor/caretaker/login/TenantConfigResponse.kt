/*
 * Holds the state of a tenant config load: loading, success with a config, or failure with an Int.
 */
package com.lanridor.caretaker.login

import client.tenantConfig.model.TenantConfig

sealed class TenantConfigResponse {
    data class Success(var tenantConfig: TenantConfig) : TenantConfigResponse()

    data class Failure(var msg: Int) : TenantConfigResponse()

    object Loading : TenantConfigResponse()
}
