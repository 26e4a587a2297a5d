/*
 * Maps a stored short code to a record state; fromCode returns NONE for every code except -1, so
 * an unknown code reads as not deleted.
 */
package com.hello.hello.enums;

public enum RecordStatus {
    DELETED(-1),
    NONE(0);

    private short status;


    RecordStatus(int status) {
        this.status = (short) status;
    }


    public static RecordStatus fromCode(short code) {
        for (RecordStatus status : values()) {

            if (status.getStatus() == code) {
                return status;
            }
        }
        return NONE;
    }
    public short getStatus() {
        return status;
    }
}
