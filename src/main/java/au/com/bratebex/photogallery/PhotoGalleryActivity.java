/*
 * Full-screen photo gallery screen. In onCreate it reads the title, start index, style indexes,
 * listing details and image list from the intent extras and hands them to PhotoGalleryView. It
 * reports photo views, screen views and back presses to the analytics manager with account and
 * listing dimensions. Tapping a photo toggles the toolbar and indicator, and landscape orientation
 * hides them, both at creation and on each configuration change. The current position survives
 * saved state and is returned to the caller when the screen finishes.
 */
package au.com.bratebex.photogallery;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.activities.BaseActivity;
import au.com.bratebex.app.ui.views.PhotoGalleryIndicator;
import au.com.bratebex.app.ui.views.PhotoGalleryView;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.Scene;
import au.com.bratebex.eventtracking.analytics.constant.ProductScopeDimension;
import au.com.bratebex.eventtracking.analytics.constant.ProductTypeDimension;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.AnimatorUtils;
import au.com.bratebex.utils.IntentUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;

import java.util.ArrayList;
import java.util.Locale;

public class PhotoGalleryActivity extends BaseActivity {

	@BindView(R.id.toolbar_actionbar) Toolbar toolbar;
	@BindView(R.id.photo_gallery_view) PhotoGalleryView<String> photoGalleryView;
	@BindView(R.id.photo_indicator) PhotoGalleryIndicator indicator;

	// fields
	private String title;
	private int startIndex;
	private int[] styleIndexes;
	/**
	 * Records whether showControls or hideControls ran last. hideControls clears it as soon as its
	 * fades start, so a tap during the fade already sees the new state.
	 */
	private boolean controlsVisible = false;
	private View decorView;
	private SparseArray<String> accountInfo;
	private String listingId = "";
	private String priceType;
	private int tier;

	/**
	 * Set by the members injector during initialise, not by the view binder; onCreate uses
	 * analyticsManager and imageLoader, so injection must have run before it reaches them.
	 */
	AccountUtil accountUtil;
	AnalyticsManager analyticsManager;
	IntentUtil intentUtil;
	ImageLoader imageLoader;

	/**
	 * Builds a fresh component with this activity as the module's context and injects at once; the
	 * component itself is not kept.
	 */
	@Override protected void initialise() {
		DaggerPhotoGalleryComponent.builder()
				.setAppComponent(AppApplication.fromContext(this).getAppComponent())
				.setModule(new PhotoGalleryModule(this))
				.build()
				.inject(this);
	}

