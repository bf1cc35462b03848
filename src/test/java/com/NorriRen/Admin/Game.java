package com.NorriRen.Admin;

import android.util.Log;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the game has received: the messages that the Unity stand-in logs, as "object method message". */
final class Game {
    /**
     * Only info lines with this prefix count as messages; the prefix is cut so each reads "object
     * method message".
     */
    private static final String PREFIX = "UnitySendMessage ";

    private Game() {}

    static List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.type == Log.INFO && item.msg.startsWith(PREFIX)) {
                messages.add(item.msg.substring(PREFIX.length()));
            }
        }
        return messages;
    }

    /** The calls that reached the Unity player, such as "pause" or "onKeyDown 4". */
    static List<String> playerCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Debug lines on the same tag are calls to the player and are kept whole.
            if (item.type == Log.DEBUG) {
                calls.add(item.msg);
            }
        }
        return calls;
    }
}
