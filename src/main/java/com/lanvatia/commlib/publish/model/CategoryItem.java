/*
 * Category selection row, which always reports type 0; validateForm ties that type to the chosen
 * job type.
 */
package com.lanvatia.commlib.publish.model;

public class CategoryItem extends BaseFormItem {
    public CategoryItem(int position, String code, String name, int id) {
        super(position, code, name, id);
    }

    @Override
    public int getType() {
        return 0;
    }
}
