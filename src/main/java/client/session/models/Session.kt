package client.session.models

/**
 * A login session as v2/sessions returns it (id is the token, with userId and tenantId); the same
 * record the app stores in its session database.
 */
typealias Session = android.rentador.com.database.session.Session
