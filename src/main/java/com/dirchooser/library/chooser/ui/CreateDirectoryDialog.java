/*
 * Asks the user for a new directory name in an alert dialog. On Ok it posts a CreateDirectoryEvent
 * with the target directory and the typed text; the dialog creates nothing itself. Cancel just
 * closes it.
 */
package com.dirchooser.library.chooser.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import com.dirchooser.library.chooser.event.CreateDirectoryEvent;
import com.dirchooser.library.chooser.util.DimensionUtils;
import com.dirchooser.resources.R;

import de.greenrobot.event.EventBus;

import java.io.File;

public class CreateDirectoryDialog {

    EventBus eventBus;
    Context context;
    final EditText nameInput;

    public CreateDirectoryDialog(Context context, EventBus eventBus) {
        this.nameInput= new EditText(context);
        // 16 dp is converted to pixels so the padding looks the same on every screen density.
        int dim = DimensionUtils.dpToPx(context, 16);
        this.nameInput.setPadding(dim, dim, dim, dim);
        this.context = context;
        this.eventBus = eventBus;
    }

    public AlertDialog show(final File directory) {
        return new AlertDialog.Builder(context).setTitle(context.getString(R.string.directory_name))
                .setMessage(context.getString(R.string.directory_name_instruction))
                .setView(nameInput)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Editable dirName = nameInput.getText();
                        // The text is sent exactly as typed, possibly empty or with spaces; no
                        // check is made here.
                        eventBus.post(new CreateDirectoryEvent(directory, dirName.toString()));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
