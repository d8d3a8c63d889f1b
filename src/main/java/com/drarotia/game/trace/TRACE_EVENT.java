/*
 * Holds the trace event keys and answers whether a key is one of them; isBbgTraceEvent compares by
 * equals, so null or any unlisted key gives false.
 */
package com.drarotia.game.trace;

import java.util.Arrays;
import java.util.List;

/**
 * Event keys sent to the Bbg trace server; TraceModule drops any other key.
 */
public class TRACE_EVENT {
    public static final String OPEN_GAME = "OPEN_GAME";
    public static final String OPEN_EGRET = "OPEN_EGRET";
    public static final String HOT_UPDATE = "HOT_UPDATE";

    private static final List<String> BBG_TRACE_EVENTS = Arrays.asList(OPEN_GAME, OPEN_EGRET, HOT_UPDATE);

    public static boolean isBbgTraceEvent(String key) {
        return BBG_TRACE_EVENTS.contains(key);
    }
}
