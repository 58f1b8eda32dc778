/*
 * Holds RecyclerView view holders for four kinds of list rows: a menu row with a grid, a plain
 * grid row, a village post row with many child widgets, and an empty-state row. Each holder takes
 * an already inflated item view and exposes its children as public fields for binding code to
 * fill. The holders keep no state beyond these view references. The two int constants name the
 * item view types for the menu and village rows.
 */
package com.lanvatia.commlib.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.widget.HeightLightTextView;
import com.lanvatia.wubacountry.widget.HomeGridView;
import com.lanvatia.nflib.widget.LoveLayout;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

/**
 * 描述：viewholder
 */


public class ViewHolders {
    /**
     * Item view types. They must differ from every other view type returned by the adapter that
     * uses these holders.
     */
    public static final int VIEW_TYPE_MENU = 98;
    /**
     * The two values are consecutive, so any new view type in the same adapter must avoid both 98
     * and 99.
     */
    public static final int VIEW_TYPE_VILLAGE = 99;

    /**
     * Each holder looks up its child views once, when it is created, so binding does not search
     * the layout again.
     */
    static public class MenuViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        /**
         * The widget type comes from a different package than the other custom widgets here, and
         * the lookup assigns null if list_menu is absent.
         */
        public HomeGridView menuGrid;

        public MenuViewHolder(View itemView) {
            super(itemView);
            // rootView refers to the same object that the superclass keeps as itemView, so either
            // one can be used when binding.
            this.rootView = itemView;
            menuGrid = itemView.findViewById(R.id.list_menu);
        }
    }

    static public class GridViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public NoScrollGridView gridView;

        public GridViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // Unlike the menu row, this row's grid is looked up by grid_view, so the two holders
            // cannot share one layout unless both ids are present.
            gridView = itemView.findViewById(R.id.grid_view);

        }
    }

    /**
     * Every id below must exist in the item layout. A missing id leaves that field null, and the
     * casts require the matching widget classes.
     */
    static public class VillageViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public HeightLightTextView villageContent;
        /**
         * Several views share one declaration line, and each field is filled by its own lookup in
         * the constructor.
         */
        public TextView villageName, location, time, deleteText, maxLineText;
        public ImageView villagePhoto, moreButton, villageImage, videoIcon, moreImage, partyIcon;
        public LoveLayout loveLayout, clickLayout;
        public NineGridLayout villageGrid;
        public LinearLayout emptyLayout, bottomLayout;
        public TextView likeName, emptyText, classifyText;
        public NoScrollListView commentList;
        public TextView moreComment;
        public TagFlowLayout tagLayout;
        public URLContainerView urlContainer;

        public VillageViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            villagePhoto = itemView.findViewById(R.id.img_village_photo);
            villageName = itemView.findViewById(R.id.txt_village_name);
            villageContent = itemView.findViewById(R.id.txt_village_content);
            loveLayout = itemView.findViewById(R.id.love_layout);
            villageGrid = itemView.findViewById(R.id.village_grid);
            villageImage = itemView.findViewById(R.id.img_village_image);
            location = itemView.findViewById(R.id.txt_location);
            time = itemView.findViewById(R.id.txt_village_time);
            // The R.id names must match the layout ids exactly, odd spellings included, because
            // they are generated from the layout, and renaming only here fails to compile.
            deleteText = itemView.findViewById(R.id.txt_village_delet);
            maxLineText = itemView.findViewById(R.id.tv_maxline);

            moreButton = itemView.findViewById(R.id.img_village_more);
            likeName = itemView.findViewById(R.id.txt_village_likename);
            bottomLayout = itemView.findViewById(R.id.linear_bottom);
            commentList = itemView.findViewById(R.id.conment_listview);
            moreComment = itemView.findViewById(R.id.tv_more_comment);
            // linear_click must also be a LoveLayout in the layout, like love_layout.
            clickLayout = itemView.findViewById(R.id.linear_click);

            // Widgets for the empty state sit in the same item as the post widgets, so binding
            // code has to choose which group to show.
            emptyText = itemView.findViewById(R.id.empty_text);
            emptyLayout = itemView.findViewById(R.id.empty_layout);
            videoIcon = itemView.findViewById(R.id.iv_video);
            moreImage = itemView.findViewById(R.id.img_more);
            classifyText = itemView.findViewById(R.id.txt_classify);
            partyIcon = itemView.findViewById(R.id.iv_party);
            urlContainer = itemView.findViewById(R.id.url_container_view);
            tagLayout = itemView.findViewById(R.id.flow_layout);

        }
    }

    /**
     * This holder has no rootView field, and its only reference is the cast item view itself.
     */
    static public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public NFEmptyView emptyView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // The item view itself must be an NFEmptyView, otherwise this cast throws
            // ClassCastException.
            this.emptyView = (NFEmptyView) itemView;
        }
    }
}
