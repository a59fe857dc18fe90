// Stand-in for the support library's DocumentFile: a document of a tree URI, reached through DocumentsContract and the ContentResolver. Queries use the Bundle form
// (API 26+), which a DocumentsProvider answers also under Robolectric.
package android.support.v4.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists children by querying the tree's child-documents URI, and addresses each child by a
 * document URI built under the same tree. The support library's DocumentFile is abstract, also has
 * fromFile and fromSingleUri forms, and offers exists, isDirectory and length. This class has only
 * these few tree methods.
 */
public class DocumentFile {

    private final Context context;
    private final Uri uri;

    private DocumentFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** The root document of the tree. */
    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        return new DocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    /** The child with that display name, or null. */
    public DocumentFile findFile(String displayName) {
        for (String[] child : children()) {
            if (displayName.equals(child[1])) {
                return child(child[0]);
            }
        }
        return null;
    }

    /** A new child document, or null when the provider refuses. */
    public DocumentFile createFile(String mimeType, String displayName) {
        try {
            Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType,
                    displayName);
            return created == null ? null : new DocumentFile(context, created);
        } catch (Exception e) {
            Log.w("DocumentFile", "create failed: " + displayName, e);
            return null;
        }
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{Document.COLUMN_DISPLAY_NAME}, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            Log.w("DocumentFile", "no name for " + uri, e);
            return null;
        }
    }

    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            Log.w("DocumentFile", "delete failed: " + uri, e);
            return false;
        }
    }

    public DocumentFile[] listFiles() {
        List<String[]> children = children();
        DocumentFile[] files = new DocumentFile[children.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = child(children.get(i)[0]);
        }
        return files;
    }

    private DocumentFile child(String documentId) {
        return new DocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(uri, documentId));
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
