package com.rentador.devices;

import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig;

import com.rentador.devices.vo.UserInfo;

import unnamed.Networking;

/**
 * What the device screens share while a reading is taken: who it is for (set by the screen that
 * opens the device list), whether readings are spoken, the portal's names for devices and vitals,
 * the care plan and the backend's base URL for reports.
 */
public final class RentadorDeviceManager {

    public static UserInfo userInfo;
    public static boolean isVoiceEnabled;
    public static InternalPortalConfig internalPortalConfig;
    public static String careplanId;
    /** The app's backend, which follows its one backend setting. */
    public static String baseUrl = Networking.INSTANCE.getBaseUrl();

    private static RentadorDeviceManager instance;

    private RentadorDeviceManager() {
    }

    public static synchronized RentadorDeviceManager getInstance() {
        if (instance == null) {
            instance = new RentadorDeviceManager();
        }
        return instance;
    }
}
