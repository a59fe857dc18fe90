/*
 * Holds a text value and a downloaded flag. Equality and hash code use both, so parts with equal
 * text but different flags are unequal. toString returns the text itself, which may be null.
 */
package com.alretec.savemms.mms;

public class MmsPart {

    public String text;
    public boolean downloaded;

    @Override
    public String toString() {
        return text;
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final MmsPart mmsPart = (MmsPart) o;

        if (downloaded != mmsPart.downloaded) return false;
        return text != null ? text.equals(mmsPart.text) : mmsPart.text == null;

    }

    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (downloaded ? 1 : 0);
        return result;
    }
}
