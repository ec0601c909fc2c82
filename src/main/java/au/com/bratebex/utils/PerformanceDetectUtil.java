/*
 * Classifies the device once, in the constructor, from its per-app memory class, CPU core count
 * and low-RAM flag. The result is exposed as the final isHighPerformance field.
 */
package au.com.bratebex.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

public class PerformanceDetectUtil {

    private static final String LOG_TAG = "PerformanceDetectUtil";
    public final boolean isHighPerformance;
    private final int memoryClassMb, cpuCores;
    private final boolean isLowMemoryDevice;

    public PerformanceDetectUtil(ActivityManager am) {
        memoryClassMb = am.getMemoryClass();
        isLowMemoryDevice = isLowRamDevice(am);
        cpuCores = Runtime.getRuntime().availableProcessors();

        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(LOG_TAG, String.format(
                    Locale.US,
                    "MemorySize=%sMB isLowMemoryDevice=%s CPUCores=%s",
                    memoryClassMb,
                    isLowMemoryDevice,
                    cpuCores
            ));
        }

        // All three tests must pass: at least 4 cores, not low-RAM, and a memory class of at least
        // 192 MB. For example, 8 cores with 128 MB gives false.
        isHighPerformance = cpuCores < 4 || isLowMemoryDevice || memoryClassMb < 192 ? false : true;
    }

    /**
     * Below API 19 this returns true, so older devices always count as low-RAM and are never
     * high-performance.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean isLowRamDevice(ActivityManager am) {
        // API 19 onwards
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || am.isLowRamDevice();
    }
}
