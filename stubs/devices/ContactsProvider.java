// Device stand-in: replaces the phone's contacts provider (authority "com.android.contacts") for
// PhoneLookup only. content://com.android.contacts/phone_lookup/<number> answers the display_name of
// the rows with that number from an in-memory SQLite table (number, display_name); insert adds rows.
package devices;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {

    public static final String AUTHORITY = ContactsContract.AUTHORITY;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE phone_lookup (number TEXT, display_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** phone_lookup/<number>: the rows with that number, the caller's projection and sort applied. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        if (uri.getPathSegments().size() != 2 || !"phone_lookup".equals(uri.getPathSegments().get(0))) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return helper.getReadableDatabase().query("phone_lookup", projection, "number=?",
                new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
    }

    /** Adds a contact: any uri of this authority with values number and display_name. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert("phone_lookup", null, values);
        return ContentUris.withAppendedId(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }
}
