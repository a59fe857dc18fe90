/*
 * Keeps the attachment grid, the waiting view and the empty-state view in step with the session
 * mode, using the application's shared MMS list as the adapter's data. The constructor builds the
 * adapter once through refreshList, so later onModeChanged and onCountChanged calls only ask it to
 * redraw. Mode changes also start the load service or stop the load and save services. Tapping a
 * grid cell opens that attachment's MMS part in another app through a view intent.
 */
package com.alretec.savemms.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.animations.list.appearance.grid.GridAnimationAdapter;
import com.alretec.savemms.R;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.mms.MmsListAdapter;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.service.LoadMmsService;
import com.alretec.savemms.service.SaveMmsService;
import com.alretec.savemms.session.Session;
import com.alretec.savemms.view.NoMmsView;
import com.alretec.savemms.view.WaitingView;

import static com.alretec.savemms.session.SessionUtils.isModeFour;
import static com.alretec.savemms.session.SessionUtils.isModeOne;
import static com.alretec.savemms.session.SessionUtils.isModeThree;
import static com.alretec.savemms.session.SessionUtils.isModeTwo;
import static com.alretec.savemms.session.SessionUtils.isModeZero;

public class LoadPresenter implements SessionListener {


    Activity activity;
    GridView grid;
    WaitingView waitingView;
    NoMmsView noMmsView;
    /**
     * Null until initList runs; refreshList uses that null to decide between building the adapter
     * and redrawing it.
     */
    MmsListAdapter adapter;

    public LoadPresenter(Activity activity, GridView grid, WaitingView waitingView,NoMmsView noMmsView) {
        this.activity = activity;
        this.grid = grid;
        this.waitingView = waitingView;
        this.noMmsView = noMmsView;
        adapter = null;
        Log.d("TAG", "LoadPresenter onCreate");
        // Builds the adapter at construction, so the refreshList calls made later on mode changes
        // only notify it.
        refreshList();
    }

    @Override
    public void onModeChanged(Session session) {
        Log.d("TAG", "onMode changed : " +session.mode);

        // Mode zero only starts the load service and leaves every view as it is.
        if (isModeZero(session)){
            LoadMmsService.startLoading(activity);
        } else if (isModeOne(session)){
            refreshList();
        } else if (isModeTwo(session)){
            // Order matters here: redraw first, then stop the load service, then choose the grid
            // or the empty view from the list size as it now stands.
            refreshList();
            stopLoadService();
            updateEmptyState();
        } else if (isModeThree(session)){
            refreshList();
            updateEmptyState();
        } else if (isModeFour(session)){
            // Mode four stops the save service and re-checks the empty state, but does not redraw
            // the list.
            stopSaveService();
            updateEmptyState();
        }
    }

    private void updateEmptyState() {
        // Reads the application's list on each call, so a size of 0 shows the no-MMS view and any
        // other size shows the grid.
        if (SaveMmsApplication.from(activity).getMmsList().size()==0){
            showEmptyView();
        }else {
            showGrid();
        }
    }

    private void refreshList() {
        if (adapter==null)
            initList();
        else
            adapter.notifyDataSetChanged();
    }

    private void stopLoadService() {
        Log.d("TAG","Kill Load Service");
        LoadMmsService.stopLoading(activity);
    }
    private void stopSaveService() {
        Log.d("TAG","Kill Save Service");
        SaveMmsService.stopSaving(activity);
    }

    private void initList() {
        Log.d("TAG","init UI");
        // The adapter is handed the application's MMS list, which other code fills;
        // notifyDataSetChanged on this adapter is how those additions reach the grid.
        adapter = new MmsListAdapter(activity, 0, SaveMmsApplication.from(activity).getMmsList());

        // wrap the list adapter to animate its items
        GridAnimationAdapter animationAdapter = new GridAnimationAdapter(adapter);

        // pass the gridview to get your items
        animationAdapter.attachTo(grid);
        animationAdapter.setAnimationDelay(300L);

        // set the animation adapter as your adapter
        grid.setAdapter(animationAdapter);

        // react when an item is clicked
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsEvents.logAttachmentShowClicked(activity);
                // Looks up the clicked item by position in the application's list, not through the
                // adapter.
                openPart(SaveMmsApplication.from(activity).getMmsList().get(position));

            }
        });
    }

    public void openPart(MmsItem item) {
        String uriStr = "content://mms/part/" + item.getPartId();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(uriStr), item.getContentType());
        // The grant flags give the receiving app read and write access to this one URI, so it can
        // open the part without holding MMS permissions of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            activity.startActivity(intent);
        } catch (Exception e) { // no activity can open this
            Toast.makeText(activity, activity.getString(R.string.unable_open_part), Toast.LENGTH_SHORT).show();
        }
    }

    private void notifyListChanged() {
        // Does nothing while the adapter is still null.
        if (adapter!=null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onCountChanged(Session session) {
        Log.d("TAG","count changed");
        // Any count change switches to the grid and hides the waiting and empty views before the
        // list is redrawn.
        showGrid();
        notifyListChanged();
    }

    private void showEmptyView() {
        waitingView.hide();
        grid.setVisibility(View.GONE);
        noMmsView.show();

    }

    /**
     * Public entry point that shows the empty state and then has NoMmsView show a message built
     * from the given count.
     */
    public void showNoMms(int mmsCount) {
        showEmptyView();
        noMmsView.showMessage(mmsCount);
    }

    private void showGrid(){
        waitingView.hide();
        noMmsView.hide();
        grid.setVisibility(View.VISIBLE);
    }



}
