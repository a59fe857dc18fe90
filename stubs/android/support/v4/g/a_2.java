// Stand-in for the support library's DocumentFile (obfuscated name android.support.v4.g.a_2): a document
// of a tree URI, reached through DocumentsContract and the ContentResolver. Queries use the Bundle form
// (API 26+), which a DocumentsProvider answers also under Robolectric.
package android.support.v4.g;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final Context context;
    private final Uri uri;

    private a_2(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** fromTreeUri: the root document of the tree. */
    public static a_2 a(Context context, Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        return new a_2(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    /** findFile: the child with that display name, or null. */
    public a_2 a(String displayName) {
        for (String[] child : children()) {
            if (displayName.equals(child[1])) {
                return child(child[0]);
            }
        }
        return null;
    }

    /** createFile: a new child document, or null when the provider refuses. */
    public a_2 a(String mimeType, String displayName) {
        try {
            Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType,
                    displayName);
            return created == null ? null : new a_2(context, created);
        } catch (Exception e) {
            Log.w("DocumentFile", "create failed: " + displayName, e);
            return null;
        }
    }

    /** getUri */
    public Uri a() {
        return uri;
    }

    /** getName */
    public String b() {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{Document.COLUMN_DISPLAY_NAME}, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            Log.w("DocumentFile", "no name for " + uri, e);
            return null;
        }
    }

    /** delete */
    public boolean c() {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            Log.w("DocumentFile", "delete failed: " + uri, e);
            return false;
        }
    }

    public a_2[] listFiles() {
        List<String[]> children = children();
        a_2[] files = new a_2[children.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = child(children.get(i)[0]);
        }
        return files;
    }

    /** The display names of the children. */
    public List<String> listNames() {
        List<String> names = new ArrayList<>();
        for (String[] child : children()) {
            names.add(child[1]);
        }
        return names;
    }

    private a_2 child(String documentId) {
        return new a_2(context, DocumentsContract.buildDocumentUriUsingTree(uri, documentId));
    }

    /** {document id, display name} of each child. */
    private List<String[]> children() {
        List<String[]> children = new ArrayList<>();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri,
                DocumentsContract.getDocumentId(uri));
        try (Cursor cursor = context.getContentResolver().query(childrenUri,
                new String[]{Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME}, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                children.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "listing failed: " + uri, e);
        }
        return children;
    }
}
