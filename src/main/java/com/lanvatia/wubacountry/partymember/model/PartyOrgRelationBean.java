/*
 * Plain holder for one organization-relation record: the member, a source and a target party by id
 * and name, the operator, the time added, a description and attachment ids.
 */
package com.lanvatia.wubacountry.partymember.model;

import java.util.List;

public class PartyOrgRelationBean {
    public String id;
    public String type;
    public String name;
    public String idCard;
    public String sourcePartyId;
    public String addtime;
    public String sourcePartyName;
    public String targetPartyId;
    public String partyMemberId;
    public String mobile;
    public String headimg;
    public String description;
    public String oprateusername;
    public String targetPartyName;
    public List<String> attachid;
}
