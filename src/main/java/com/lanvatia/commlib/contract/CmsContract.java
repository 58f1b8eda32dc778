/*
 * Pairs a content-list view with its presenter. The presenter requests articles by column alias or
 * column id, or the column list of an area, and delivers the results through showCmsList and
 * showColumns.
 */
package com.lanvatia.commlib.contract;

import com.lanvatia.wubacountry.yicun.model.Nation;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.CmsDetailForServer;

import java.util.ArrayList;
import java.util.List;

public interface CmsContract {
    interface CmsView extends PresenterOwner {

        void showCmsList(List<CmsDetailForServer> cms);

        void showColumns(ArrayList<Nation> nations);

    }

    interface CmsPresenter extends BasePresenter {

        void loadCmsList(String areacode,String columnalias,String lastid,String size,String keyword);

        void loadColumns(String areacode);

        void loadCmsListByColumn(String areacode, String colomnid, String page, String size);

    }

}
