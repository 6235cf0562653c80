/*
 * Stands in for the watch SDK's enums (com.evmero.protocol.model.enums; no registry serves the SDK),
 * with the constants the operators name.
 */
package com.evmero.protocol.model.enums

enum class EBPDetectModel { DETECT_MODEL_PUBLIC, DETECT_MODEL_PRIVATE }

/** What the watch is busy measuring. */
enum class EDeviceStatus { FREE, DETECT_BP, DETECT_HEART, DETECT_AUTO_FIVE, DETECT_SP, DETECT_FTG }

enum class EFunctionStatus { SUPPORT, UNSUPPORT, SUPPORT_OPEN, SUPPORT_CLOSE }

enum class ELanguage { CHINA, ENGLISH, UNKONW }

enum class EMultiAlarmOprate {
    SETTING_SUCCESS, SETTING_FAIL, CLEAR_SUCCESS, CLEAR_FAIL, READ_SUCCESS, READ_FAIL,
    READ_SUCCESS_NULL, READ_SUCCESS_SAME_CRC, READ_SUCCESS_SAVE, UNKONW
}

enum class EOprateStauts { OPRATE_SUCCESS, OPRATE_FAIL, UNKNOW }

enum class EPwdStatus { CHECK_SUCCESS, CHECK_FAIL, SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, CHECK_AND_TIME_SUCCESS, UNKNOW }

enum class EScreenLight { SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, UNKONW }

enum class EScreenStyle { SETTING_SUCCESS, SETTING_FAIL, READ_SUCCESS, READ_FAIL, UNKONW }

enum class ESex { MAN, WOMEN }

/** A woman's state: none, menses, preparing for pregnancy, pregnant, mother. */
enum class EWomenStatus { NONE, MENES, PREREADY, PREING, MAMAMI }

/**
 * The kind of a message sent to the watch; its value is byte 1 of each packet (VpContentUtil): a call
 * is 0 and a text message 1, as VpContentUtil writes them; any other app's message is OTHER.
 */
enum class ESocailMsg(private val value: Byte) {
    PHONE(0), SMS(1), OTHER(2);

    fun getValue(): Byte = value
}
