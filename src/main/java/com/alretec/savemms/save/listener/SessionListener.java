package com.alretec.savemms.save.listener;

/**
 * Receives the progress of a save: a reset before it starts, the number of messages processed
 * after each batch, then the final saved count.
 */
public interface SessionListener {
    void onSessionReset();

    void onProgressUpdate(int progress);

    void onIndexUpdate(int index);
}
