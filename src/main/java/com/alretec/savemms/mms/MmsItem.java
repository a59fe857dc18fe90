/*
 * Represents one MMS attachment part read from a cursor row and derives display and file names
 * from it. The cursor constructor copies path, part id, content type and message id, then splits
 * the content type into media type and subtype. parseTimestamp must be called separately to fill
 * timestamp from the file name. Contact details live in a ContactInfo, and the name-building
 * methods prefix the sender name when one is set.
 */
package com.alretec.savemms.mms;

import android.database.Cursor;

import com.alretec.util.AppLogger;
import com.alretec.util.FileNameUtils;
import com.alretec.util.RandomStrings;
import com.alretec.path.PathUtils;

import java.io.File;
import java.util.ArrayList;

public class MmsItem {

    private String storedPath;
    private boolean flagged = false;
    private File file = null;
    private String contentType = null;
    private String mediaType = "";
    private String mediaSubtype = "";
    private boolean saved = false;

    public ArrayList<MmsPart> toAddresses = new ArrayList<>();
    public ArrayList<MmsPart> ccAddresses = new ArrayList<>();
    /**
     * Stays -1 until parseTimestamp finds a usable number; the list adapter shows no date for
     * values that are not above 0.
     */
    public long timestamp = -1;

    ContactInfo contact = new ContactInfo();

    public MmsPart sender = new MmsPart();
    public MmsPart part = new MmsPart();

    private String path;
    String partId;
    private String msgId;

    public MmsItem() {
    }


    public MmsItem(final Cursor cur) {
        this();

        // Reads the _data, _id, ct and mid columns by name, so the cursor must already be
        // positioned on a row.
        String path = cur.getString(cur.getColumnIndex("_data"));
        String partId = cur.getString(cur.getColumnIndex("_id"));
        String contentType = cur.getString(cur.getColumnIndex("ct"));
        String msgId = cur.getString(cur.getColumnIndex("mid"));
        this.path = path;
        this.contentType = contentType;
        this.partId = partId;
        this.msgId = msgId;

        parseContentType();
    }

    public void parseTimestamp() {
        try {
            // second '_' token of the file name: epoch time in ms (13 digits) or s (10 digits)
            String[] path = getPath().split("/");
            String filename = path[path.length - 1];

            // Example: a second token of 1500000000 has 10 digits, so it becomes 1500000000000 ms.
            // A token of any other length, or with non-digits, leaves timestamp unchanged. A null
            // path or a name without '_' throws, and the exception is swallowed.
            String[] data = filename.split("_");

            String timetming = data[1];

            if (timetming.matches("[0-9]+")) {
                if (timetming.length() == 13) {
                    timestamp = Long.parseLong(timetming);
                } else if (timetming.length() == 10) {
                    timestamp = Long.parseLong(timetming + "000");
                }
            }

        } catch (Exception ex) {

        }
    }

    private void parseContentType() {
        if (contentType != null) {
            // Example: image/jpeg gives image and jpeg. A value without '/' leaves both as empty
            // strings, which the adapter shows as an unknown type.
            String[] tab = contentType.split("/");
            //Set type
            if (tab.length > 1) {
                mediaType = tab[0];
                //Set subtype
                mediaSubtype = tab[tab.length - 1];
            }
        }
    }

    public boolean isSaved() {
        return saved;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPath() {
        return path;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPartId() {
        return partId;
    }

    public String getMediaSubtype() {
        return mediaSubtype;
    }


    public boolean hasValidPath() {
        String ext = FileNameUtils.getFileExtension(this.path);
        if ("".equals(ext)) return false;
        return true;
    }

    public String getFileName() {
        String[] path;
        String fileName;
        if (this.path != null) {
            path = this.path.split("/");
            fileName = path[path.length - 1];
        } else {
            // With no path, a new random 8-character name is made on every call, so two calls give
            // different names.
            fileName = RandomStrings.randomString(8);
        }
        return fileName;
    }


    public String getBaseName() {
        return PathUtils.getBaseName(this.path);
    }


    public String getFileNameWithExtension() {
        return getFileName() + "." + getMediaSubtype();
    }

    public String getMsgId() {
        return msgId;
    }

    public String getContactName() {
        return contact.senderName;
    }


    /**
     * Appends the subtype only when hasValidPath finds no extension and the subtype is non-empty.
     * For example, name PART_5 with subtype png and sender a gives a_PART_5.png.
     */
    public String getSafeFileName() {

        String name = PathUtils.getName(getPath());
        if (hasValidPath()) {
            return prefixWithContact(name);
        } else {
            if ("".equals(getMediaSubtype())) {
                return prefixWithContact(name);
            }
            return prefixWithContact(name + "." + getMediaSubtype());
        }

    }

    public String getSafeFileNameWithoutPrefix() {

        String name = PathUtils.getName(getPath());
        if (hasValidPath()) {
            return name;
        } else {
            if ("".equals(getMediaSubtype())) {
                return name;
            }
            return name + "." + getMediaSubtype();
        }
    }

    String prefixWithContact(String name) {
        if (getContactName() != null) {
            return getContactName() + "_" + name;
        } else {
            return name;
        }
    }

    /**
     * name is generated with extension
     */
    public String getUniqueFileName() {
        // Unlike getSafeFileName, this always appends the subtype, through
        // getFileNameWithExtension.
        if (getContactName() == null) {
            return getFileNameWithExtension();
        }
        return getContactName() + "_" + getFileNameWithExtension();
    }

    public String getUniqueBaseName() {
        if (getContactName() == null) {
            return getBaseName();
        }
        return getContactName() + "_" + getBaseName();
    }


    public String getPhoneNumber() {
        return contact.phoneNumber;
    }


    public void setSenderName(String senderName) {
        if (senderName == null) {
            AppLogger.log("TAG", "null sender name");
        }
        this.contact.senderName = senderName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.contact.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "MmsItem{" +
                " contact='" + contact + '\'' +
                ", storedPath='" + storedPath + '\'' +
                ", partId='" + partId + '\'' +
                ", path='" + path + '\'' +
                ", msgId='" + msgId + '\'' +
                '}';
    }


    /**
     * An exact, case-sensitive match on the contact name me; a null name gives false.
     */
    public boolean isMine() {
        return "me".equals(getContactName());
    }

}
