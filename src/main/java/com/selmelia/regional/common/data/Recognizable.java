/*
 * Marker result type with no members of its own.
 */
package com.selmelia.regional.common.data;

import com.selmelia.regional.common.Result;

public interface Recognizable extends Result {
}
