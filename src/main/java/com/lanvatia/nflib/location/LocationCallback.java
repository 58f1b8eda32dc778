package com.lanvatia.nflib.location;

import com.lanvatia.nflib.model.PositionEntity;

/**
 * Told of each fix of a LocationHelper, or of a failed one.
 */
public interface LocationCallback {
    void onLocated(PositionEntity location);

    default void onFailed(PositionEntity location) {
    }

    /**
     * The address found for a point (GeocodeHelper).
     */
    default void onGeocoded(PositionEntity location) {
    }
}
