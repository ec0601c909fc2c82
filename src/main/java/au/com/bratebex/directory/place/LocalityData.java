/*
 * Gson model holding arrays of states and cities. getCitiesByState filters the cities by their
 * State value.
 */
package au.com.bratebex.directory.place;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalityData {
    @SerializedName("States")
    private Locality[] states;

    @SerializedName("Cities")
    private SubLocality[] cities;

    public List<Locality> getStates() {
        return Arrays.asList(states);
    }

    public List<SubLocality> getCities() {
        return Arrays.asList(cities);
    }

    /**
     * A null id returns an empty list. Otherwise the cities are scanned in array order and those
     * whose State value equals the id are kept, so the result keeps the JSON order.
     */
    public List<SubLocality> getCitiesByState(@Nullable String stateId) {
        if (stateId == null) {
            return new ArrayList<>();
        }

        List<SubLocality> subs = new ArrayList<>();
        List<SubLocality> baseCities = getCities();
        for (SubLocality city : baseCities) {
            if (city.state.equals(stateId)) {
                subs.add(city);
            }
        }
        return subs;
    }
}
