package au.com.bratebex.utils;

import com.selmelia.regional.search.model.Property;

import java.util.LinkedHashMap;

/**
 * Interface to get display attributes of a property, such as facing direction, depending on the
 * current market settings.
 */
public interface PropertyAttributesUtils {

    /**
     * @return a collection of Basic Attributes
     */
    LinkedHashMap<String, String> getBasicAttributes(Property property);

    /**
     * @return a collection of Attributes Details
     */
    LinkedHashMap<String, String> getDetailAttributes(Property property);

}
