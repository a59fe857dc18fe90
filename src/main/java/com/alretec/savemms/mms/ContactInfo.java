/*
 * A value holder for a sender's phone number and name, compared and hashed on both fields with
 * nulls handled. Two contacts with the same number and both names null are therefore equal and
 * share a hash code.
 */
package com.alretec.savemms.mms;

/**
 * Bean for phone number and sender name
 */
public class ContactInfo {

    public String phoneNumber;
    public String senderName;

    @Override
    public String toString() {
        return "Contact{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", senderName='" + senderName + '\'' +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ContactInfo contact = (ContactInfo) o;

        if (phoneNumber != null ? !phoneNumber.equals(contact.phoneNumber) : contact.phoneNumber != null)
            return false;
        return senderName != null ? senderName.equals(contact.senderName) : contact.senderName == null;

    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, which matches equals treating two nulls as equal.
        int result = phoneNumber != null ? phoneNumber.hashCode() : 0;
        result = 31 * result + (senderName != null ? senderName.hashCode() : 0);
        return result;
    }
}
