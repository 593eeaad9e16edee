/*
 * Holds the raw id and status of a holder's last experience as an immutable pair. Both values
 * appear in toString for logging.
 */
package com.brarera.iqos.reader.devicestatus;

/**
 * Id and status of a holder's last experience, as two raw values.
 */
public class ExperienceInfo {

    private final int id;
    private final int status;

    public ExperienceInfo(int id, int status) {
        this.id = id;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ExperienceInfo{id=" + id + ", status=" + status + "}";
    }
}
