/*
 * Builds one error object for each ErrorSource it receives. It passes the shared device, charger,
 * holder and time values to the ErrorManager's createErrorObject, then stores the source's storage
 * value as the holder error. Objects are appended to the caller's list in the order the stream
 * delivers the sources, so the caller reads the results from that list once the stream has
 * finished.
 */
package com.brarera.iqos.reader.storage.records;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.devicestatus.ErrorSource;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.ChargerObject;
import com.brarera.iqos.reader.storage.objects.ErrorObject;
import com.brarera.iqos.reader.storage.objects.HolderObject;

import java.util.List;

/**
 * Turns each ErrorSource into an error object (createErrorObject) for the device, charger, holder
 * and timestamps fixed at creation, and adds it to the experience list. One instance can serve a
 * whole stream of error sources.
 */
final class SyncConsumer implements Consumer {
    private final ErrorManager recalculator;
    private final ChargerDevice data;
    private final ChargerObject charger;
    private final HolderObject holder;
    /**
     * These times are passed unchanged to createErrorObject for every source, so all objects made
     * by one consumer share the same start and correction times.
     */
    private final long startTimeStamp, correctionTime;
    private final List experiences;
    
    private SyncConsumer(final ErrorManager recalculator, final ChargerDevice data, final ChargerObject charger, final HolderObject holder, final long startTimeStamp, final long correctionTime, final List experiences) {
        this.recalculator = recalculator;
        this.data = data;
        this.charger = charger;
        this.holder = holder;
        this.startTimeStamp = startTimeStamp;
        this.correctionTime = correctionTime;
        this.experiences = experiences;
    }
    
    public static Consumer create(final ErrorManager recalculator, final ChargerDevice data, final ChargerObject charger, final HolderObject holder, final long startTimeStamp, final long correctionTime, final List experiences) {
        return new SyncConsumer(recalculator, data, charger, holder, startTimeStamp, correctionTime, experiences);
    }
    
    @Override
    public void accept(final Object o) {
        // A new object is made on each call, so no source overwrites another source's error value.
        ErrorObject errorObject = this.recalculator.createErrorObject(this.data, this.charger, this.holder, this.startTimeStamp, this.correctionTime);
        errorObject.setHolderOneError(((ErrorSource) o).getStorageValue());
        // The list is changed in place and must support add.
        this.experiences.add(errorObject);
    }
}
