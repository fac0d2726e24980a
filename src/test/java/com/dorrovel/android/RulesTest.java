/*
 * Checks the rules the app's jobs depend on, one unit at a time: DBHandler's favorites and message
 * states, Datastore's login values, ApiCalls against the stub server, and the rounded image
 * transformation. Each test calls the class under test directly, with no activity, and asserts on
 * its return values.
 */
package com.dorrovel.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.model.MessagesModel;
import com.dorrovel.android.model.Model_AllPass;
import com.dorrovel.android.model.Model_Favorites;
import com.dorrovel.android.model.Model_Retrieve_All_Stations;
import com.dorrovel.android.model.Model_Retrieve_Category;
import com.dorrovel.android.model.Model_Retrieve_Search;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.dorrovel.android.ui.RoundedTransformationBuilder;
import com.dorrovel.android.util.Datastore;
import com.squareup.picasso.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: local storage, the endpoint lookup and the server's answers, rounding. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dbHandlerKeepsFavoritesAndTheMessagesReadAndVisibleState() {
        DBHandler db = new DBHandler(context);
        // Adding and then deleting a favorite restores the not-favorited state.
        db.addFavorite("42", 1);
        assertTrue(db.isFavorited("42"));
        db.deleteFavorite("42");
        assertFalse(db.isFavorited("42"));

        // Two messages with their own ids, so the unread count can be checked after each one
        // changes.
        db.addNewMessage(40, new MessagesModel("40", "Title", "Dec 2", "https://link.example"), "unread", 1);
        db.addNewMessage(41, new MessagesModel("41", "Other", "Dec 3", "https://other.example"), "unread", 1);
        // The first sync may already have stored messages, so the checks below are relative to
        // this baseline, not to absolute counts.
        int unread = db.getUnreadMessageCount();
        db.markAsRead("40");
        assertTrue(db.isMessageRead("40"));
        assertEquals(unread - 1, db.getUnreadMessageCount());
        // Deleting the still-unread 41 takes a second message off the unread count, two below the
        // baseline.
        db.deleteMessage("41");
        assertEquals(unread - 2, db.getUnreadMessageCount());
        // A deleted message is still known by id; 99 was never stored, so it isn't.
        assertTrue(db.checkMessageId(41));
        assertFalse(db.checkMessageId(99));
        MessagesModel kept = null;
        // Walks the visible messages: 41 must be absent after its delete, and 40 must come back
        // with its fields as stored.
        for (MessagesModel message : db.getVisibleMessages()) {
            assertNotEquals("41", message.getId());
            if ("40".equals(message.getId())) {
                kept = message;
            }
        }
        assertEquals(Arrays.asList("Title", "Dec 2", "https://link.example"),
                Arrays.asList(kept.getTitle(), kept.getDate(), kept.getOfferlink()));
    }

    @Test
    public void datastoreKeepsTheLoginAndIgnoresNullValues() {
        Datastore datastore = new Datastore(context);
        datastore.setToken("t-1");
        datastore.setLoggedIn("t-1");
        datastore.setEmail("a@mail.example");
        // Null values are ignored, so the token and email set above survive these calls.
        datastore.setToken(null);
        datastore.setEmail(null);
        assertTrue(datastore.isLoggedIn());
        assertEquals("t-1", datastore.getToken());
        // A fresh Datastore reads the same email, so the value is persisted, not held in the
        // instance.
        assertEquals("a@mail.example", new Datastore(context).getEmail());
        // Unlike setToken(null), a null here does sign the user out.
        datastore.setLoggedIn(null);
        assertFalse(datastore.isLoggedIn());
    }

    @Test
    public void endpointsAnswerFromTheServerAndAnUnknownTemplateReturnsTheLastResult() {
        // Every station returned for the category carries the category name, checked in the loop
        // below.
        ArrayList<Model_Retrieve_Category> music = ApiCalls.call(context, Constants.RETRIEVE_CATEGORY, "music");
        assertEquals(4, music.size());
        for (Model_Retrieve_Category station : music) {
            assertEquals("Music", station.category.name);
        }
        // A station's donation link is read as the text it is, in every station answer.
        String donate = "https://give.radio-service.example/wdrv";
        assertEquals(donate, music.get(0).DonateUrl);
        assertEquals(donate, ((Model_Retrieve_All_Stations) ApiCalls.call(context, Constants.RETRIEVE_ALL_STATIONS).get(0)).DonateUrl);
        assertEquals(donate, ((Model_Retrieve_Station_Info) ApiCalls.call(context, Constants.RETRIEVE_STATION_INFO, "wdrv").get(0)).station.DonateUrl);
        // The upper-case query still finds exactly one station, the same one SearchTest finds for
        // its lower-case query.
        ArrayList<Model_Retrieve_Search> search = ApiCalls.call(context, Constants.SEARCH, "GOSP");
        assertEquals(Integer.valueOf(1), search.get(0).count);
        assertEquals("Light Radio 101.7", search.get(0).search_results_model_arrayList.get(0).name);
        search = ApiCalls.call(context, Constants.SEARCH, "zither");
        // No match still gives one answer object, with an empty result list inside it.
        assertTrue(search.get(0).search_results_model_arrayList.isEmpty());

        ArrayList<Model_AllPass.UserByTokenResponse> user = ApiCalls.call(context, Constants.RETRIEVE_USER_BY_TOKEN, "tok-ben-9134");
        assertEquals("Ben", user.get(0).data.firstName);
        assertEquals("02134", user.get(0).data.postalCode);
        // An unknown token gives an empty outer list, not an answer with empty fields.
        assertTrue(ApiCalls.call(context, Constants.RETRIEVE_USER_BY_TOKEN, "no-such-token").isEmpty());

        // Unmatched, a template gets no request; AppApi answers with what it held before.
        assertNull(ApiCalls.call(context, "https://www.radio-service.example/service/unknown/"));
    }

    @Test
    public void favoritesRoundTripPerTokenAndRejectUnknownOnes() {
        String ben = "tok-ben-9134";
        // The arguments are the token, a favorite type and the item's slug or id; the added
        // ministry then shows up in that token's favorites only.
        ArrayList<Model_Favorites.AddResponse> added = ApiCalls.call(context, Constants.ADD_FAVORITE, ben, "2", "daily-bread");
        assertTrue(added.get(0).success);
        assertEquals("daily-bread", ApiCalls.favorites(context, ben).get(0).favoriteMinistry.slug);
        assertTrue(ApiCalls.favorites(context, DetailsTest.ANN).isEmpty());
        // An unknown item id and an unknown token are both refused with success false rather than
        // an error.
        added = ApiCalls.call(context, Constants.ADD_FAVORITE, ben, "1", "999");
        assertFalse(added.get(0).success);
        added = ApiCalls.call(context, Constants.ADD_FAVORITE, "no-such-token", "1", "101");
        assertFalse(added.get(0).success);

        ArrayList<Model_Favorites.DeleteResponse> deleted = ApiCalls.call(context, Constants.DELETE_FAVORITE, ben, "2", "daily-bread");
        assertTrue(deleted.get(0).success);
        assertTrue(ApiCalls.favorites(context, ben).isEmpty());
        // A second delete of the same favorite fails, since it is already gone.
        deleted = ApiCalls.call(context, Constants.DELETE_FAVORITE, ben, "2", "daily-bread");
        assertFalse(deleted.get(0).success);
    }

    @Test
    public void roundedTransformationClearsTheCornersAndKeepsTheCentre() {
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // A 10 dp corner on a 100-pixel square clears only the corners: (0,0) lies outside the
        // corner arc, while (50,0) on the middle of the top edge stays red.
        Transformation rounded = new RoundedTransformationBuilder().cornerRadiusDp(10).oval(false).build();
        Bitmap out = rounded.transform(source);
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(Color.RED, out.getPixel(50, 50));
        assertEquals(Color.RED, out.getPixel(50, 0));

        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        // The oval of a 100 by 100 bitmap is a circle of radius 50 centred at (50,50): (8,8) lies
        // about 59.4 from the centre and is cleared, (50,1) lies 49 away and stays red.
        Transformation oval = new RoundedTransformationBuilder().oval(true).build();
        Bitmap circle = oval.transform(square);
        assertEquals(0, Color.alpha(circle.getPixel(8, 8)));
        assertEquals(Color.RED, circle.getPixel(50, 1));
        // Different settings must give different keys, or Picasso could serve one cached result in
        // place of the other.
        assertNotEquals(rounded.key(), oval.key());
    }
}
