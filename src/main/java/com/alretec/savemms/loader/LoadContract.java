/*
 * Declares the callback that LoadServiceModel drives. As LoadServiceController implements it,
 * onStart begins a load, onMmsLoaded delivers each batch, onFinished ends the load, and
 * addListener registers progress listeners.
 */
package com.alretec.savemms.loader;

import com.alretec.savemms.progress.ProgressListener;
import com.alretec.savemms.mms.MmsItem;

import java.util.ArrayList;

public interface LoadContract {
    interface Callback{
        void onMmsLoaded(ArrayList<MmsItem> mmsList);

        void onFinished();

        void onStart();

        void addListener(ProgressListener listener);
    }

}
