/*
 * The kinds of device a Device reports through getType.
 */
package com.brarera.iqos.reader.storage.device;

public enum DeviceType {
    CHARGER, HOLDER, PENDING, MANUAL, OS_PAIRED
}
