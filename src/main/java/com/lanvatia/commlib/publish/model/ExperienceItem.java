/*
 * Experience row of type 2; when it exists, validateForm requires at least one selected id.
 */
package com.lanvatia.commlib.publish.model;

public class ExperienceItem extends BaseFormItem {

    public ExperienceItem(int position, String code, String name, int id) {
        super(position, code, name, id);
    }

    @Override
    public int getType() {
        return 2;
    }
}
