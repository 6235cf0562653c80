package com.calrovia.ble.a;

public enum OperatingState {

    OPERATING_FREE, // free

    OPERATING_CONNECT_DEVICE, // Connection
    OPERATING_READ_DEVICE_INFO, // Read device info
    OPERATING_RECEIVE_PASSWORD, // Accept password
    OPERATING_SET_NOTIFY_FOR_CHARACTERISTICS, // set notify
    OPERATING_SET_NOTIFY_FOR_DESCRIPTOR, // set notify
    OPERATING_WRITE_BROADCAST_ID, // Write broadcast id
    OPERATING_RECEIVE_RANDOM_NUMBER, // Received a random number (authentication)
    OPERATING_WRITE_XOR_RESULTS, // Write xor result
    OPERATING_WRITE_BIND_USER_NUMBER, // Write bind user number
    OPERATING_WRITE_UNBIND_USER_NUMBER, // Write unbind user number
    OPERATING_WRITE_USER_INFO, // Write the user info
    OPERATING_WRITE_ALARM_CLOCK, // Write alarm clock setting
    OPERATING_WRITE_UTC_TIME, // Write time
    OPERATING_WRITE_DISCONNECT, // Write disconnect
    OPERATING_PAIRED_RESULTS_PROCESS, // Pairing result processing
    OPERATING_UPLOADED_RESULTS_PROCESS, // Upload result processing

    OPERATING_SET_INDICATE_FOR_CHARACTERISTICS, // Set Indicate mode

    OPERATING_WRITE_AUTH_RESPONSE, // Response of authentication
    OPERATING_WRITE_INIT_RESPONSE, // Write init response
    OPERATING_WAITING_TO_RECEIVE_DATA, // Waiting to receive data

    OPERATING_WRITE_C7_COMMAND_TO_DEVICE, // send command (c7)
    OPERATING_WRITE_C4_COMMAND_TO_DEVICE, // send command (c4)
    OPERATING_WRITE_C9_COMMAND_TO_DEVICE, // send command (c9)
    OPERATING_WRITE_CA_COMMAND_TO_DEVICE, // send command (ca)
    OPERATING_WRITE_CB_COMMAND_TO_DEVICE, // send command (cb)
    OPERATING_WRITE_CE_COMMAND_TO_DEVICE, // send command (ce)
    OPERATING_WRITE_CC_COMMAND_TO_DEVICE, // send command (cc)
    OPERATING_WRITE_C3_COMMAND_TO_DEVICE, // send command (c3)

    OPERATING_WRITE_VIBRATION_VOICE, // vibration
    OPERATING_WRITE_CURRENT_STATE_FOR_PEDOMETER_A2; // real time steps

}
