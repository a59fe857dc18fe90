package com.alretec.savemms.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import b.b.d.f;
import b.b.g_2;
import b.b.i;
import b.b.j;

import com.f.c.d_2;
import com.google.firebase.crash.FirebaseCrash;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.mms.MmsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Loads MMS attachment parts and their senders into the shared list on SaveMmsApplication.
 * Progress is reported through LoadContract.Callback.
 */
public class LoadServiceModel {

    Context context;
    LoadContract.Callback callback;
    HashMap<String, String> nameCache;
    j subscribeScheduler;
    j observeScheduler;

    public LoadServiceModel(Context context, LoadContract.Callback callback, boolean isT) {
        this.context = context;
        this.callback = callback;
        nameCache = new HashMap<>();

        // isT picks two separate schedulers for subscribe and observe. Otherwise both come from
        // the same b.b.h.a_2.c() call.
        if (isT) {
            subscribeScheduler = b.b.h.a_2.b();
            observeScheduler = b.b.a.b.a_2.a();
        } else {
            subscribeScheduler = b.b.h.a_2.c();
            observeScheduler = b.b.h.a_2.c();
        }
        resolver = new d_2.a_2().a().a(context.getContentResolver(), b.b.h.a_2.c());
    }

    private final com.f.c.a_2 resolver;

    /**
     * A null shared list counts as zero items.
     */
    public int getMmsCount() {
        ArrayList<MmsItem> mmsList = SaveMmsApplication.from(context).getMmsList();
        if (mmsList == null) {
            return 0;
        }
        return mmsList.size();
    }


    /**
     * The shared list must be emptied first because each loaded batch is appended to it. Reloading
     * without this would duplicate items.
     */
    public void clearCache() {
        SaveMmsApplication.from(context).getMmsList().clear();
        load();
    }


    public void load() {
        buildChain();

    }


    /**
     * Step order matters: cursor rows become items, then each item gets its address, then its
     * sender name. The name lookup reads the address set one step earlier.
     */
    private void buildChain() {
        createMmsPartQuery()
                .b(createCursorMapper())
                .b(createAddressFetcher())
                .b(createContactNameResolver())
                .a(400, TimeUnit.MILLISECONDS)
                .b(subscribeScheduler)
                .a(observeScheduler)
                .c(createObserver());
    }


    private f<d_2.c_2, g_2<MmsItem>> createCursorMapper() {
        return new f<d_2.c_2, g_2<MmsItem>>() {

            @Override
            public g_2<MmsItem> a(d_2.c_2 query) {
                return query.b(new f<Cursor, MmsItem>() {
                    @Override
                    public MmsItem a(Cursor cursor) {
                        final MmsItem item = new MmsItem(cursor);
                        item.parseTimestamp();
                        return item;
                    }
                });
            }
        };
    }


    private com.f.c.b_2 createMmsPartQuery() {
        Uri uri = Uri.parse("content://mms/part");
        // Only parts that have a stored file path are read, highest _id first.
        String selection = "_data IS NOT NULL";
        String[] selectionArgs = null;
        String sortOrder = " _id DESC";
        return resolver.a(uri,
                new String[]{"*"}, selection, selectionArgs, sortOrder, false);
    }


    private f<MmsItem, b.b.c_2<MmsItem>> createAddressFetcher() {
        return new f<MmsItem, b.b.c_2<MmsItem>>() {
            @Override
            public b.b.c_2<MmsItem> a(final MmsItem item) {

                final Uri uri = Uri.parse("content://mms").buildUpon()
                        .appendPath(item.getMsgId()).appendPath("addr").build();

                resolver.a(false);

                final com.f.c.b_2 query = resolver.a(
                        uri,
                        new String[]{"address"},
                        "type=137 ",
                        null,
                        " type DESC LIMIT 1",
                        false);

                final b.b.c_2<MmsItem> addrObservable = query.a(
                        new f<Cursor, MmsItem>() {
                            @Override
                            public MmsItem a(Cursor c) {
                                String column = "address";
                                String address = c.getString(c.getColumnIndex(column));
                                item.setPhoneNumber(address);
                                return item;
                            }
                        });
                return addrObservable;
            }
        };
    }


