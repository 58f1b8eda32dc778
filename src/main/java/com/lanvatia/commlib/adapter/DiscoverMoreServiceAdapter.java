/*
 * Builds a multi-delegate list adapter over service beans: the constructors pass the data to the
 * base adapter, then register item delegates, and each delegate decides by its own matching which
 * beans it renders. ServiceGridDelegate matches on ALIAS_NORMAL and receives the compact flag.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;

import com.lanvatia.commlib.common.model.DiscoverMoreServiceBean;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;

import java.util.List;

public class DiscoverMoreServiceAdapter extends BaseRecyclerAdapter<DiscoverMoreServiceBean> {
    private boolean compact;
    public static String ALIAS_HEADER="0";
    public static String ALIAS_NORMAL="1";
    public static String ALIAS_EXTRA="2";


    /**
     * The three-argument form always registers the header delegate.
     */
    public DiscoverMoreServiceAdapter(Context context, List<DiscoverMoreServiceBean> datas, boolean compact) {
        this(context, datas, compact, true);
    }

    /**
     * Must run after compact is assigned, because the grid delegate copies the flag when it is
     * constructed; with addHeader false only the grid and footer delegates are registered.
     */
    private void addSections(boolean addHeader) {
        if (addHeader) {
            addDelegate(new DiscoverServiceDelegate());
        }
        addDelegate(new ServiceGridDelegate(context, compact));
        addDelegate(new ServiceFooterDelegate(context));
    }

    public DiscoverMoreServiceAdapter(Context context, List<DiscoverMoreServiceBean> datas, boolean compact, boolean addHeader) {
        super(context, datas);
        this.compact = compact;
        addSections(addHeader);
    }

}
