package com.lanvatia.wubacountry.dowork.view.adapter;

import com.lanvatia.wubacountry.dowork.model.WorkGridBean;

import java.util.List;

/**
 * One material asked for by an affair: its name, the note on it (原件/复印件) and the cells of its
 * pictures.
 */
public class WorkItem {
    public String name;
    public String remark;
    public List<WorkGridBean> cells;
}
