/*
 * Lists the help ways held by a VisitDetailPresenter, which is created from this fragment's
 * arguments, and shows an empty view when there are none. init builds the list with a divider and
 * starts the load. When the adapter reports a deletion, the fragment asks the presenter to reload.
 * The presenter answers through loadDetail or onDetailLoaded, and both redraw the list. The other
 * contract methods have no body.
 */
package com.lanvatia.commlib.help.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.contract.MassesDetailContract;
import com.lanvatia.commlib.visit.model.MassesDetailResultModel;
import com.lanvatia.commlib.visit.presenter.VisitDetailPresenter;
import com.lanvatia.commlib.visit.adapter.HelpWayAdapter;
import com.lanvatia.nflib.base.BaseFragment;

public class HelpWayFragment extends BaseFragment implements MassesDetailContract.Presenter {

    public VisitDetailPresenter presenter;
    private LinearLayout emptyLayout;

    private HelpWayAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_way, container, false);
        init(view);
        return view;
    }

    @Override
    public void initPresenter() {

    }

    protected void init(View view) {
        // getArguments() returns null if no arguments were set on the fragment.
        presenter = new VisitDetailPresenter(this, getArguments());

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        emptyLayout = view.findViewById(R.id.empty_ll);
        // The adapter draws presenter.getHelpWayList(), so redrawing after a presenter callback
        // shows the current contents of that list.
        adapter = new HelpWayAdapter(getContext(), R.layout.item_help_poverty_way, presenter.getHelpWayList());
        adapter.setDeleteCallback(new HelpWayAdapter.DeleteCallback() {
            @Override
            public void onDeleted() {
                // After a row is deleted, the presenter reloads the list instead of the adapter
                // patching it locally.
                presenter.reloadHelpWays();
            }
        });
        recyclerView.setAdapter(adapter);

        presenter.loadHelpWayList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDetailLoaded(MassesDetailResultModel.MassesDetailModel model) {
        // This callback only redraws the list and leaves the empty view as it is. loadDetail is
        // the one that toggles it.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onContactClick() {

    }

    @Override
    public void onFavorite() {

    }

    @Override
    public void loadDetail() {
        adapter.notifyDataSetChanged();
        // The empty view is shown only when the list has no entries, and hidden otherwise.
        if (presenter.getHelpWayList().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

    }
}
