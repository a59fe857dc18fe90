// Device stand-in: replaces the phone's MMS content provider (authority "mms") with an in-memory SQLite
// store. Tables part (_id, _data, ct, mid) and addr (msg_id, address, type); openFile on part/<id>
// serves the file named by that part's _data, read-only.
package devices;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MmsProvider extends ContentProvider {

    public static final String AUTHORITY = "mms";
    public static final Uri PART_URI = Uri.parse("content://mms/part");

    private static final int PART = 1;
    private static final int PART_ID = 2;
    private static final int ADDR = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "part", PART);
        MATCHER.addURI(AUTHORITY, "part/#", PART_ID);
        MATCHER.addURI(AUTHORITY, "#/addr", ADDR);
    }

    private SQLiteOpenHelper helper;

    /** content://mms/<messageId>/addr */
    public static Uri addrUri(String messageId) {
        return Uri.parse("content://mms/" + messageId + "/addr");
    }

    @Override
    public boolean onCreate() {
        // The null name makes SQLiteOpenHelper open an in-memory database, so every part and addr
        // row is lost when the process ends, unlike the device's MMS provider, which keeps
        // messages on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY, _data TEXT, ct TEXT, mid TEXT)");
                db.execSQL("CREATE TABLE addr (msg_id TEXT, address TEXT, type INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        switch (MATCHER.match(uri)) {
            case PART:
                return db.query("part", projection, selection, selectionArgs, null, null, sortOrder);
            case PART_ID:
                return db.query("part", projection, "_id=?", new String[]{uri.getLastPathSegment()},
                        null, null, null);
            case ADDR:
                String where = selection == null ? "msg_id=?" : "msg_id=? AND (" + selection + ")";
                int extra = selectionArgs == null ? 0 : selectionArgs.length;
                String[] args = new String[1 + extra];
                args[0] = uri.getPathSegments().get(0);
                if (extra > 0) {
                    System.arraycopy(selectionArgs, 0, args, 1, extra);
                }
                return db.query("addr", projection, where, args, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case PART:
                return ContentUris.withAppendedId(PART_URI, db.insert("part", null, values));
            case ADDR:
                ContentValues row = new ContentValues(values);
                row.put("msg_id", uri.getPathSegments().get(0));
                return ContentUris.withAppendedId(uri, db.insert("addr", null, row));
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    /** Serves part/<id>: the file named by its _data, read-only. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != PART_ID) {
            throw new FileNotFoundException(uri.toString());
        }
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst() || cursor.getString(0) == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets a null MIME type in this stub, whereas the device's provider reports
        // types for its URIs, such as a part's content type.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating always throws in this stub, unlike the device's provider, which accepts updates
        // to its rows.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting always throws in this stub, unlike the device's provider, which lets messages
        // and parts be deleted.
        throw new UnsupportedOperationException("delete");
    }
}
