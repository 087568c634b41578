/*
 * Checks the Date entity: that a copy and a saved and reloaded row keep the same moment, equality
 * and hash, and that two dates taken a few milliseconds apart differ and keep their order.
 */
package com.talmenix.matchmaker.core;

import static org.junit.Assert.*;

import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateTest {

    @Test
    public void copiesAndReloadsKeepTheMoment() throws Exception {
        Date today = new Date().asToday();
        // The copy is made after the clock has moved on, so its equality with today shows that
        // fromOther took the moment from today and not from the clock.
        Thread.sleep(5);
        Date copy = new Date().fromOther(today);
        assertEquals(today, copy);
        assertEquals(today.hashCode(), copy.hashCode());
        today.save();
        assertEquals(today, SugarRecord.findById(Date.class, today.getId()));
    }

    @Test
    public void laterDateIsLater() throws Exception {
        Date first = new Date().asToday();
        // The 5 ms gap makes the two asToday moments distinct.
        Thread.sleep(5);
        Date second = new Date().asToday();
        assertNotEquals(first, second);
        assertTrue(first.asLocalDateTime().isBefore(second.asLocalDateTime()));
    }
}
