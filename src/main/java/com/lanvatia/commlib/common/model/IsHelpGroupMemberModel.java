package com.lanvatia.commlib.common.model;

/**
 * Whether a mobile number belongs to a service member of the help group (1 yes).
 */
public class IsHelpGroupMemberModel {
    public int isServicemember;
}
