/*
 * Finds the talk point under a tap by testing its distance against each point loaded from the area
 * database.
 */
package com.obnolia.map.model;

import com.obnolia.oneByone.data.TalkPointQuery;
import com.obnolia.oneByone.model.SpotInfo;

import java.util.ArrayList;
import java.util.List;

public final class PointHitTester {
    private static List candidates;

    static {
        candidates = new ArrayList();
    }

    private PointHitTester() {
    }

    public static SpotInfo findAt(int x, int y) {
        int count = candidates.size();
        SpotInfo spot = null;
        boolean hit = false;
        for (int i = 0; i < count; i++) {
            spot = (SpotInfo) candidates.get(i);
            int viewX = spot.getCount();
            int viewY = spot.getScore();
            int hitRadius = spot.getRank();
            // The three values serve as centre x, centre y and radius, and a tap on the edge
            // counts as a hit. For example, centre (100, 50) with radius 20 and a tap at (112, 66)
            // gives a distance of exactly 20.
            if (Math.hypot(x - viewX, y - viewY) <= (double) hitRadius) {
                hit = true;
                break;
            }
        }
        // spot holds the last candidate tested even on a miss, so the flag decides the result.
        return hit ? spot : null;
    }

    public static void loadCandidates(String dbPath, String scenicCode) {
        candidates = TalkPointQuery.queryTalkPoints(dbPath, scenicCode);
    }
}
