/*
 * Exercises the listing detail screen inside MainActivity under Robolectric. A fresh MainActivity
 * is built before each test, and a listing is opened by dispatching the same property click
 * command that a result tap sends. waitForDetail then idles the main looper until the
 * PropertyDetailFragment has bound its content or an error dialog is showing. find searches the
 * fragment tree, findText searches views for exact visible text, and texts dumps the view tree
 * into failure messages. The map tests hand the fragments a GoogleMap backed by the reflective
 * MapDelegate, which records markers, map type and listeners. Side effects are read back
 * afterwards from the server, the shortlist content provider, the log, preferences or started
 * intents.
 */
package au.com.bratebex.listingdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.ContactListDialog;
import au.com.bratebex.app.ui.fragments.PropertyDetailMapFragment;
import au.com.bratebex.app.ui.fragments.SearchHomeFragment;
import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.app.ui.utils.CommandCreationHelper;
import au.com.bratebex.app.ui.views.LoopImageViewPager;
import au.com.bratebex.app.ui.views.PhotoGalleryView;
import au.com.bratebex.clickphone.ClickPhoneService;
import au.com.bratebex.data.ShortlistHandler;
import au.com.bratebex.photogallery.PhotoGalleryActivity;
import au.com.bratebex.test.StubServerRule;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.suggestions.Suggestions;
import com.selmelia.regional.suggestions.model.Suggestion;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Listing detail opened from the launcher as a tap on a result does, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PropertyDetailTest {

    /**
     * The rule's server records the clicks read by the call test, and its base URL is restored in
     * the offline test.
     */
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Kept so tests can pause, resume or recreate the activity; after recreate, activity has to be
     * fetched again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // Set before the activity is built, so its startup sees the flag already stored.
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private AppApplication app() {
        return AppApplication.fromContext(activity);
    }

    private static void idle() {
        // Advances the looper clock by 50 ms each call, so delayed posts and short animations run
        // as well as queued work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opens a listing as a tap on a result, a feed card or a project unit does. */
    private PropertyDetailFragment open(String id, String kind) throws InterruptedException {
        // Passes the SALE channel value, 0, the kind and a "test" source. The sponsor test sends
        // the same command with 2 in place of 0.
        app().getAppComponent().getCommandController().dispatch(
                CommandCreationHelper.createPropertyClickCommand(id, Channel.SALE.value(), 0, kind, "test"));
        return waitForDetail();
    }

    private PropertyDetailFragment waitForDetail() throws InterruptedException {
        PropertyDetailFragment fragment = null;
        for (int i = 0; i < 1000; i++) {
            idle();
            fragment = find(activity.getSupportFragmentManager(), PropertyDetailFragment.class);
            // Stops as soon as the detail has a view and either its content list has an adapter
            // (the data arrived) or a dialog is showing (the not-found and no-connection paths).
            // Up to 1000 rounds of idle plus 10 ms sleep allow for background loading.
            if (fragment != null && fragment.getView() != null
                    && (((RecyclerView) fragment.getView().findViewById(R.id.pds_content)).getAdapter() != null
                    || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())) {
                break;
            }
            Thread.sleep(10);
        }
        // One more idle lets work posted by the final bind run. If time ran out, the fragment is
        // returned anyway, possibly null or unloaded, and the caller's assertions fail.
        idle();
        return fragment;
    }

    /**
     * Depth-first through getFragments and each child manager. Only added fragments count, and
     * only added fragments are searched into, so fragments that are detached or being removed are
     * skipped. The first match in list order wins.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Matches whole text exactly and only on a shown view, so a hidden TextView with the same text
     * is ignored. The search is preorder, returning the first hit.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds a flat dump such as "[RM 850,000][3 hidden]" for failure messages; hidden text is
     * marked instead of left out.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + (view.isShown() ? "" : " hidden") + "]";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Each text is looked up separately, and a miss fails with the full dump of the tree in the
     * message.
     */
    private static void assertShown(View root, String... texts) {
        for (String text : texts) {
            assertNotNull("shows " + text + " in " + texts(root), findText(root, text));
        }
    }

    @Test
    public void resultTapShowsTitlePriceAttributesAndAgent() throws Exception {
        // The user picks the place "Mont Kiara" and taps the first result.
        Suggestion place = Suggestions.suggestionsApi
                .getSuggestions(app().getAppComponent().getApiClient(), "Mont Kiara").execute().getItems().get(0);
        // Picks the place the way the search screen does, with the SALE channel and false.
        SearchHomeFragment home = find(activity.getSupportFragmentManager(), SearchHomeFragment.class);
        home.onSuggestionSelected(place, Channel.SALE.value(), false);
        RecyclerView results = null;
        // Polls up to 300 times until the results list has a first row whose container exists,
        // since rows bind after the search returns.
        for (int i = 0; i < 300 && (results == null || results.getChildCount() == 0
                || results.getChildAt(0).findViewById(R.id.container) == null); i++) {
            idle();
            Thread.sleep(10);
            results = (RecyclerView) activity.findViewById(android.R.id.list);
        }
        results.getChildAt(0).findViewById(R.id.container).performClick();

        PropertyDetailFragment detail = waitForDetail();

        View root = detail.getView();
        // The texts cover title, locality, price, the attribute values 3 and 2, built-up area,
        // tenure, agent, registration and agency, all of which must be on visible views.
        assertShown(root, "Condominium in Mont Kiara", "Mont Kiara, Kuala Lumpur", "RM 850,000",
                "3", "2", "Built-up: 1250 sq. ft.", "Tenure", "Freehold", "Aisyah Ahmad", "REN 10000",
                "Klang Valley Realty");
        // The inline repayment is the annuity on 90 % of the price at 4.5 % a year over 30 years.
        double rate = 4.5 / 12 / 100;
        // The integer part is 850000 × 90 / 100 = 765000, and 76,500,000 stays inside int range.
        // rate = 0.00375 and n = 360, so 765000 × 0.00375 / (1 − 1.00375^−360) is close to RM
        // 3,876 a month.
        double repayment = 850000 * 90 / 100 * rate / (1 - Math.pow(1 + rate, -30 * 12));
        // Locale.US fixes the grouping comma and the decimal point, whatever the default locale
        // is.
        assertShown(root, String.format(Locale.US, "Estimated repayment RM %,.2f / month", repayment));
    }

    @Test
    public void projectShowsItsChildListings() throws Exception {
        View root = open("P-1", "project").getView();

        assertShown(root, "Seri Bina Residences");
        RecyclerView units = root.findViewById(R.id.pds_profile_children_recycler_view);
        // The project's child list must hold exactly three units.
        assertEquals(3, units.getAdapter().getItemCount());
    }

    @Test
    public void unknownIdShowsNotFoundAndLeaves() throws Exception {
        open("L-404", "property");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The not-found message is searched in the dialog's own decor view, which is not part of
        // the fragment's tree.
        assertShown(dialog.getWindow().getDecorView(), "Listing not found");
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        idle();
        // Confirming the dialog removes the detail, so find returns null.
        assertNull(find(activity.getSupportFragmentManager(), PropertyDetailFragment.class));
    }

    @Test
    public void offlineShowsNoConnectionAndRetryLoads() throws Exception {
        // Loopback port 1 normally refuses connections, and the active network info is cleared as
        // well, so the load fails as if offline.
        System.setProperty("selmelia.api.baseUrl", "http://127.0.0.1:1");
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        open("L-1", "property");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertShown(dialog.getWindow().getDecorView(), "No connection");

        // The base URL is restored before retry is pressed, so the retried load reaches the rule's
        // server.
        System.setProperty("selmelia.api.baseUrl", server.server().baseUrl());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertShown(waitForDetail().getView(), "Condominium in Mont Kiara", "Mont Kiara, Kuala Lumpur");
    }

    @Test
    public void starringFromDetailStoresTheListing() throws Exception {
        // The account gets a token issued by the server before the listing opens, so the favourite
        // action runs for a signed-in user.
        app().getAppComponent().getAccountUtil().addAccount(StubServer.SEED_EMAIL, StubServer.SEED_PASSWORD,
                server.server().issueToken(StubServer.SEED_EMAIL));
        PropertyDetailFragment detail = open("L-2", "property");
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(ShortlistHandler.isShortlisted(context.getContentResolver(), "L-2"));

        // Toggles the listing into the shortlist, and the second call toggles it back out; both
        // are read from the content provider.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_favourites));
        assertTrue(ShortlistHandler.isShortlisted(context.getContentResolver(), "L-2"));

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_favourites));
        assertFalse(ShortlistHandler.isShortlisted(context.getContentResolver(), "L-2"));
    }

    @Test
    public void starringAProjectLeavesItsStarEmpty() throws Exception {
        app().getAppComponent().getAccountUtil().addAccount(StubServer.SEED_EMAIL, StubServer.SEED_PASSWORD,
                server.server().issueToken(StubServer.SEED_EMAIL));
        PropertyDetailFragment detail = open("P-1", "project");

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_favourites));
        idle();

        MenuItem star = ((Toolbar) detail.getView().findViewById(R.id.toolbar_actionbar)).getMenu()
                .findItem(R.id.action_favourites);
        // For a project, the star's icon stays the unselected drawable after the toggle.
        assertEquals(R.drawable.ic_abc_saved_unselect_white, shadowOf(star.getIcon()).getCreatedFromResId());
    }

    @Test
    public void tappingTheDescriptionTwiceOpensItOnce() throws Exception {
        PropertyDetailFragment detail = open("L-1", "property");
        View description = detail.getView().findViewById(R.id.pds_desc);

        description.performClick();
        idle();
        description.performClick();
        idle();

        // Two quick taps must push the description only once, leaving a single back stack entry.
        assertEquals(1, detail.getChildFragmentManager().getBackStackEntryCount());
        assertNotNull(find(detail.getChildFragmentManager(), PropertyDetailDescriptionFragment.class));
    }

    @Test
    public void sponsorBannerTapTracksTheListing() throws Exception {
        app().getAppComponent().getCommandController().dispatch(
                CommandCreationHelper.createPropertyClickCommand("L-1", Channel.SALE.value(), 2, "property", "test"));
        PropertyDetailFragment detail = waitForDetail();
        detail.getView().findViewById(R.id.pds_desc).performClick();
        idle();
        PropertyDetailDescriptionFragment description =
                find(detail.getChildFragmentManager(), PropertyDetailDescriptionFragment.class);

        // The sponsor tap is made inside the description fragment, on its disclaimer view.
        description.getView().findViewById(R.id.disclaimer).performClick();
        idle();

        String hit = null;
        // Scans every log line under the "Analytics" tag and keeps the last one naming the sponsor
        // banner event.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.contains("View Sponsor Banner")) {
                hit = item.msg;
            }
        }
        // Drops the first and last characters of the line and splits on ", ", so each &cdN=value
        // field can be matched whole, in any order.
        List<String> fields = Arrays.asList(hit.substring(1, hit.length() - 1).split(", "));
        assertTrue(hit, fields.containsAll(Arrays.asList("&cd3=L-1", "&cd4=SALE", "&cd5=Featured")));
    }

    @Test
    public void descriptionShowsAgainAfterAPauseAndABackFromASecondListing() throws Exception {
        open("L-1", "property").getView().findViewById(R.id.pds_desc).performClick();
        idle();
        // A pause saves the state of the open tab's fragments, the description's included.
        controller.pause().resume();
        open("L-2", "property");

        activity.onBackPressed();
        PropertyDetailFragment detail = waitForDetail();

        PropertyDetailDescriptionFragment description =
                find(detail.getChildFragmentManager(), PropertyDetailDescriptionFragment.class);
        // After back, the first listing's description fragment is present again and shows its
        // text.
        assertShown(description.getView(), "Condominium for sale in Mont Kiara. 1250 sq ft built-up.");
    }

    @Test
    public void contactListOpenOnRotationIsNotLeftEmpty() throws Exception {
        // The agent of L-12 has two numbers, so calling asks which one.
        PropertyDetailFragment detail = open("L-12", "property");
        // L-12's call button opens the contact list dialog instead of dialling.
        detail.getView().findViewById(R.id.agent_contact_call).performClick();
        idle();
        ContactListDialog contacts = find(detail.getChildFragmentManager(), ContactListDialog.class);
        RecyclerView numbers = contacts.getDialog().findViewById(R.id.agents_contact_list);
        assertEquals(2, numbers.getAdapter().getItemCount());

        // recreate builds a new activity instance, so activity has to be refreshed before
        // waitForDetail searches its fragments.
        controller.recreate();
        activity = controller.get();
        detail = waitForDetail();

        // The numbers are not saved with the list, so it comes back closed rather than empty.
        assertNull(find(detail.getChildFragmentManager(), ContactListDialog.class));
    }

    @Test
    public void backFromASecondListingShowsTheFirstListingsMapAgain() throws Exception {
        open("L-1", "property");
        open("L-2", "property");

        activity.onBackPressed();
        View root = waitForDetail().getView();

        assertShown(root, "RM 850,000");
        // The first listing's map view must exist again after back.
        assertNotNull(root.findViewById(R.id.map_view));
    }

    @Test
    public void galleryOpensAtTappedPhotoAndPagesOn() throws Exception {
        View root = open("L-1", "property").getView();
        LoopImageViewPager<?> inline = root.findViewById(R.id.circle_image_view);
        // false jumps without scrolling. The counter "2/2" then shows the second of two photos.
        inline.setCurrentItem(1, false);
        idle();
        assertShown(root, "2/2");

        inline.performClick();
        // The click does not start the gallery; its intent is captured and the gallery is built
        // from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), intent.getComponent().getClassName());
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        PhotoGalleryView<?> photos = (PhotoGalleryView<?>) gallery.findViewById(R.id.photo_gallery_view);
        // The pager is the first child of the gallery view, and its current item must be the index
        // tapped inline.
        LoopImageViewPager<?> pager = (LoopImageViewPager<?>) photos.getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Condominium in Mont Kiara", gallery.getTitle().toString());

        // Paging on from the last photo comes round to the first.
        pager.setCurrentItem(2 % pager.getAdapter().getCount(), false);
        idle();
        assertEquals(0, photos.getCurrentPosition());
        gallery.finish();
        // On finish, the gallery returns its current position under "extra_start_index"; the −1
        // default would show that the extra is absent.
        assertEquals(0, shadowOf(gallery).getResultIntent().getIntExtra("extra_start_index", -1));
    }

    @Test
    public void shareStartsAChooserWithTheShareLink() throws Exception {
        PropertyDetailFragment detail = open("L-1", "property");

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser as its EXTRA_INTENT, and the link is its
        // EXTRA_TEXT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.listings.example/listing/l-1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void callPostsTheClickAndStartsTheDialler() throws Exception {
        View root = open("L-1", "property").getView();

        root.findViewById(R.id.agent_contact_call).performClick();

        // The dialler intent is ACTION_VIEW with the agent's tel: number as its data.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:+60 12-300 4000", dial.getData().toString());
        Intent click = shadowOf(activity).getNextStartedService();
        assertEquals(ClickPhoneService.class.getName(), click.getComponent().getClassName());
        // The started service intent is replayed by hand: the service is created, then given start
        // command flags 0 and start id 1.
        ServiceController<ClickPhoneService> service = Robolectric.buildService(ClickPhoneService.class, click).create();
        service.startCommand(0, 1);
        List<StubServer.Click> clicks = null;
        // Posting the click runs off the main thread, so the server's list is polled for up to 300
        // × 10 ms.
        for (int i = 0; i < 300 && (clicks == null || clicks.isEmpty()); i++) {
            Thread.sleep(10);
            clicks = server.server().clicks();
        }
        assertEquals(1, clicks.size());
        assertEquals("phone", clicks.get(0).type);
        assertEquals("L-1", clicks.get(0).targetId);
        // The recorded click has to carry the listing and its lister, A-1.
        assertEquals("A-1", clicks.get(0).listerId);
    }

    /**
     * Plays the map's side (no device here has Google Play services): remembers the markers, the
     * map type and the listeners the app hands over.
     */
    private static class MapDelegate implements InvocationHandler {
        /**
         * All three fields are read directly by the tests after the app has talked to the map.
         */
        final List<MarkerOptions> markers = new java.util.ArrayList<>();
        final Map<String, Object> listeners = new HashMap<>();
        int mapType = GoogleMap.MAP_TYPE_NORMAL;

        GoogleMap map() {
            // BitmapDescriptorFactory.zza gets a zze proxy. That proxy answers each call with its
            // first argument wrapped by ObjectWrapper.wrap, or a wrapped null when there are no
            // arguments.
            BitmapDescriptorFactory.zza((zze) proxy(zze.class, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    return ObjectWrapper.wrap(args == null ? null : args[0]);
                }
            }));
            // GoogleMap is built over a delegate proxy whose calls all go to invoke below.
            return new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, this));
        }

        static Object proxy(Class<?> type, InvocationHandler handler) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.equals("addMarker")) {
                markers.add((MarkerOptions) args[0]);
            } else if (name.equals("setMapType")) {
                mapType = (Integer) args[0];
            } else if (name.equals("getMapType")) {
                return mapType;
            } else if (name.equals("getUiSettings")) {
                return proxy(IUiSettingsDelegate.class, this);
            } else if (name.startsWith("set") && args != null && args.length == 1) {
                listeners.put(name, args[0]);
            }
            // Every call not returned above gets false, 0f, 0 or null by return type; addMarker
            // therefore returns null after recording its options.
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
                return Boolean.FALSE;
            }
            return type == float.class ? (Object) 0f : type == int.class ? (Object) 0 : null;
        }
    }

    @Test
    public void mapShowsTheListingAndOpensFullScreenWithTypeToggle() throws Exception {
        PropertyDetailFragment detail = open("L-1", "property");
        MapDelegate inline = new MapDelegate();
        detail.onMapReady(inline.map());
        // The first marker the fragment adds must be at the listing's coordinates.
        assertEquals(new LatLng(3.168, 101.653), inline.markers.get(0).getPosition());

        ((com.google.android.gms.maps.internal.zzaj) inline.listeners.get("setOnMapClickListener"))
                .onMapClick(new LatLng(3.168, 101.653));
        idle();
        // The full-screen map is added to the activity's own fragment manager, not to the detail's
        // child manager.
        PropertyDetailMapFragment full = find(activity.getSupportFragmentManager(), PropertyDetailMapFragment.class);
        // The SDK's address carries no text, so the full map is titled with the listing.
        assertShown(full.getView(), "Condominium in Mont Kiara");
        MapDelegate fullMap = new MapDelegate();
        full.onMapReady(fullMap.map());
        idle();
        assertEquals(new LatLng(3.168, 101.653), fullMap.markers.get(0).getPosition());

        full.getView().findViewById(R.id.map_type_toggle).performClick();
        idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 1 in the map type list; the test expects that choice to set satellite on
        // the delegate.
        dialog.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, fullMap.mapType);
        // Pausing is what saves the chosen type into preferences.
        full.onPause();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, DefaultPreferences.getLastMapType());
    }

    @Test
    public void aProjectOnTheMapShowsItsMarker() throws Exception {
        PropertyDetailFragment detail = open("P-1", "project");
        MapDelegate inline = new MapDelegate();

        detail.onMapReady(inline.map());

        // A project's marker comes from the project's own coordinates.
        assertEquals(new LatLng(3.107, 101.606), inline.markers.get(0).getPosition());
    }
}
