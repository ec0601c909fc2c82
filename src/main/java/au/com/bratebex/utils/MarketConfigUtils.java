package au.com.bratebex.utils;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import au.com.bratebex.filtercategory.FilterCategory;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.selmelia.android.search.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Provide market specific configuration utils
 * <p>
 * Market Configuration is a collection of Market Setting "properties" that are defined and stored in json files
 */
public class MarketConfigUtils implements LocaleChangeHandler {

    /**
     * Lists and id indexes are loaded lazily from raw JSON per tag and kept until clearCache.
     */
    private Context context;

    private Map<String, FilterCategory> propertyTypeIndex;
    private List<FilterCategory> propertyTypes;

    private Map<String, FilterCategory> floorZoneIndex;
    private List<FilterCategory> floorZones;

    private Map<String, FilterCategory> furnishIndex;
    private List<FilterCategory> furnishes;

    public MarketConfigUtils(Context context) {
        this.context = context;
    }

    /**
     * The next lookup re-reads the JSON and rebuilds the indexes.
     */
    public void clearCache() {
        propertyTypes = null;
        floorZones = null;
        furnishes = null;

        propertyTypeIndex = null;
        floorZoneIndex = null;
        furnishIndex = null;
    }

    /**
     * Labels are read from the raw JSON of the current locale, so a new locale needs a new read.
     */
    @Override
    public void onLocaleChanged() {
        clearCache();
    }

    /**
     * List Filters (properties types, floor zone, furnish...etc) from json config file of
     * either {@link R.raw#property_types} or {@link R.raw#floor_zone} or {@link R.raw#furnish}
     *
     * @param tag of a Filter category
     * @return List of {@link FilterCategory} for that Filter
     */
    public List<FilterCategory> getCategories(String tag) {
        // An unrecognised tag returns null.
        List<FilterCategory> list = null;
        switch (tag) {
            case "tag_property_type":
                if (propertyTypes == null) {
                    List<FilterCategory> categories = readCategories(R.raw.property_types);
                    propertyTypes = new ArrayList<>();
                    // Nested subtypes are flattened, so positions count parents and children
                    // alike.
                    flattenCategories(categories, propertyTypes);
                }
                list = propertyTypes;
                break;
            case "tag_floor_zone":
                if (floorZones == null) {
                    List<FilterCategory> categories = readCategories(R.raw.floor_zone);
                    floorZones = new ArrayList<>();
                    flattenCategories(categories, floorZones);
                }
                list = floorZones;
                break;
            case "tag_furnish":
                if (furnishes == null) {
                    List<FilterCategory> categories = readCategories(R.raw.furnish);
                    furnishes = new ArrayList<>();
                    flattenCategories(categories, furnishes);
                }
                list = furnishes;
                break;
        }
        return list;
    }

    /**
     * Get the {@link FilterCategory} object at the specific index of a {@param filterTag} Filter
     */
    public FilterCategory getCategoryAt(int index, String filterTag) {
        List<FilterCategory> categories = getCategories(filterTag);
        // The index refers to the flattened list; an index out of range throws
        // IndexOutOfBoundsException.
        return categories.get(index);
    }

    /**
     * Get a {@link FilterCategory} object of a {@param filterTag} Filter that has the specific Id {@param id}
     */
    public FilterCategory getCategoryById(String id, String filterTag) {
        FilterCategory category = null;
        switch (filterTag) {
            case "tag_property_type":
                if (propertyTypeIndex == null) {
                    propertyTypeIndex = new ArrayMap<>();
                    List<FilterCategory> categories = getCategories(filterTag);
                    for (FilterCategory c : categories) {
                        // If ids are duplicated, the later entry in flattened order wins.
                        propertyTypeIndex.put(c.getId(), c);
                    }
                }
                // Null when the id is not present.
                category = propertyTypeIndex.get(id);
                break;
            case "tag_floor_zone":
                if (floorZoneIndex == null) {
                    floorZoneIndex = new ArrayMap<>();
                    List<FilterCategory> categories = getCategories(filterTag);
                    for (FilterCategory c : categories) {
                        floorZoneIndex.put(c.getId(), c);
                    }
                }
                category = floorZoneIndex.get(id);
                break;
            case "tag_furnish":
                if (furnishIndex == null) {
                    furnishIndex = new ArrayMap<>();
                    List<FilterCategory> categories = getCategories(filterTag);
                    for (FilterCategory c : categories) {
                        furnishIndex.put(c.getId(), c);
                    }
                }
                category = furnishIndex.get(id);
                break;
        }
        return category;
    }

    /**
     * Return the index of a {@link FilterCategory} object in the {@link List<FilterCategory>}
     * <b>Depending on the {@param filterTag} Filter Categories Type defined.</b>
     *
     * @return -1 means not found
     */
    public int indexOfCategory(String id, String filterTag) {
        int index = 0;
        switch (filterTag) {
            case "tag_property_type":
                // An unknown id makes getCategoryById return null, and indexOf(null) then yields
                // -1.
                index = getCategories(filterTag).indexOf(getCategoryById(id, filterTag));
                break;
            case "tag_floor_zone":
                index = getCategories(filterTag).indexOf(getCategoryById(id, filterTag));
                break;
            case "tag_furnish":
                index = getCategories(filterTag).indexOf(getCategoryById(id, filterTag));
                break;
        }
        return index;
    }

    // Parses a raw JSON list of categories and closes the resource stream, even when parsing fails.
    private List<FilterCategory> readCategories(int rawRes) {
        InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().openRawResource(rawRes));
        try {
            return new Gson().fromJson(inputStreamReader, new TypeToken<List<FilterCategory>>() {
            }.getType());
        } finally {
            try {
                inputStreamReader.close();
            } catch (IOException ignored) {
            }
        }
    }

    // flatten nested FilterCategory objects into a flat flattenList
    private void flattenCategories(List<FilterCategory> source, List<FilterCategory> flattenList) {
        // A null or empty list ends the recursion. Order is depth-first with the parent first:
        // [A[A1,A2],B] gives A, A1, A2, B.
        if (source != null && source.size() > 0) {
            for (FilterCategory category : source) {
                flattenList.add(category);
                flattenCategories(category.getSubtypes(), flattenList);
            }
        }
    }
}
