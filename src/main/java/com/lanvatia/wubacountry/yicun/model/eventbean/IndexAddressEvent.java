/*
 * Wraps one NfAddress.Address, set by the constructor, in the public resultBean field.
 */
package com.lanvatia.wubacountry.yicun.model.eventbean;

import com.lanvatia.nflib.model.NfAddress;

public class IndexAddressEvent {
    public NfAddress.Address resultBean;
    public IndexAddressEvent(NfAddress.Address bean) {
        this.resultBean = bean;
    }
}
