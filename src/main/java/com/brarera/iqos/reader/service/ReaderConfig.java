/*
 * Holds mutable timing values for reading and reconnecting chargers, and the switch that stores
 * charger errors.
 */
package com.brarera.iqos.reader.service;

/**
 * Timing of the connection (milliseconds) and whether charger errors are stored.
 */
public class ReaderConfig {
    public long readStartDelay = 1000;
    public long commandTimeout = 3000;
    public long writeRetryDelay = 500;
    public long shortReconnectAlarmDelay = 5000;
    public long shortReconnectDisconnectDelay = 2000;
    public long reconnectAlarmDelay = 30000;
    public long closeDelay = 2000;
    /**
     * 15 * 60 * 1000 = 900000 ms.
     */
    public long readCycleInterval = 15 * 60 * 1000;
    public boolean saveChargerErrors = true;
}
