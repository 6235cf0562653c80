package com.normelor.bpmeter;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The GATT services and measurement characteristics of the A&D meters: the Bluetooth blood
 * pressure, weight scale and health thermometer profiles, and the scale's own weight service.
 */
class ADGattUUID {
    static final UUID BloodPressureService = uuid16("1810");
    static final UUID WeightScaleService = uuid16("181d");
    static final UUID HealthThermometerService = uuid16("1809");
    static final UUID AndCustomWeightScaleService = uuid16("fa00");

    static final UUID BloodPressureMeasurement = uuid16("2a35");
    static final UUID WeightScaleMeasurement = uuid16("2a9d");
    static final UUID TemperatureMeasurement = uuid16("2a1c");
    static final UUID AndCustomWeightScaleMeasurement = uuid16("fa01");

    static final UUID ClientCharacteristicConfiguration = uuid16("2902");

    /** The services in the order BleService looks for them. */
    static final List<UUID> ServicesUUIDs = Arrays.asList(BloodPressureService, WeightScaleService,
            AndCustomWeightScaleService, HealthThermometerService);

    /** The measurement characteristics in the order BleService looks for them in a service. */
    static final List<UUID> MeasuCharacUUIDs = Arrays.asList(BloodPressureMeasurement, WeightScaleMeasurement,
            AndCustomWeightScaleMeasurement, TemperatureMeasurement);

    private static UUID uuid16(String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }
}
