/*
 * Binds MMS items to list rows. getView reuses a row and its ViewHolder, then sets progress
 * visibility, a thumbnail chosen by media type, a saved-status icon, and the sender name and date.
 * Because rows are recycled, each bind method sets the views it touches on both branches, so no
 * state carries over from a previous item. The enhancedNamePref preference, read once in the
 * constructor, picks which MmsPart flag counts as downloaded.
 */
package com.alretec.savemms.mms;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alretec.savemms.R;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.util.Preferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MmsListAdapter extends ArrayAdapter<MmsItem> {
    Context context;

    LayoutInflater inflater;


    /**
     * Fixed at construction, so a changed preference takes effect only in a new adapter.
     */
    boolean enhancedNames = false;


    public MmsListAdapter(Context context, int resourceId, List<MmsItem> objects) {
        super(context, 0, objects);
        this.context = context;

        this.inflater = LayoutInflater.from(context);

        enhancedNames = Preferences.getBoolean(context, "enhancedNamePref", false);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MmsItem item = getItem(position);

        ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
        // stored holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_content, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        updateProgress(item, viewHolder);

        loadThumbnail(item, viewHolder);
        bindStatusIcon(item, viewHolder);
        bindNameAndDate(item, viewHolder);


        return convertView;
    }


    private void loadThumbnail(final MmsItem item, final ViewHolder viewHolder) {
        if (item.getMediaType().equals("audio")) {
            Picasso.with(context)
                    .load(R.drawable.audio)
                    .resize(200, 200).centerCrop().into(viewHolder.thumbnail);
        } else if (item.getMediaType().equals("video")) {
            Picasso.with(context)
                    .load(R.drawable.video)
                    .resize(200, 200).centerCrop().into(viewHolder.thumbnail);
        } else if (item.getMediaType().equals("image")) {

            String mmsImageUri = "content://mms/part/" + item.getPartId();
            Picasso.with(context)
                    .load(mmsImageUri)
                    .resize(200, 200).centerCrop()
                    .into(viewHolder.thumbnail);
        } else {
            Picasso.with(context)
                    .load(R.drawable.unknown)
                    .resize(200, 200).centerCrop()
                    .into(viewHolder.thumbnail);
        }
    }

    private void updateProgress(final MmsItem item, final ViewHolder viewHolder) {
        if (item.isSaved()) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    private void bindNameAndDate(final MmsItem item, final ViewHolder viewHolder) {


        viewHolder.container.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getContactName())) {
            // Underscores in the name become spaces, so a_b shows as a b; an empty or null name
            // clears the field.
            viewHolder.nameView.setText(item.getContactName().replace("_", " "));
        } else {
            viewHolder.nameView.setText("");
        }
        // The default -1, or any value not above 0, shows no date, and formatting errors also
        // leave the field blank.
        if (item.timestamp > 0) {
            try {
                viewHolder.dateView.setText(formatDate(item.timestamp));
            } catch (Exception ex) {
                viewHolder.dateView.setText("");
            }
        } else {
            viewHolder.dateView.setText("");
        }


    }


    private String formatDate(final long millis) {
        // Uses the device's default locale and time zone, and builds a new formatter on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd - HH:mm");
        Date resultdate = new Date(millis);
        return sdf.format(resultdate);
    }

    private void bindStatusIcon(final MmsItem item, final ViewHolder viewHolder) {
        final boolean downloaded = isDownloaded(item);
        if (downloaded) {
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            viewHolder.statusIcon.setImageResource(R.drawable.ic_done_white_24dp);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between states.
            viewHolder.statusIcon.setVisibility(View.INVISIBLE);
            viewHolder.statusIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
        }
        // A new listener is set on every bind and captures this item's downloaded value, so a
        // recycled row never logs for its earlier item. Clicks on items not downloaded do nothing.
        viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (downloaded) {
                    AnalyticsEvents.logAttachmentSaved(getContext());
                }
            }
        });

    }

    private boolean isDownloaded(final MmsItem item) {
        // With enhanced names on, the part flag decides; otherwise the sender flag does.
        if (enhancedNames) {
            return item.part.downloaded;
        } else {
            return item.sender.downloaded;
        }
    }


    static class ViewHolder {
        RelativeLayout container;
        ProgressBar progressBar;
        ImageView thumbnail;
        TextView nameView;
        TextView dateView;
        ImageView statusIcon;
    }

}
