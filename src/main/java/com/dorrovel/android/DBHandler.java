/*
 * Local SQLite storage with two tables: favorites, which pairs a text id with an integer type, and
 * messages, keyed by an integer message id and holding title, date, offer link, a status text and
 * an isVisible flag. Messages are never removed. deleteMessage hides a row by setting isVisible to
 * 0, and the listing and unread-count queries only see rows with isVisible 1. Write methods open
 * the database and close it afterwards, while read methods close only their cursor. Raising the
 * schema version drops and rebuilds both tables.
 */
package com.dorrovel.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrovel.android.model.MessagesModel;

import java.util.ArrayList;
import java.util.List;

public class DBHandler extends SQLiteOpenHelper {

    String TAG = DBHandler.class.getSimpleName();

    private static final String DATABASE_NAME = "dorrovel_DB";
    /**
     * Changing this number makes onUpgrade run on the next open, which discards every stored
     * favorite and message.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String TABLE_NAME_FAVORITES = "favorites_table";
    private static final String KEY_FAVORITE_ID = "favorite_id";
    private static final String KEY_FAVORITE_TYPE = "favorite_type";

    private static final String TABLE_NAME_MESSAGES = "messages_table";
    private static final String KEY_MSG_ID = "messageId";
    private static final String KEY_MSG_DATE = "date";
    private static final String KEY_MSG_TITLE = "title";
    private static final String KEY_MSG_OFFERLINK = "offerlink";
    private static final String KEY_MSG_STATUS = "status";
    private static final String KEY_MSG_ISVISIBLE = "isVisible";

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQL statements to create the favorites and messages tables
        String CREATE_FAVORITES_TABLE = "CREATE TABLE " + TABLE_NAME_FAVORITES + "("
                + KEY_FAVORITE_ID + " NVARCHAR," + KEY_FAVORITE_TYPE + " INTEGER)";

        // messageId is the INTEGER PRIMARY KEY, so a second insert with the same id fails and
        // SQLiteDatabase.insert returns -1 instead of throwing; the favorites table has no key, so
        // the same id can be stored twice.
        String CREATE_MESSAGES_TABLE = "CREATE TABLE " + TABLE_NAME_MESSAGES + "("
                + KEY_MSG_ID + " INTEGER PRIMARY KEY," + KEY_MSG_TITLE + " TEXT," + KEY_MSG_DATE + " TEXT," + KEY_MSG_OFFERLINK + " TEXT," + KEY_MSG_STATUS + " TEXT," + KEY_MSG_ISVISIBLE + " INTEGER)";

        // create tables
        db.execSQL(CREATE_FAVORITES_TABLE);
        db.execSQL(CREATE_MESSAGES_TABLE);
    }

    /**
     * Both version numbers are ignored: any version change wipes both tables and recreates them
     * empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop tables if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_FAVORITES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_MESSAGES);

        // create tables again
        onCreate(db);
    }

    /**
     * Does not check isFavorited first, so calling it twice for one id leaves two rows;
     * deleteFavorite then removes all of them.
     */
    public void addFavorite(String id, Integer type) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FAVORITE_ID, id);
        values.put(KEY_FAVORITE_TYPE, type);

        db.insert(TABLE_NAME_FAVORITES, null, values);
        db.close();
    }

    public Boolean isFavorited(String id){
        String favorites = "SELECT * FROM " + TABLE_NAME_FAVORITES  + " WHERE " + KEY_FAVORITE_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(favorites, new String[] {String.valueOf(id)});
        // moveToFirst is false on an empty result, so true means at least one favorite row has
        // this id.
        Boolean result = c.moveToFirst();
        //if exist return true
        c.close();
        return result;
    }

    public void deleteFavorite(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME_FAVORITES, KEY_FAVORITE_ID + " = ?",new String[] {id});
        db.close();
    }

    public Boolean checkMessageId(Integer messageId){
        String message;
        message = "SELECT * FROM " + TABLE_NAME_MESSAGES + " WHERE " + KEY_MSG_ID + " =" + messageId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(message,null);
        // moveToLast is false only when the cursor is empty, so this reports whether a row with
        // this id exists, hidden or not.
        Boolean result = c.moveToLast();
        c.close();
        return result;
    }

    /**
     * msgId, not msg's own id, becomes the primary key; callers pass "unread" and 1 for new
     * messages.
     */
    public void addNewMessage(Integer msgId, MessagesModel msg, String status, Integer visible) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MSG_ID, msgId);
        values.put(KEY_MSG_TITLE, msg.getTitle());
        values.put(KEY_MSG_DATE, msg.getDate());
        values.put(KEY_MSG_OFFERLINK, msg.getOfferlink());
        values.put(KEY_MSG_STATUS, status);
        values.put(KEY_MSG_ISVISIBLE,visible);

        db.insert(TABLE_NAME_MESSAGES, null, values);
        db.close();
    }

    public List<MessagesModel> getVisibleMessages() {
        List<MessagesModel> msgList = new ArrayList<MessagesModel>();
        // Rows hidden by deleteMessage (isVisible 0) are left out.
        String messages = "SELECT * FROM " + TABLE_NAME_MESSAGES + " WHERE " + KEY_MSG_ISVISIBLE + " =1;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(messages, null);

        if (c.moveToFirst()) {
            do {
                MessagesModel data = new MessagesModel();
                // SELECT * returns columns in table order, so 0 is messageId, 1 title, 2 date, 3
                // offerlink; status and isVisible are not copied into the model.
                data.setId(c.getString(0));
                data.setTitle(c.getString(1));
                data.setDate(c.getString(2));
                data.setOfferlink(c.getString(3));
                msgList.add(data);

            } while (c.moveToNext());
        }
        c.close();
        return msgList;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        // Counts rows whose status is exactly 'unread' and that are still visible; markAsRead and
        // deleteMessage each take a row out of this count.
        String query = "SELECT * FROM " + TABLE_NAME_MESSAGES + " WHERE " + KEY_MSG_STATUS + "='unread' AND " + KEY_MSG_ISVISIBLE + "=1";
        Cursor c = db.rawQuery(query, null);
        count = c.getCount();
        c.close();

        return count;
    }

    public Boolean isMessageRead(String messageId){
        // False both for an unknown id and for a row whose status is anything but 'read'.
        String message = "SELECT * FROM " + TABLE_NAME_MESSAGES + " WHERE " + KEY_MSG_ID + " =? AND " + KEY_MSG_STATUS + "='read'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(message, new String[] {String.valueOf(messageId)});
        Boolean result = c.moveToFirst();
        c.close();
        return result;
    }

    public void markAsRead(String messageId){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MSG_STATUS, "read");
        // An id with no row updates nothing and reports no error.
        db.update(TABLE_NAME_MESSAGES, values, KEY_MSG_ID + "=?", new String[] {String.valueOf(messageId)});
        db.close();
    }

    /**
     * Only hides the row, so checkMessageId still finds it and MainApp will not insert that
     * message again.
     */
    public void deleteMessage(String messageId){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MSG_ISVISIBLE, 0);
        db.update(TABLE_NAME_MESSAGES, values, KEY_MSG_ID + "=?", new String[] {String.valueOf(messageId)});
        db.close();
    }

}
