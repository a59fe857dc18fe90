/*
 * Runs the save over the application's shared message list as an RxJava pipeline. startSave sets
 * how many messages to take from the front of the list. Each message passes through the
 * SaveTarget, which resolves its destination parts, and then through the SaveStrategy, which
 * deletes stale copies and writes the needed part. Results are grouped into 200 ms batches and
 * reported to the listener with their index range, and the run ends with onSaveFinished.
 */
package com.alretec.savemms.save;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.util.Preferences;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SaveModel {
    Context context;
    SaveEvents.SaveListener listener;
    /**
     * Read once here, and a null or empty list makes startSave finish with 0.
     */
    ArrayList<MmsItem> messages;

    Scheduler subscribeScheduler;
    Scheduler observeScheduler;
    SaveTarget saveTarget;
    SaveDateFilter dateFilter;
    SaveStrategy strategy;

    /**
     * Running total of reported messages, which is also the fromIndex of the next batch.
     */
    int savedCount = 0;
    /**
     * Set by startSave, where -1 turns the limit check off.
     */
    int limit = -1;

    private final boolean enhancedNames;
    private final boolean receivedOnly;
    private final boolean newestOnly;


    public SaveModel(Context context, SaveEvents.SaveListener listener, boolean foreground) {
        this.context = context;
        this.listener = listener;
        enhancedNames = Preferences.getBoolean(context, "enhancedNamePref", false);
        receivedOnly = Preferences.getBoolean(context, "saveReceivedOnlyPref", false);
        newestOnly = Preferences.getBoolean(context, "saveNewestOnly", false);
        messages = SaveMmsApplication.from(context).getMmsList();
        dateFilter = new SaveDateFilter(context);

        // Foreground work runs on the io scheduler and its results arrive on the main thread.
        // Otherwise trampoline is used for both, which adds no thread switch.
        if (foreground) {
            subscribeScheduler = Schedulers.io();
            observeScheduler = AndroidSchedulers.mainThread();

        } else {
            subscribeScheduler = Schedulers.trampoline();
            observeScheduler = Schedulers.trampoline();
        }
        // On Lollipop or later with a stored tree URI, the document-tree pair is used. Otherwise
        // plain file paths are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppPreferences.getNewStorageApiUri(context) != null) {
            saveTarget = new WriterSaveTarget(context);
            strategy = new DocumentSaveStrategy(context, enhancedNames, receivedOnly);
        } else {
            //retrocompatible way.
            saveTarget = new FileSaveTarget(context);
            strategy = new LegacySaveStrategy(context, enhancedNames, receivedOnly);
        }

    }


    public void startSave(int count) {
        Log.d("TAG", "onSave (first) count: "+count);
        if (messages == null || messages.size() == 0) {
            listener.onSaveFinished(0);
            return;
        }

        // 0 reports the count stored by an earlier save instead of running again.
        if (count == 0) {
            listener.onSaveFinished(AppPreferences.getMmsSavedCount(context));
            return;
        }

        // The count bounds the sublist in runSave, so it must not exceed the list size.
        limit = count;
        runSave();
    }


    /**
     * Runs the complete save process.
     */
    public void runSave() {
        // buffer gathers whatever passed both steps within each 200 ms window into one list.
        Observable.fromIterable(messages.subList(0, limit))

                //Resolve the destination files of each MMS
                .map(createTargetStep())

                //Copy the parts to the destination (copy + delete)
                .map(createStrategyStep())

                .buffer(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(createSaveObserver());

    }

    private Observer<List<MmsItem>> createSaveObserver() {
        return new Observer() {
            Disposable subscription;

            @Override
            public void onNext(Object miArrayList) {
                onBatch((List<MmsItem>) miArrayList);
            }

            @Override
            public void onSubscribe(Disposable s) {
                this.subscription = s;
            }

            public void onBatch(List<MmsItem> miArrayList) {
                // Each batch is reported with its index range in the full message list.
                int currentCount = savedCount + miArrayList.size();

                // For example, with limit 100, savedCount 90 and a batch of 10, currentCount
                // reaches 100. The range 90 to 100 is reported, the run finishes with 100, the
                // seen range is stored and the subscription is disposed.
                if (isLimitReached(currentCount)) {
                    Log.d("TAG", "onSave : maxReached");
                    listener.onBatchSaved(miArrayList, savedCount, currentCount);
                    listener.onSaveFinished(currentCount);
                    dateFilter.save();
                    subscription.dispose();
                } else {
                    listener.onBatchSaved(miArrayList, savedCount, currentCount);
                }

                savedCount = currentCount;
            }

            // On error, the count saved so far is reported. The observed range is not stored, as it
            // holds the message that failed, so the next save tries it again.
            @Override
            public void onError(Throwable e) {
                Log.d("TAGI", "onSave onError : " + e.toString());
                subscription.dispose();
                FirebaseCrash.log("SaveServiceModel : saveObserver ");
                FirebaseCrash.report(e);
                // savedCount covers only batches already delivered.
                listener.onSaveFinished(savedCount);
            }

            @Override
            public void onComplete() {
                listener.onSaveFinished(savedCount);
                dateFilter.save();
            }
        };
    }

    private boolean isLimitReached(int currentCount) {
        return limit != -1 && currentCount >= limit;
    }

    public int getMessageCount() {
        return messages.size();
    }

    private Function<MmsItem, MmsItem> createStrategyStep() {
        return new Function<MmsItem, MmsItem>() {
            @Override
            public MmsItem apply(MmsItem mms) throws FileNotFoundException {
                // Set up lazily, prepare runs only if the strategy reports itself unavailable.
                if (!strategy.isAvailable()) {
                    strategy.prepare();
                }
                // Stale copies are cleared for every message, including the sent ones skipped
                // below.
                strategy.saveMessage(mms);
                // A non-numeric part id throws NumberFormatException, which ends the stream
                // through onError.
                int partId = Integer.valueOf(mms.getPartId());
                if (receivedOnly && mms.isMine()) {
                    //skip;
                } else {
                    // The part is written only if its id lies outside the stored range, for
                    // example range 10 to 50 writes id 60 but not 30. Every id still widens the
                    // range to be stored.
                    if (newestOnly) {
                        if (dateFilter.recordAndCheck(partId)) {
                            strategy.writeMessageParts(mms);
                        }
                    } else {
                        strategy.writeMessageParts(mms);
                    }
                }
                return mms;
            }
        };
    }

    private Function<MmsItem, MmsItem> createTargetStep() {
        return new Function<MmsItem, MmsItem>() {
            @Override
            public MmsItem apply(MmsItem mms) {
                // A target that is not ready, such as WriterSaveTarget before its first use, is
                // prepared once here.
                if (!saveTarget.isReady()) {
                    saveTarget.prepare();
                }
                // The strategy step reads the sender, part and address lists set here.
                saveTarget.saveAttachments(mms);
                saveTarget.saveMainPart(mms);
                saveTarget.saveAltPart(mms);
                if (enhancedNames) {
                    saveTarget.saveExtraParts(mms);
                }
                return mms;
            }
        };
    }


}
