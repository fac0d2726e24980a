/*
 * Checks the three browsing tabs of NavigationActivity against the test server's data. The local
 * radio tab's nearby and all-station lists come first, then the music-and-talk tab's live and
 * category lists, then the on-demand ministries. Each test opens the main screen afresh through
 * AppTestRunner, switches tabs with AppTestRunner.tab, and reads cards through the view holders
 * laid out at each adapter position. Ad rows placed among the items, and the detail fragments
 * opened by a tap, are checked alongside the lists.
 */
package com.dorrovel.android;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.adapter.Model_Retrieve_All_Stations_Adapter;
import com.dorrovel.android.fragment.MinistriesDetailFragment;
import com.dorrovel.android.fragment.MinistriesFragment;
import com.dorrovel.android.fragment.MusicTalkFragment;
import com.dorrovel.android.fragment.StationDetailFragment;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The three browsing tabs fill from the server and open their details. */
@RunWith(AppTestRunner.class)
public class TabsTest {

    @Test
    public void localRadioListsNearbyAndAllStationsAndOpensATappedStation() {
        NavigationActivity main = AppTestRunner.openMain();
        // No tab is chosen first: the local radio tab is the one openMain shows, since tabs 1 and
        // 2 are music-and-talk and on-demand.
        assertEquals("Nearby Stations", ((TextView) main.findViewById(R.id.header_tv)).getText().toString());
        RecyclerView nearby = AppTestRunner.list(main, 1, 4);
        assertEquals(4, nearby.getAdapter().getItemCount());
        AppTestRunner.rebindFirst(nearby, R.id.card_title);
        assertEquals("Sponsored", ((TextView) AppTestRunner.section(main, 3)).getText().toString());
        // The ad view sits in the section right after its "Sponsored" label.
        assertTrue(((android.view.ViewGroup) AppTestRunner.section(main, 4)).getChildAt(0) instanceof PublisherAdView);

        RecyclerView all = AppTestRunner.list(main, 7, 9);
        // Nine items with one ad row at 6 means eight stations, at positions 0 to 5 and 7 to 8.
        assertEquals("Dorrovel 88.1", titleAt(all, 0));
        assertEquals("Grace Talk 1040", titleAt(all, 1));
        // The ad row at position 6 comes between two stations and hides neither.
        assertEquals(9, all.getAdapter().getItemCount());
        assertEquals("Faith News 910", titleAt(all, 5));
        assertEquals("Choir 94.5", titleAt(all, 7));
        assertEquals("The Word 1360", titleAt(all, 8));
        AppTestRunner.rebindFirst(all, R.id.card_title);

        // The detail fragment may appear only after later looper work, so the test waits for it
        // rather than checking at once.
        AppTestRunner.tap(all, 1, R.id.container_linear_layout);
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) instanceof StationDetailFragment);
        // The detail screen is a list of one card, read at position 0.
        RecyclerView card = AppTestRunner.list(main, 1, 1);
        assertEquals("Grace Talk 1040", text(card, 0, R.id.follow_station_label));
        assertEquals("Teaching & Talk", text(card, 0, R.id.follow_genre_label));
        assertEquals("Morning with KGRC", ((TextView) main.findViewById(R.id.header_tv)).getText().toString());
    }

    @Test
    public void everySixthGridPositionIsAnAdRowSpanningBothColumns() {
        NavigationActivity main = AppTestRunner.openMain();
        RecyclerView all = AppTestRunner.list(main, 7, 8);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) all.getLayoutManager()).getSpanSizeLookup();
        List<Integer> adRows = new ArrayList<>();
        // Positions 0 to 12 take in two ad rows if one falls on every sixth position: 6 and 12.
        // Every other position must take one span.
        for (int position = 0; position < 13; position++) {
            if (all.getAdapter().getItemViewType(position) == Model_Retrieve_All_Stations_Adapter.Constants.AD) {
                adRows.add(position);
                assertEquals(2, spans.getSpanSize(position));
            } else {
                assertEquals(1, spans.getSpanSize(position));
            }
        }
        assertEquals(java.util.Arrays.asList(6, 12), adRows);
        assertNotNull(all.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.dfp_ad));
    }

    @Test
    public void musicAndTalkListsLiveStationsAndEachCategoryOnly() {
        NavigationActivity main = AppTestRunner.openMain();
        AppTestRunner.tab(main, 1);
        assertTrue(AppTestRunner.shown(main) instanceof MusicTalkFragment);
        RecyclerView live = AppTestRunner.list(main, 1, 4);
        assertEquals(4, live.getAdapter().getItemCount());
        RecyclerView music = AppTestRunner.list(main, 7, 4);
        RecyclerView talk = AppTestRunner.list(main, 10, 3);
        assertEquals(4, music.getAdapter().getItemCount());
        assertEquals(3, talk.getAdapter().getItemCount());
        assertEquals("Grace Talk 1040", titleAt(talk, 0));

        // A live station opens at once, without a fetch first.
        AppTestRunner.tap(live, 0, R.id.container_linear_layout);
        // No wait here: the tap itself must show the fragment.
        assertTrue(AppTestRunner.shown(main) instanceof StationDetailFragment);
        assertEquals("Dorrovel 88.1", text(AppTestRunner.list(main, 1, 1), 0, R.id.follow_station_label));

        // Back on the tab, its view is made again and lists each station once.
        main.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(AppTestRunner.shown(main) instanceof MusicTalkFragment);
        AppTestRunner.list(main, 10, 3);
        // Had the rebuilt view added the stations again, these counts would read 8, 8 and 6
        // instead of 4, 4 and 3.
        assertEquals(4, AppTestRunner.list(main, 1, 4).getAdapter().getItemCount());
        assertEquals(4, AppTestRunner.list(main, 7, 4).getAdapter().getItemCount());
        assertEquals(3, AppTestRunner.list(main, 10, 3).getAdapter().getItemCount());
        AppTestRunner.rebindFirst(AppTestRunner.list(main, 1, 4), R.id.card_title);
        AppTestRunner.rebindFirst(AppTestRunner.list(main, 10, 3), R.id.card_title);
    }

    @Test
    public void aCategoryStationOpensAfterItsInfoIsFetched() {
        NavigationActivity main = AppTestRunner.openMain();
        AppTestRunner.tab(main, 1);
        RecyclerView talk = AppTestRunner.list(main, 10, 3);
        // Unlike a live station, a category station is fetched before its detail opens, hence the
        // wait.
        AppTestRunner.tap(talk, 1, R.id.container_linear_layout);
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) instanceof StationDetailFragment);
        assertEquals("Truth Talk 1230", text(AppTestRunner.list(main, 1, 1), 0, R.id.follow_station_label));
    }

    @Test
    public void onDemandListsFeaturedAndAllMinistriesAndOpensOne() {
        NavigationActivity main = AppTestRunner.openMain();
        AppTestRunner.tab(main, 2);
        assertTrue(AppTestRunner.shown(main) instanceof MinistriesFragment);
        RecyclerView featured = AppTestRunner.list(main, 1, 4);
        RecyclerView all = AppTestRunner.list(main, 7, 8);
        // takeCount=4 caps the featured row, though five ministries are featured.
        assertEquals(4, featured.getAdapter().getItemCount());
        // Seven ministries and the ad row at position 6 between the sixth and the seventh.
        assertEquals(8, all.getAdapter().getItemCount());
        assertEquals("Pastor Ann Miller", titleAt(featured, 0));
        // The seventh ministry sits at 7, past the ad row. Had the ad taken a ministry's place or
        // repeated one, it could match the sixth at 5.
        String seventh = titleAt(all, 7);
        assertNotEquals(titleAt(all, 5), seventh);
        AppTestRunner.rebindFirst(featured, R.id.card_title);
        AppTestRunner.rebindFirst(all, R.id.card_title);

        // An ad row bound again holds one ad.
        ViewGroup adSlot = all.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.dfp_ad);
        // With a payload, RecyclerView binds the same holder again rather than a new one, so
        // adSlot is the very view the second bind fills. A single child means the earlier ad was
        // replaced, not added to.
        all.getAdapter().notifyItemChanged(6, "rebind");
        AppTestRunner.idleUntil(() -> true);
        assertEquals(1, adSlot.getChildCount());

        // Ministry cards take the tap on card_view, station cards on container_linear_layout.
        AppTestRunner.tap(all, 1, R.id.card_view);
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) instanceof MinistriesDetailFragment);
        RecyclerView card = AppTestRunner.list(main, 1, 1);
        assertEquals("Dr. Sam Reyes", text(card, 0, R.id.follow_station_label));
        assertEquals("Open Word", text(card, 0, R.id.follow_genre_label));

        // Back on the tab, its view is made again and lists each ministry once.
        main.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(AppTestRunner.shown(main) instanceof MinistriesFragment);
        assertEquals(4, AppTestRunner.list(main, 1, 4).getAdapter().getItemCount());
        assertEquals(8, AppTestRunner.list(main, 7, 8).getAdapter().getItemCount());
        // The same seventh title as on the first visit shows the order survived the rebuild.
        assertEquals(seventh, titleAt(AppTestRunner.list(main, 7, 8), 7));
    }

    static String titleAt(RecyclerView list, int position) {
        return text(list, position, R.id.card_title);
    }

    /**
     * The position must be laid out. Off screen, findViewHolderForAdapterPosition gives null and
     * this throws NullPointerException, as it also does when the card has no view with that id.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
