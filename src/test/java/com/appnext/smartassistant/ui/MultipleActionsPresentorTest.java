/*
 * Robolectric tests of MultipleActionsPresentor.getRandomizeActionsData, which picks a given
 * number of actions at random and removes the picks from the list it is given. The first test
 * repeats a mixed draw 100 times. Each time it checks for three distinct picks, no game except in
 * the first slot, non-game picks gone from the input, and three distinct picks from a list of only
 * games. The second test checks a draw that stays short and a draw from an emptied list.
 */
package com.appnext.smartassistant.ui;

import com.appnext.actionssdk.ActionData;
import com.appnext.smartassistant.Host;
import com.appnext.smartassistant.WidgetTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;

/** The widget's pick of three actions: at most one game, shown first; the picks leave the input. */
@RunWith(RobolectricTestRunner.class)
public class MultipleActionsPresentorTest {

    @After
    public void tearDown() throws Exception {
        // Resets process-level state after each test, as WidgetTest does.
        Host.reset();
    }

    @Test
    public void picksCountWithAtMostOneGameFirstAndRemovesThemFromTheInput() {
        // The pick is random, so 100 runs make a wrongly placed game or a repeated pick likely to
        // appear.
        for (int run = 0; run < 100; run++) {
            // Seven actions, three of them games.
            List<ActionData> input = WidgetTest.actions("", "Listen to Music", "salmu", "Order Food", "saof", "Exercise", "sastr",
                    "Shopping", "saso", "Arcade games", "sapag", "Card games", "sapcr", "Puzzle games", "sappg");
            List<ActionData> all = new ArrayList<>(input);
            List<ActionData> picked = MultipleActionsPresentor.getRandomizeActionsData(input, 3);
            assertEquals(3, new HashSet<>(picked).size());
            assertTrue(all.containsAll(picked));
            for (ActionData action : picked) {
                boolean game = action.getActionName().contains("games");
                // A non-game pick must be gone from the input. A game pick may stay there but must
                // be the first pick.
                assertTrue(game ? action == picked.get(0) : !input.contains(action)); // a game only in the first slot
            }
            // The input loses at least as many entries as were picked.
            assertTrue(input.size() <= all.size() - 3); // each draw takes one out

            List<ActionData> games = WidgetTest.actions("", "Arcade games", "sapag", "Card games", "sapcr", "Puzzle games", "sappg", "Racing games", "saprg");
            // With only games to choose from, three distinct ones are still returned.
            assertEquals(3, new HashSet<>(MultipleActionsPresentor.getRandomizeActionsData(games, 3)).size());
        }
    }

    @Test
    public void staysShortWhenNothingFills() {
        List<ActionData> one = WidgetTest.actions("", "Order Food", "saof");
        List<ActionData> picked = MultipleActionsPresentor.getRandomizeActionsData(one, 3);
        // A single action gives a list of one, not of three, and leaves the input empty.
        assertEquals(1, picked.size());
        assertTrue(one.isEmpty());
        // Drawing from the now empty list returns null, not an empty list.
        assertNull(MultipleActionsPresentor.getRandomizeActionsData(one, 3));
    }
}
