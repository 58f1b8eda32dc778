// Stand-in for LitePal's ClusterQuery (org.litepal.android:core): select/where/order, then find.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    String[] columns;
    String[] conditions;
    String orderBy;

    public ClusterQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, columns, conditions, orderBy);
    }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return find(modelClass);
    }
}
