package com.talmenix.matchmaker.utils;

import com.orm.SugarRecord;

import java.util.List;

public class SugarUtils {

    /**
     * Tries to find a specific item in a list and if not found returns -1
     * @param obj object to search
     * @param list list to search in
     * @return position of object if found in list. Otherwise -1.
     */
    public static int contains(SugarRecord obj, List<? extends SugarRecord> list) {
        // Matches on id rather than equals, so a separately loaded copy of the same row is found.
        // Both ids must be non-null.
        for (int i = 0; i < list.size(); i++) {
            SugarRecord item = list.get(i);
            if (item.getId().intValue() == obj.getId().intValue())
                return i;
        }
        return -1;
    }
}
