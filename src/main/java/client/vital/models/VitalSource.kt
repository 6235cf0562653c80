package client.vital.models

/**
 * Each code equals the constant's position, from 0 to 3.
 */
enum class VitalSource(val code: Int) {

    MANUAL(0),
    DEVICE(1),
    VOICE(2),
    MAYA(3)
}
