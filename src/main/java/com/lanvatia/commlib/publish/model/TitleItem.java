/*
 * Title row of type 3 holding the generated title, which the presenter's refreshTitle builds and
 * sets. An unset title reads as empty.
 */
package com.lanvatia.commlib.publish.model;

public class TitleItem extends BaseFormItem {
    private String title;

    public TitleItem(int position, String code, String name, int id) {
        super(position, code, name, id);
    }

    @Override
    public int getType() {
        return 3;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