    private f<MmsItem, b.b.c_2<MmsItem>> createContactNameResolver() {
        return new f<MmsItem, b.b.c_2<MmsItem>>() {
            @Override
            public b.b.c_2<MmsItem> a(final MmsItem item) {

                // An alphabetic address is taken as the user's own
                if (item.getPhoneNumber().matches("[a-zA-Z-]+")) {
                    item.setSenderName("me");
                    return b.b.c_2.a(item);
                } else {
                    // Names are cached by number, so a number that was already resolved skips the
                    // contacts query.
                    final String displayName = nameCache.get(item.getPhoneNumber());
                    if (displayName != null) {
                        item.setSenderName(displayName);
                        return b.b.c_2.a(item);
                    } else {

                        Uri uri;
                        String call_address = item.getPhoneNumber();
                        uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                Uri.encode(call_address));


                        com.f.c.b_2 lookupQuery = resolver.a(uri,
                                new String[]{"display_name"},
                                null,
                                null,
                                " display_name DESC LIMIT 1",
                                false);
                        // Preset to the number so the item keeps it if the mapper below never
                        // runs.
                        item.setSenderName(item.getPhoneNumber());
                        b.b.c_2<MmsItem> map = lookupQuery.a(new f<Cursor, MmsItem>() {
                            @Override
                            public MmsItem a(Cursor c) {
                                String result = null;
                                try {
                                    result = c.getString(c.getColumnIndex("display_name"));
                                    // Spaces become underscores, so "First Last" becomes
                                    // "First_Last". A missing column or a null name throws, falls
                                    // back to the number and is not cached.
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


    private i<List<MmsItem>> createObserver() {
        return new i() {
            b.b.b.b_2 disposable;
            long startTime;
            int emptyCount = 0;

            @Override
            public void a_(Object o) {
                List<MmsItem> items = (List<MmsItem>) o;
                handleItems(items);
            }

            @Override
            public void a(b.b.b.b_2 d) {
                disposable = d;
                // Timing starts at subscription, not at the load() call.
                startTime = System.currentTimeMillis();
            }


            public void handleItems(List<MmsItem> items) {
                // A non-empty list resets the count, so only consecutive empty lists end loading.
                if (items.size() == 0) {
                    emptyCount++;
                } else {
                    emptyCount = 0;
                    // Listeners receive this copy, not the list passed in.
                    ArrayList<MmsItem> list = new ArrayList<>();
                    list.addAll(items);
                    SaveMmsApplication.from(context).getMmsList().addAll(list);
                    callback.onMmsLoaded(list);
                }
                // Two empty buffers in a row mean loading is over
                if (emptyCount == 2) {
                    logLoadingTime();
                    callback.onFinished();
                    disposable.a();
                }
            }


            @Override
            public void a(Throwable e) {
                // Errors also end loading through onFinished, so listeners still get a completion
                // after a failure.
                disposable.a();
                FirebaseCrash.log("LoadServiceModel : getObserver ");
                FirebaseCrash.report(e);

                callback.onFinished();
            }

            private void logLoadingTime() {
                // 800 is twice the 400 ms used in buildChain. For example, 5,300 ms elapsed gives
                // 4,500 ms, logged as 4 s. An elapsed time of 800 ms or less logs nothing.
                long durationMs = (System.currentTimeMillis() - startTime) - 800;
                if (durationMs > 0) {
                    long durationSec = durationMs / 1000;
                    int mmsCount = SaveMmsApplication.from(context).getMmsList().size();
                    AnalyticsEvents.logAttachmentsLoad(context, mmsCount, durationSec);

                }
            }

            @Override
            public void h_() {
                disposable.a();
                callback.onFinished();
            }
        };
    }

}
