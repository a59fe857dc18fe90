/*
 * Loads the saved MMS attachments as a reactive pipeline and feeds them to a LoadContract.Callback
 * in batches. It queries MMS part rows that have non-null data and builds an MmsItem per row. For
 * each item it then queries the message's address table for a phone number and resolves that
 * number to a contact name, using nameCache. Items are grouped into 400 ms buffers. Each non-empty
 * buffer is appended to the list held by SaveMmsApplication and passed to the callback. Two empty
 * buffers in a row, an upstream completion or an error ends the load with onFinished. reload
 * clears the shared list before loading, so call it instead of load to avoid duplicates.
 */
package com.alretec.savemms.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.squareup.sqlbrite2.BriteContentResolver;
import com.squareup.sqlbrite2.QueryObservable;
import com.squareup.sqlbrite2.SqlBrite;
import com.google.firebase.crash.FirebaseCrash;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.mms.MmsItem;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoadServiceModel {

    Context context;
    LoadContract.Callback callback;
    /**
     * Maps a phone number to its resolved contact name, with spaces as underscores. It lives as
     * long as this model, so a reload reuses names found earlier.
     */
    HashMap<String, String> nameCache;
    Scheduler subscribeScheduler;
    Scheduler observeScheduler;

    public LoadServiceModel(Context context, LoadContract.Callback callback, boolean foreground) {
        this.context = context;
        this.callback = callback;
        nameCache = new HashMap<>();

        // foreground picks two separate schedulers for subscribe and observe. Otherwise both are
        // Schedulers.trampoline().
        if (foreground) {
            // In the foreground, queries run on the IO pool and results arrive on the main thread,
            // where the callback and its listeners are called.
            subscribeScheduler = Schedulers.io();
            observeScheduler = AndroidSchedulers.mainThread();
        } else {
            subscribeScheduler = Schedulers.trampoline();
            observeScheduler = Schedulers.trampoline();
        }
        // The trampoline scheduler given here adds no thread hop of its own, so query
        // notifications stay on the thread that produced them.
        resolver = new SqlBrite.Builder().build().wrapContentProvider(context.getContentResolver(), Schedulers.trampoline());
    }

    private final BriteContentResolver resolver;

    /**
     * Returns 0 when the app has no list yet. Otherwise the count covers every item added by all
     * batches since the last reload.
     */
    public int getMmsCount() {
        ArrayList<MmsItem> mmsList = SaveMmsApplication.from(context).getMmsList();
        if (mmsList == null) {
            return 0;
        }
        return mmsList.size();
    }


    /**
     * Clears the shared list first so a reload does not duplicate items. The list must already
     * exist, because clear() is called on it directly.
     */
    public void reload() {
        SaveMmsApplication.from(context).getMmsList().clear();
        load();
    }


    public void load() {
        buildChain();

    }


    /**
     * The order of steps matters: part rows become items, each item gains its sender address and
     * then its sender name, and only then are items grouped. buffer emits a list every 400 ms,
     * empty when nothing arrived, and the observer uses those empty lists to detect the end. The
     * observer keeps its Disposable from onSubscribe.
     */
    private void buildChain() {
        createMmsPartQuery()
                .flatMap(createCursorMapper())
                .flatMap(createAddressFetcher())
                .flatMap(createContactNameResolver())
                .buffer(400, TimeUnit.MILLISECONDS)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(createObserver());
    }


    private Function<SqlBrite.Query, ObservableSource<MmsItem>> createCursorMapper() {
        return new Function<SqlBrite.Query, ObservableSource<MmsItem>>() {

            @Override
            public ObservableSource<MmsItem> apply(SqlBrite.Query query) {
                // Builds the item from the current row inside asRows, because the cursor moves on
                // to the next row after this function returns.
                return query.asRows(new Function<Cursor, MmsItem>() {
                    @Override
                    public MmsItem apply(Cursor cursor) {
                        final MmsItem item = new MmsItem(cursor);
                        item.parseTimestamp();
                        return item;
                    }
                });
            }
        };
    }


    private QueryObservable createMmsPartQuery() {
        // Selects every column of MMS parts whose _data is not null, newest _id first.
        Uri uri = Uri.parse("content://mms/part");
        String selection = "_data IS NOT NULL";
        String[] selectionArgs = null;
        String sortOrder = " _id DESC";
        return resolver.createQuery(uri,
                new String[]{"*"}, selection, selectionArgs, sortOrder, false);
    }


    private Function<MmsItem, Observable<MmsItem>> createAddressFetcher() {
        return new Function<MmsItem, Observable<MmsItem>>() {
            @Override
            public Observable<MmsItem> apply(final MmsItem item) {

                final Uri uri = Uri.parse("content://mms").buildUpon()
                        .appendPath(item.getMsgId()).appendPath("addr").build();

                // Turns off query logging on the shared resolver. This affects every later query
                // too, including the contact lookups.
                resolver.setLoggingEnabled(false);

                // LIMIT 1 is carried in the sort clause, so at most one row comes back for
                // mapToOne. With no row, mapToOne emits nothing and the item drops out of the
                // pipeline.
                final QueryObservable query = resolver.createQuery(
                        uri,
                        new String[]{"address"},
                        "type=137 ",
                        null,
                        " type DESC LIMIT 1",
                        false);

                final Observable<MmsItem> addrObservable = query.mapToOne(
                        new Function<Cursor, MmsItem>() {
                            @Override
                            public MmsItem apply(Cursor c) {
                                String column = "address";
                                // Sets the number on the item captured from the outer apply and
                                // returns that same item.
                                String address = c.getString(c.getColumnIndex(column));
                                item.setPhoneNumber(address);
                                return item;
                            }
                        });
                return addrObservable;
            }
        };
    }


    private Function<MmsItem, Observable<MmsItem>> createContactNameResolver() {
        return new Function<MmsItem, Observable<MmsItem>>() {
            @Override
            public Observable<MmsItem> apply(final MmsItem item) {

                // An alphabetic address is taken as the user's own
                if (item.getPhoneNumber().matches("[a-zA-Z-]+")) {
                    item.setSenderName("me");
                    return Observable.just(item);
                } else {
                    // A cache hit skips the contact query entirely.
                    final String displayName = nameCache.get(item.getPhoneNumber());
                    if (displayName != null) {
                        item.setSenderName(displayName);
                        return Observable.just(item);
                    } else {

                        Uri uri;
                        String call_address = item.getPhoneNumber();
                        // Uri.encode escapes characters such as + and spaces before the number is
                        // appended to the phone lookup URI.
                        uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                Uri.encode(call_address));


                        QueryObservable lookupQuery = resolver.createQuery(uri,
                                new String[]{"display_name"},
                                null,
                                null,
                                " display_name DESC LIMIT 1",
                                false);
                        // The name is preset to the raw number because mapToOneOrDefault emits
                        // this same item unchanged when the lookup has no row.
                        item.setSenderName(item.getPhoneNumber());
                        Observable<MmsItem> map = lookupQuery.mapToOneOrDefault(new Function<Cursor, MmsItem>() {
                            @Override
                            public MmsItem apply(Cursor c) {
                                String result = null;
                                try {
                                    result = c.getString(c.getColumnIndex("display_name"));
                                    // Spaces become underscores, so Ann Lee becomes Ann_Lee, and
                                    // only a name that was read successfully is cached. A null
                                    // name makes replaceAll throw. The item then falls back to its
                                    // number, and the next item with that number queries again.
                                    result = result.replaceAll(" ", "_");
                                    nameCache.put(item.getPhoneNumber(), result);
                                } catch (Exception e) {
                                    result = item.getPhoneNumber();
                                }
                                item.setSenderName(result);
                                return item;
                            }
                        }, item);
                        return map;
                    }
                }
            }
        };
    }


    private Observer<List<MmsItem>> createObserver() {
        // This is a raw Observer, so onNext receives an Object and casts it back to the buffered
        // list. The fields below belong to this one subscription.
        return new Observer() {
            Disposable disposable;
            long startTime;
            // Counts consecutive empty buffers. Any non-empty buffer resets it to 0.
            int emptyCount = 0;

            @Override
            public void onNext(Object o) {
                List<MmsItem> items = (List<MmsItem>) o;
                handleItems(items);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                startTime = System.currentTimeMillis();
            }


            public void handleItems(List<MmsItem> items) {
                if (items.size() == 0) {
                    emptyCount++;
                } else {
                    emptyCount = 0;
                    // Copies the buffer into a new list. The items are added to the shared list
                    // before the callback runs, so listeners that read getMmsCount already see
                    // them.
                    ArrayList<MmsItem> list = new ArrayList<>();
                    list.addAll(items);
                    SaveMmsApplication.from(context).getMmsList().addAll(list);
                    callback.onMmsLoaded(list);
                }
                // Two empty buffers in a row mean loading is over
                if (emptyCount == 2) {
                    logLoadingTime();
                    callback.onFinished();
                    // Disposing stops the buffer timer and the queries, so onComplete does not
                    // follow and onFinished is not called a second time. For example, items in
                    // three windows followed by two empty windows end the load after the fifth
                    // window.
                    disposable.dispose();
                }
            }


            @Override
            public void onError(Throwable e) {
                // Disposes the subscription, reports the error to Firebase crash reporting and
                // still calls onFinished, so listeners get onLoadComplete even when loading fails.
                disposable.dispose();
                FirebaseCrash.log("LoadServiceModel : getObserver ");
                FirebaseCrash.report(e);

                callback.onFinished();
            }

            private void logLoadingTime() {
                // Subtracts a fixed 800 ms from the time since subscribe. For example, 5,300 ms
                // gives 4,500 ms, logged as 4 seconds. A result of 0 or less logs nothing.
                long durationMs = (System.currentTimeMillis() - startTime) - 800;
                if (durationMs > 0) {
                    long durationSec = durationMs / 1000;
                    int mmsCount = SaveMmsApplication.from(context).getMmsList().size();
                    AnalyticsEvents.logAttachmentsLoad(context, mmsCount, durationSec);

                }
            }

            @Override
            public void onComplete() {
                // Runs only if the upstream completes on its own, and it also ends the load
                // through onFinished.
                disposable.dispose();
                callback.onFinished();
            }
        };
    }

}
