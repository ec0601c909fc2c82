/*
 * Supplies a fixed API key string from a static method, needing no module instance.
 */
package au.com.bratebex.dagger.module;

public class MalaysiaProductionModule {
    static String getApiKey() {
        return "YOUR_API_KEY";
    }
}
