/*
 * Robolectric tests for sign-in through WebViewActivity, and for the favorites tab (index 3) and
 * the settings tab (index 4) of NavigationActivity. Each test reads the app's stored account
 * through its own Datastore on the test application, drives the screens with AppTestRunner
 * helpers, and waits for the app's network results with idleUntil or a fixed real-time delay.
 * Sign-in is either simulated by handing a finished page URL to the WebView's client, or done
 * directly through DetailsTest.signIn before the screen opens.
 */
package com.dorrovel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.activity.WebViewActivity;
import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.fragment.MinistriesDetailFragment;
import com.dorrovel.android.fragment.SettingsFragment;
import com.dorrovel.android.fragment.StationDetailFragment;
import com.dorrovel.android.util.Datastore;
import com.google.android.gms.appinvite.AppInviteInvitation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the favorites tab and the settings tab. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    /**
     * Reads the same stored account the app writes; JUnit builds a new test instance, and so a new
     * Datastore, for each test.
     */
    private final Datastore datastore = new Datastore(RuntimeEnvironment.getApplication());

    @Test
    public void signInStoresTheTokenAndTheUsersProfileThenCloses() {
        // Ann's postal code, K1A 0B1, has letters.
        WebViewActivity web = openSignIn();
        WebView page = web.findViewById(R.id.webView);
        // The client is called directly with the page the login flow ends on; the token is taken
        // from that URL's query.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://accounts-api.media-network.example/done?token=tok-ann-4821");
        assertTrue(datastore.isLoggedIn());
        assertEquals("tok-ann-4821", datastore.getToken());
        assertTrue(web.isFinishing());
        assertEquals("Signed In", ShadowToast.getTextOfLatestToast());
        // The profile comes from a later request off the main thread, so the email is polled
        // rather than read at once.
        AppTestRunner.idleUntil(() -> !datastore.getEmail().isEmpty());
        assertEquals("ann@mail.example", datastore.getEmail());
        assertEquals("Ann", datastore.getFirstName());
        assertEquals("Baker", datastore.getLastName());
    }

    @Test
    public void aFinishedPageWithoutATokenStoresNothingAndStaysOpen() {
        WebViewActivity web = openSignIn();
        WebView page = web.findViewById(R.id.webView);
        // A page with only an error query carries no token, so the client must store nothing and
        // keep the screen open.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://accounts-api.media-network.example/login?error=1");
        assertFalse(datastore.isLoggedIn());
        assertEquals("", datastore.getToken());
        assertFalse(web.isFinishing());
    }

    @Test
    public void favoritesAskSignedOutUsersToLogIn() {
        NavigationActivity main = AppTestRunner.openMain();
        // Signed out, the favorites tab shows the login prompt instead of a list.
        AppTestRunner.tab(main, 3);
        assertEquals("Login Required", ((TextView) main.findViewById(R.id.header_tv)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_linearlyt).getVisibility());
        // The prompt's button must start WebViewActivity.
        main.findViewById(R.id.empty_loginBTN).performClick();
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), signIn.getComponent().getClassName());
    }

    @Test
    public void favoritesListTheUsersStationsAndMinistriesAndOpenThem() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // Favorites are added through the API before sign-in; the type values 1 and 2 give a
        // station and a ministry, as the taps below show.
        ApiCalls.call(context, Constants.ADD_FAVORITE, DetailsTest.ANN, "1", "103");
        ApiCalls.call(context, Constants.ADD_FAVORITE, DetailsTest.ANN, "2", "open-word");
        DetailsTest.signIn(DetailsTest.ANN);
        datastore.setFirstName("Ann");
        datastore.setLastName("Baker");
        // The screen opens after the names are stored, so the header joins first and last name
        // with a space.
        NavigationActivity main = AppTestRunner.openMain();
        AppTestRunner.tab(main, 3);
        assertEquals("Ann Baker", ((TextView) main.findViewById(R.id.header_tv)).getText().toString());
        // Waits until section 1 holds both favorites, listed in the order they were added.
        RecyclerView grid = AppTestRunner.list(main, 1, 2);
        assertEquals("Hope FM 99.3", TabsTest.titleAt(grid, 0));
        assertEquals("Open Word", TabsTest.titleAt(grid, 1));
        // Checks that a reused row holder shows the title of the item bound into it.
        AppTestRunner.rebindFirst(grid, R.id.card_title);

        // The second card opens the ministry detail screen, whose first list row is then checked.
        AppTestRunner.tap(grid, 1, R.id.card_view);
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) instanceof MinistriesDetailFragment);
        assertEquals("Dr. Sam Reyes", TabsTest.text(AppTestRunner.list(main, 1, 1), 0, R.id.follow_station_label));

        AppTestRunner.tab(main, 3);
        // The list is waited for again from the newly shown favorites screen before its first card
        // is tapped.
        AppTestRunner.tap(AppTestRunner.list(main, 1, 2), 0, R.id.card_view);
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) instanceof StationDetailFragment);
        assertEquals("Hope FM 99.3", TabsTest.text(AppTestRunner.list(main, 1, 1), 0, R.id.follow_station_label));
    }

    @Test
    public void aUserWithoutFavoritesSeesTheEmptyLayout() {
        DetailsTest.signIn("tok-ben-9134");
        NavigationActivity main = AppTestRunner.openMain();
        AppTestRunner.tab(main, 3);
        // The section is taken directly, since list() waits for items that an empty answer never
        // brings.
        RecyclerView grid = (RecyclerView) AppTestRunner.section(main, 1);
        long answered = System.currentTimeMillis() + 1500; // the favorites request goes to this machine
        AppTestRunner.idleUntil(() -> System.currentTimeMillis() > answered);
        // After the wait the adapter is still empty and the empty-favorites layout is shown.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.favs_linlayout).getVisibility());
    }

    @Test
    public void settingsLogInAndOutRateShareAndShowTheVersion() {
        NavigationActivity main = AppTestRunner.openMain();
        shadowOf(main).getNextStartedActivity(); // the first start's newsletter
        // Signed out, the settings tab's button reads "Log In".
        AppTestRunner.tab(main, 4);
        TextView logInOut = main.findViewById(R.id.log_in_out);
        assertEquals("Log In", logInOut.getText().toString());
        assertEquals("Version 3.0 (30)", ((TextView) main.findViewById(R.id.version)).getText().toString());

        logInOut.performClick();
        Intent signIn = shadowOf(main).getNextStartedActivity();
        // The sign-in screen is started with the URL from the forgot_pass_url string resource in
        // its "URL" extra.
        assertEquals(main.getString(R.string.forgot_pass_url), signIn.getStringExtra("URL"));
        // Signed in meanwhile: the screen's RESULT_OK refreshes it.
        DetailsTest.signIn(DetailsTest.ANN);
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        logInOut = main.findViewById(R.id.log_in_out);
        assertEquals("Log Out", logInOut.getText().toString());
        // Signed in, the row with id register_forgot becomes visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.register_forgot).getVisibility());

        logInOut.performClick();
        // Logging out asks first; only the positive button clears the account.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(datastore.isLoggedIn());
        assertEquals("Log In", ((TextView) main.findViewById(R.id.log_in_out)).getText().toString());

        main.findViewById(R.id.rate).performClick();
        // Rate opens the store page of the app's own package through a market URI.
        assertEquals("market://details?id=com.dorrovel.android", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.share).performClick();
        // Share starts the App Invite activity with the title extra set.
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(AppInviteInvitation.ACTION_APP_INVITE, invite.getAction());
        assertEquals("Share Christian Radio", invite.getStringExtra(AppInviteInvitation.EXTRA_TITLE));
        // None of these actions leaves the settings screen.
        assertTrue(AppTestRunner.shown(main) instanceof SettingsFragment);
    }

    /**
     * Opens sign-in with the login page URL in the "URL" extra; setup runs the activity up to
     * resumed and visible.
     */
    private static WebViewActivity openSignIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("URL", "https://accounts-api.media-network.example/login");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }
}
