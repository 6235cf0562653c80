package com.normelor.bpmeter;

/**
 * Base of the decoders of the A&D meters' measurement characteristics; each decoder reads one
 * characteristic's value into a Bundle.
 */
abstract class ADGattService {
}
