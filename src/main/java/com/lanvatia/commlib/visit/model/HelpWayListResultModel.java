/*
 * Wraps one waylist of HelpWayModel entries and has no other state.
 */
package com.lanvatia.commlib.visit.model;

import java.util.List;

public class HelpWayListResultModel {

    public List<HelpWayModel> waylist;

}
