/*
 * Drives the search screen from the header button through submitted queries on its SearchView.
 * Each query must replace the earlier results rather than add to them, a search view built again
 * after leaving for a tab must still answer its first query, and tapping a result opens that
 * station's detail.
 */
package com.dorrovel.android;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;

import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.fragment.SearchFragment;
import com.dorrovel.android.fragment.StationDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from the header, a later query replacing the results, a result opening. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    @Test
    public void eachQueryListsItsOwnMatchesAndAResultOpensTheStation() {
        NavigationActivity main = AppTestRunner.openMain();
        // The header's search button swaps in SearchFragment; idling runs the fragment
        // transaction.
        main.findViewById(R.id.search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppTestRunner.shown(main) instanceof SearchFragment);
        SearchView search = (SearchView) AppTestRunner.section(main, 1);

        // Passing true submits the query, which is what starts the search.
        search.setQuery("talk", true);
        RecyclerView results = AppTestRunner.list(main, 2, 2);
        assertEquals("Grace Talk 1040", TabsTest.text(results, 0, R.id.title));
        assertEquals("Truth Talk 1230", TabsTest.text(results, 1, R.id.title));
        AppTestRunner.rebindFirst(results, R.id.title);

        search.setQuery("gospel", true);
        // Waits for a new results view object, since the second query's list replaces the first
        // one rather than updating it.
        AppTestRunner.idleUntil(() -> AppTestRunner.section(main, 2) != results);
        RecyclerView later = AppTestRunner.list(main, 2, 1);
        // The root keeps three children after the second query, so the new results took the old
        // list's place instead of being added below it.
        assertEquals(3, ((ViewGroup) AppTestRunner.shown(main).getView().findViewById(R.id.root_linear_layout)).getChildCount());
        assertEquals(1, later.getAdapter().getItemCount());
        assertEquals("Light Radio 101.7", TabsTest.text(later, 0, R.id.title));

        // Back from a tab the search view is made again, and its first query lists its own matches.
        AppTestRunner.tab(main, 1);
        main.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(AppTestRunner.shown(main) instanceof SearchFragment);
        ((SearchView) AppTestRunner.section(main, 1)).setQuery("talk", true);
        RecyclerView again = AppTestRunner.list(main, 2, 2);
        assertEquals(2, again.getAdapter().getItemCount());
        assertEquals("Grace Talk 1040", TabsTest.text(again, 0, R.id.title));

        // The second result opens its own station, checked by the name on the detail card.
        AppTestRunner.tap(again, 1, R.id.content_container);
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) instanceof StationDetailFragment);
        assertEquals("Truth Talk 1230", TabsTest.text(AppTestRunner.list(main, 1, 1), 0, R.id.follow_station_label));
    }
}
