/*
 * Declares the view and presenter pair for the publish form. The presenter loads categories and
 * form rows and submits them. It drives the view through category names, a loading state, success
 * or error messages and refreshes of single rows.
 */
package com.lanvatia.commlib.publish.contract;

import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

import java.util.List;

public interface PublishContract {
    interface PublishView extends PresenterOwner {

        /**
         * 展示一级分类以及二级分类标题
         * @param primaryCategoryName   一级分类名
         * @param secondaryCategoryName 二级分类名
         */
        void showCategoryNames(String primaryCategoryName, String secondaryCategoryName);

        void showError(String message);

        void showLoading3();

        /**
         * PublishPresenterImpl calls this after a successful submit, and only when contact display
         * is on.
         */
        void showPublished(String url, String id, String content);

        void showSuccess(String message);

        void hideLoading();

        /**
         * position is the row's stored index in the presenter's current item list.
         */
        void refreshItem(int position);
    }

    interface PublishPresenter extends BasePresenter {
        void loadCategoryPair(String category);

        /**
         * 解析分类名称和分类代码
         * @param category  要查询的分类字典代码
         * @param code      要匹配的分类代码
         */
        void resolveCategory(String category, String code);

        void submit();

        void loadFormItems(int id);

        void addImages(List<LocalMedia> images);
    }
}
