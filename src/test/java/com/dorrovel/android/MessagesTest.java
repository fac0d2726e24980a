/*
 * Tests the messages sync and the message center against the stub messages database. The sync
 * fills DBHandler with messages stored unread; the tests then change the read and hidden states
 * through the database, the stub server or the message center's rows, and check the unread counts
 * the app keeps and broadcasts. Each test first waits for the first sync's three messages before
 * touching anything.
 */
package com.dorrovel.android;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.activity.WebViewActivity;
import com.dorrovel.android.fragment.MessagesFragment;
import com.dorrovel.android.model.MessagesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message center and the messages sync. */
@RunWith(AppTestRunner.class)
public class MessagesTest {

    /**
     * Cast to MainApp to reach its database, counters and RetrieveMessages, which the tests read
     * and call directly.
     */
    private final MainApp app = (MainApp) RuntimeEnvironment.getApplication();

    @Test
    public void syncStoresNewMessagesUnreadAndHidesRemovedOnes() throws Exception {
        // Nothing in the test starts this first sync; it only waits until the three stub messages
        // are stored unread.
        AppTestRunner.idleUntil(() -> app.db.getUnreadMessageCount() == 3);
        List<MessagesModel> visible = app.db.getVisibleMessages();
        assertEquals("Christmas concert tonight", visible.get(1).title);
        assertEquals("Dec 15, 2026", visible.get(1).date);
        assertEquals("https://www.radio-service.example/concert", visible.get(1).offerlink);

        // A message already stored keeps its read state when the sync runs again.
        app.db.markAsRead("2");
        app.RetrieveMessages();
        AppTestRunner.idleUntil(() -> app.totalCount == 3);
        assertTrue(app.db.isMessageRead("2"));
        // Three messages minus the one just read leaves two unread.
        assertEquals(2, app.db.getUnreadMessageCount());

        // Removed from the database: hidden here, still known, and out of the unread count.
        HttpURLConnection delete = (HttpURLConnection) new URL("https://dorrovel-messages.firebaseio.example/messages/3.json").openConnection();
        // Deleting message 3 on the stub database is what the app's sync has to notice; the test
        // waits for that rather than calling RetrieveMessages.
        delete.setRequestMethod("DELETE");
        assertEquals(200, delete.getResponseCode());
        AppTestRunner.idleUntil(() -> app.db.getVisibleMessages().size() == 2);
        // The removed message's id is still stored, only hidden, so a later sync won't add it
        // again as new.
        assertTrue(app.db.checkMessageId(3));
        // Of three, one is read and one removed, so one stays in the count.
        assertEquals(Integer.valueOf(1), app.message_count);
    }

    @Test
    public void messageCenterOpensAMessageAndDeletesOne() {
        AppTestRunner.idleUntil(() -> app.db.getUnreadMessageCount() == 3);
        NavigationActivity main = AppTestRunner.openMain();
        assertEquals("3", ((TextView) main.findViewById(R.id.messge_center_badge)).getText().toString());
        main.findViewById(R.id.message_center_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppTestRunner.shown(main) instanceof MessagesFragment);
        ListView list = main.findViewById(R.id.showlist);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Christmas concert tonight", ((TextView) row.findViewById(R.id.message_title_label)).getText().toString());

        // One click does three things checked below: it marks the message read, broadcasts the new
        // unread count and opens its offer link in the web view.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.db.isMessageRead("2"));
        assertEquals(2, AppTestRunner.lastBroadcast("com.dorrovel.android.messagebroadcastreceiver").getIntExtra("UnRead Message Count", -1));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.radio-service.example/concert", opened.getStringExtra("URL"));

        // The rebuilt list shows the read message with the read icon.
        list = main.findViewById(R.id.showlist);
        View readRow = list.getAdapter().getView(1, null, list);
        ImageView readIcon = readRow.findViewById(R.id.message_image);
        assertEquals(R.drawable.ic_messages_read, shadowOf(readIcon.getDrawable()).getCreatedFromResId());
        // That row reused for an unread message shows the unread icon again.
        list.getAdapter().getView(0, readRow, list);
        assertEquals(R.drawable.ic_messages_unread, shadowOf(readIcon.getDrawable()).getCreatedFromResId());

        // The row menu's first option hides the message.
        list.getAdapter().getView(0, null, list).findViewById(R.id.list_item_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DetailsTest.choose(0);
        assertEquals(2, app.db.getVisibleMessages().size());
        // Message 2 was read and the first row's message is now hidden, leaving one unread.
        assertEquals(1, AppTestRunner.lastBroadcast("com.dorrovel.android.messagebroadcastreceiver").getIntExtra("UnRead Message Count", -1));
        assertEquals(2, ((ListView) main.findViewById(R.id.showlist)).getAdapter().getCount());
    }

    @Test
    public void withNoVisibleMessagesTheEmptyLayoutShows() {
        AppTestRunner.idleUntil(() -> app.db.getUnreadMessageCount() == 3);
        // Deleting every stored message leaves no visible rows, so the badge hides and the empty
        // layout replaces the list.
        for (String id : new String[]{"1", "2", "3"}) {
            app.db.deleteMessage(id);
        }
        NavigationActivity main = AppTestRunner.openMain();
        assertEquals(View.GONE, main.findViewById(R.id.messge_center_badge).getVisibility());
        main.findViewById(R.id.message_center_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.messages_linearlyt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.showlist).getVisibility());
    }
}
