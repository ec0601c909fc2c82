/*
 * Runs the app's sync adapter the way the system sync manager does and checks how local stars and
 * the server's bookmarks for the seed account are reconciled. setUp gives each test a fresh
 * database and adds the seed account with a server-issued token. A test may then change the
 * shortlist through ShortlistHandler and calls runRequestedSync. That method reads the sync extras
 * recorded for the authority, binds SyncService, calls startSync as the system process and blocks
 * until onFinished. Assertions then read the server's bookmark list and the shortlist rows,
 * including their shortlist_synced flag.
 */
package au.com.bratebex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import au.com.bratebex.AppApplication;
import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.ResiDatabase;
import au.com.bratebex.data.ShortlistHandler;
import au.com.bratebex.test.StubServerRule;
import au.com.bratebex.utils.AccountUtil;

import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.model.Property;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    /**
     * Content authority used both to look up the recorded sync request and to start the sync.
     */
    private static final String AUTHORITY = "com.selmelia.android.search";

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private ContentResolver resolver;
    private AppComponent appComponent;
    private AccountUtil accountUtil;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ResiDatabase.reloadInstance(context);
        resolver = context.getContentResolver();
        appComponent = AppApplication.fromContext(context).getAppComponent();
        accountUtil = appComponent.getAccountUtil();
        // What the login dialog does with the token the server gave
        accountUtil.addAccount(StubServer.SEED_EMAIL, StubServer.SEED_PASSWORD,
                stub.server().issueToken(StubServer.SEED_EMAIL));
    }

    @Test
    public void downloadFillsShortlistFromServerBookmarks() throws Exception {
        runRequestedSync();

        // The seed account's server bookmarks are L-1 and L-14; compared as sets so download order
        // does not matter.
        assertEquals(new HashSet<>(Arrays.asList("L-1", "L-14")),
                new HashSet<>(ShortlistHandler.getShortlistIds(resolver)));
    }

    @Test
    public void localStarIsUploaded() throws Exception {
        // Starred locally with channel 1; after the sync the server must hold the bookmark and the
        // row's synced flag must be 1.
        ShortlistHandler.shortlistProperty(resolver, listing("L-2"), 1, accountUtil);

        runRequestedSync();

        assertTrue(stub.server().bookmarks(StubServer.SEED_EMAIL).contains("L-2"));
        assertEquals(1, synced("L-2"));
    }

    @Test
    public void starAlreadyOnServerAndUnstarMissingThereCountAsDone() throws Exception {
        // L-1 is already bookmarked on the server, and L-3 is starred then unstarred locally
        // without ever reaching the server.
        ShortlistHandler.shortlistProperty(resolver, listing("L-1"), 1, accountUtil);
        ShortlistHandler.shortlistProperty(resolver, listing("L-3"), 1, accountUtil);
        ShortlistHandler.removeShortlist(resolver, "L-3", accountUtil);

        runRequestedSync();

        // The server list must be unchanged and in the same order, so neither change made a new
        // server call that altered it.
        assertEquals(Arrays.asList("L-1", "L-14"), stub.server().bookmarks(StubServer.SEED_EMAIL));
        assertEquals(1, synced("L-1"));
        // The unstar for L-3 counts as done, so its local row is gone after the sync.
        assertEquals(0, count(AppContract.Shortlist.uriForId("L-3")));
    }

    private Property listing(String id) {
        // The listing is fetched from the server so the shortlist row holds real listing data.
        return (Property) Search.searchApi.getProperty(appComponent.getApiClient(), id).execute();
    }

    private int synced(String id) {
        Cursor row = resolver.query(AppContract.Shortlist.uriForId(id),
                new String[]{"shortlist_synced"}, null, null, null);
        // Fails the test if no shortlist row exists for the id, instead of reading from an empty
        // cursor.
        assertTrue(row.moveToFirst());
        int synced = row.getInt(0);
        row.close();
        return synced;
    }

    private int count(Uri uri) {
        Cursor rows = resolver.query(uri, null, null, null, null);
        int count = rows.getCount();
        rows.close();
        return count;
    }

    /**
     * Hands the last requested sync to the bound sync adapter as the system's sync manager does, and
     * waits for it to finish.
     */
    private void runRequestedSync() throws Exception {
        // Reads the extras of the sync last requested for the authority, looked up with a null
        // account, so the adapter receives what the app asked for.
        Bundle extras = ShadowContentResolver.getStatus(null, AUTHORITY).syncExtras;
        SyncService service = Robolectric.setupService(SyncService.class);
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(
                service.onBind(new Intent("android.content.SyncAdapter")));
        final CountDownLatch finished = new CountDownLatch(1);
        // Makes the binder call look as if it came from the system process, as calls from the sync
        // manager do.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // Heartbeats are ignored; onFinished releases the latch whatever the SyncResult holds.
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        }, AUTHORITY, null, extras);
        // Waits up to twenty seconds for the sync to finish; a timeout fails the test.
        assertTrue(finished.await(20, TimeUnit.SECONDS));
    }
}
