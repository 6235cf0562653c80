package client.appointment.models

/**
 * An entry of Offering.taxApplied. No caller reads its contents yet, so it declares no fields and
 * Gson skips whatever the JSON object holds.
 */
class TaxApplied
