/*
 * Wraps an Android Bundle in a field readable within this package.
 */
package com.alretec.savemms.notification;

import android.os.Bundle;

/**
 * Holds a bundle.
 */
public class BundleHolder {

    public BundleHolder(Bundle extras) {
        this.extras = extras;
    }

    Bundle extras;
}
