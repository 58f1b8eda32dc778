package com.lanvatia.commlib.yellowpage.model;

import java.util.List;

/**
 * The papers a business was verified with: both sides of the owner's ID card and the licence.
 */
public class LifeVerifyDetail {
    public List<String> frontAttachid;
    public List<String> backAttachid;
    public List<String> licenceAttachid;
}
