/*
 * Handles each work intent on the IntentService worker thread by giving one shared list to a new
 * MmsCollector and MmsWriter, then calling collect before write.
 */
package com.alretec.savemms;

import android.app.IntentService;
import android.content.Intent;

import com.alretec.savemms.d.MmsCollector;
import com.alretec.savemms.d.MmsWriter;

import java.util.ArrayList;

public class SaveMmsService extends IntentService {

    ArrayList mmsList;

    MmsCollector mmsCollector;

    MmsWriter mmsWriter;


    public SaveMmsService() {
        super("SaveMmsService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {


        // A fresh list per intent keeps one request's entries out of the next.
        mmsList = new ArrayList();

        mmsCollector = new MmsCollector(this, mmsList);

        mmsWriter = new MmsWriter(this, mmsList, null);

        mmsCollector.collect();

        mmsWriter.write();



    }
}
