/*
 * Shows a SortedFileList in a RecyclerView, one row per file with its display name. A tap on a
 * row's name becomes an OpenDirectoryEvent for that file on the EventBus. The adapter holds the
 * list passed in, not a copy, so changes made to that list appear on the next bind.
 */
package com.dirchooser.library.chooser.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dirchooser.library.chooser.event.OpenDirectoryEvent;
import com.dirchooser.library.chooser.model.SortedFileList;
import com.dirchooser.resources.R;

import de.greenrobot.event.EventBus;

import java.io.File;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    final EventBus eventBus;
    private SortedFileList files;

    public FileListAdapter(SortedFileList data, EventBus eventBus) {
        files = data;
        this.eventBus = eventBus;
    }

    @Override
    public FileListAdapter.FileViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        return createFileViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FileListAdapter.FileViewHolder holder,
                                 int position) {
        bindFile(holder, position);
    }

    public FileViewHolder createFileViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.item, parent, false);
        return new FileViewHolder(v);
    }

    public void bindFile(FileViewHolder holder, int position) {
        File f = files.get(position);
        // getName returns a RenamableFile's override, so the parent row reads "../".
        holder.nameText.setText(f.getName());
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;

        public FileViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.text1);
            // Only the text view takes clicks, not the whole row.
            nameText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which can differ from its
            // position at bind time; the tapped entry, "../" included, is posted to be opened.
            eventBus.post(new OpenDirectoryEvent(files.get(getAdapterPosition())));
        }
    }
}