	@Override public int getLayoutId() {
		return R.layout.property_photo_gallery_activity_layout;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override @TargetApi(Build.VERSION_CODES.KITKAT) protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding must come before initToolbar and every use of toolbar, photoGalleryView and
		// indicator, which stay null until then.
		ButterKnife.bind(this);

		initToolbar();

		// Account dimensions keyed by the int values of Dimension constants; every analytics call
		// below reads the account id and department from here.
		accountInfo = this.asActivity().getDimensions();

		final Bundle extras = getIntent().getExtras();
		title = extras.getString("extra_title");
		// An empty or missing title falls back to the fixed "Photos" caption.
		title = TextUtils.isEmpty(title) ? "Photos" : title;
		setTitle(title);
		// getInt yields 0 when the extra is absent, so the gallery then opens at index 0.
		startIndex = extras.getInt("extra_start_index");
		styleIndexes = extras.getIntArray("extra_style_index");
		listingId = extras.getString("extra_listing_id");
		priceType = extras.getString("extra_price_type");
		tier = extras.getInt("extra_tier");

		ArrayList<String> medias = extras.getStringArrayList("extra_medias_json");
		photoGalleryView.setIndicator(indicator);
		photoGalleryView.setListImageUri(medias, imageLoader, startIndex, styleIndexes);
		photoGalleryView.setOnPhotoChangeListener(new PhotoGalleryView.OnPhotoChangeListener() {
			@Override public void onPhotoTap(View view, float x, float y) {
				if (controlsVisible) {
					hideControls();
				} else {
					showControls();
				}
			}

			// Sends one event per selected position. For index 3 the label is position(3),
			// formatted with the US locale so the digits are always ASCII.
			@Override public void onPhotoSelected(int index) {
				analyticsManager.trackEvent(
						Event.builder(PhotoGalleryActivity.this)
								.category("Property")
								.action("View Photo")
								.label(String.format(Locale.US, "position(%d)", index))
								.dimension(Dimension.ACCOUNT_ID, accountInfo.get(Dimension.ACCOUNT_ID.getValue()))
								.dimension(Dimension.ACCOUNT_DEPARTMENT, accountInfo.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
								.dimension(Dimension.PRODUCT_ID, listingId)
								.dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
								.dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
								.build()
				);
			}
		});

		decorView = getWindow().getDecorView();
		// From KITKAT the navigation bar is translucent; from API 21 the window draws its own bar
		// backgrounds, drops the translucent status flag and paints the status bar black.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window w = getWindow(); // in Activity's onCreate() for instance
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			if (Build.VERSION.SDK_INT >= 21) {
				w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				w.setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
			}
		}
		// Initial control state follows orientation: landscape starts with the controls hidden,
		// portrait shows them.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideControls();
		} else {
			showControls();
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// Reports the gallery screen on every resume, using the listing fields as they stand after
		// any state restore.
		analyticsManager.trackScene(
				Scene.builder(this)
						.screenName("Property|Gallery")
						.dimension(Dimension.ACCOUNT_ID, accountInfo.get(Dimension.ACCOUNT_ID.getValue()))
						.dimension(Dimension.ACCOUNT_DEPARTMENT, accountInfo.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
						.dimension(Dimension.PRODUCT_ID, listingId)
						.dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
						.dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
						.build()
		);
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Called instead of a restart only for changes the activity declares it handles; it
		// repeats the orientation rule from onCreate.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideControls();
		} else {
			showControls();
		}
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {

		final boolean result;
		switch (item.getItemId()) {
			// The up button finishes the screen, which sets the result, and then logs a back event
			// that carries only the account dimensions; other items go to the superclass.
			case android.R.id.home:
				finish();
				analyticsManager.trackEvent(
						Event.builder(this)
								.category("Toolbars")
								.action("Back")
								.dimension(Dimension.ACCOUNT_ID, accountInfo.get(Dimension.ACCOUNT_ID.getValue()))
								.dimension(Dimension.ACCOUNT_DEPARTMENT, accountInfo.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
								.build()
				);
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("extra_listing_id", listingId);
		outState.putString("extra_price_type", priceType);
		outState.putInt("extra_tier", tier);
		// Saves the current position under the same key as the start index extra, so restoring
		// reopens the gallery where the user was.
		outState.putInt("extra_start_index", photoGalleryView.getCurrentPosition());
	}

	@Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so it overrides the position and listing values read from the
		// intent; the title, style indexes and image list still come from the intent.
		startIndex = savedInstanceState.getInt("extra_start_index");
		listingId = savedInstanceState.getString("extra_listing_id");
		priceType = savedInstanceState.getString("extra_price_type");
		tier = savedInstanceState.getInt("extra_tier");
		photoGalleryView.setIndex(startIndex);
	}

	@Override public void finish() {
		// Every exit through finish returns RESULT_OK with the position shown last, under
		// extra_start_index.
		Intent intent = new Intent();
		intent.putExtra("extra_start_index", photoGalleryView.getCurrentPosition());
		setResult(RESULT_OK, intent);
		super.finish();
	}

	//	======================================= Private methods ====================

	private void initToolbar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Fades out the toolbar and indicator. Only after the toolbar fade ends does it hide the
	 * action bar and put the decor view into immersive full screen, with the status and navigation
	 * bars hidden.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT) private void hideControls() {
		AnimatorUtils.fadeOut(toolbar, new AnimatorUtils.Listener() {
			@Override public void onAnimationEnd(Animator animation) {
				if (getSupportActionBar() != null) {
					getSupportActionBar().hide();
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					decorView.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE);
				} else {
					decorView.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			}
		}).start();
		AnimatorUtils.fadeOut(indicator).start();
		controlsVisible = false;
	}

	private void showControls() {
		// Unlike hideControls, the system UI change is applied at once, before the fades begin.
		// The layout flags are kept so that content stays laid out behind the bars and does not
		// shift when they reappear.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			decorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		} else {
			decorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		getSupportActionBar().show();
		AnimatorUtils.fadeIn(toolbar).start();
		AnimatorUtils.fadeIn(indicator).start();
		controlsVisible = true;
	}
}
