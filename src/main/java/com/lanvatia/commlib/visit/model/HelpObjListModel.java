/*
 * Paged result holder: total, totalpage and a poverty list of PoorRecome entries.
 */
package com.lanvatia.commlib.visit.model;

import com.lanvatia.nflib.model.PoorRecome;

import java.util.List;

public class HelpObjListModel  {

    /**
     * poverty : []
     * total : 0
     * totalpage : 0
     */

    public int total;
    public int totalpage;
    public List<PoorRecome> poverty;

}
