package com.talmenix.matchmaker.core;

import com.orm.SugarRecord;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import java.io.Serializable;

/**
 * A stored point in time, kept as milliseconds since the epoch. Two dates of the same moment are
 * equal, whatever their ids.
 */
public class Date extends SugarRecord implements Serializable {

    private long time;

    public Date asToday() {
        time = System.currentTimeMillis();
        return this;
    }

    public Date fromOther(Date other) {
        time = other.time;
        return this;
    }

    public LocalDateTime asLocalDateTime() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Date && ((Date) other).time == time;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(time).hashCode();
    }
}
