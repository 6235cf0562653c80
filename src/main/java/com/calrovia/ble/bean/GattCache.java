/*
 * A lazily created single shared instance holding one HashMap, which getCache hands out directly,
 * so callers read and change the same live map.
 */
package com.calrovia.ble.bean;

import java.util.HashMap;

public class GattCache {
    private static GattCache instance;
    private HashMap cache;

    public GattCache()
    {
        cache = new HashMap();
    }
    public HashMap getCache()
    {
        return cache;
    }

    public static GattCache getInstance()
    {
        if(instance == null)
            instance = new GattCache();
        return instance;
    }
}
