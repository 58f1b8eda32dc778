package com.lanvatia.nflib.location;

import com.lanvatia.nflib.model.PositionEntity;

/**
 * Told of each fix of a LocationHelper, or of a failed one, and of the address a GeocodeHelper found.
 */
public interface LocationCallback {
    default void onLocated(PositionEntity location) {
    }

    default void onFailed(PositionEntity location) {
    }

    default void onGeocoded(PositionEntity location) {
    }
}
