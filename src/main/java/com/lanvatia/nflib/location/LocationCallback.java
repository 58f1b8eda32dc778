package com.lanvatia.nflib.location;

import com.lanvatia.nflib.model.PositionEntity;

/**
 * Told of each fix of a LocationHelper, or of a failed one.
 */
public interface LocationCallback {
    void onLocated(PositionEntity location);

    void onFailed(PositionEntity location);
}
