/*
 * Shows a list of NfAddress.Address entries in a RecyclerView and reports the tapped entry through
 * OnAddressSelectListener. The type passed to the constructor decides which field of each entry is
 * printed. onBindViewHolder both renders a row and installs its click handler. Selection state is
 * split between selectedPosition and the selectedLayout and selectedText references to the views
 * last marked. A click re-enables the previously marked views, disables the tapped ones and then
 * calls the listener, so a chosen row is shown by disabling its views.
 */
package com.lanvatia.nflib.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.NfAddress;

public class AddressPopAdapter extends RecyclerView.Adapter {
    private NfAddress address;
    private Activity activity;
    /**
     * -1 means no row is selected; no bound position equals it, so every row binds enabled.
     */
    private int selectedPosition = -1;
    private OnAddressSelectListener listener;
    private int type;// 地址所属的省市区乡等
    private int selectedBackground;
    /**
     * Views of the row last marked as selected; a later click re-enables them before marking the
     * new row. Because holders are recycled, these point at whatever position that holder
     * currently shows.
     */
    TextView selectedText;
    FrameLayout selectedLayout;

    /**
     * Only resets the index; no redraw is requested here, so rows already on screen keep their
     * disabled state until they are bound again.
     */
    public void clearSelection() {
        selectedPosition = -1;
    }

    public interface OnAddressSelectListener {
        void onSelect(NfAddress.Address address, int position);
    }

    public void setOnAddressSelectListener(OnAddressSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null address is replaced by an empty NfAddress, so getItemCount and onBindViewHolder can
     * read address.result without checking address itself. type picks the shown field in
     * onBindViewHolder, and background is the drawable resource applied to item layouts.
     */
    public AddressPopAdapter(Activity mActivity, NfAddress address, int background, int type) {
        this.activity = mActivity;
        this.selectedBackground = background;
        if (address == null) {
            this.address = new NfAddress();
        } else {
            this.address = address;
        }
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // A null result list counts as zero rows.
        return address.result == null ? 0 : address.result.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        if (address != null && address.result != null) {
            NfAddress.Address item = address.result.get(position);
            // A null entry returns early, so the recycled holder keeps its previous text, enabled
            // state and click handler.
            if (item == null) {
                return;
            }
            try {
                // Any type value outside 2 to 5 sets no text.
                switch (type) {
                    case 2://市
                        holder.nameView.setText(item.city);
                        break;
                    case 3://区县
                        holder.nameView.setText(item.area);
                        break;
                    case 4://乡镇
                        holder.nameView.setText(item.country);
                        break;
                    case 5://村
                        holder.nameView.setText(item.village);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Binding restores the selected look for the selectedPosition row and also points
            // selectedLayout and selectedText at this holder. A later click then re-enables the
            // right views even after scrolling has recycled the earlier ones.
            if (selectedPosition == position) {
                holder.nameView.setEnabled(false);
                holder.layout.setEnabled(false);
                selectedLayout = holder.layout;
                selectedText = holder.nameView;
                if (selectedLayout != null && selectedText != null) {
                    selectedLayout.setEnabled(false);
                    selectedText.setEnabled(false);
                    selectedLayout.setBackgroundResource(selectedBackground);
                }
            } else {
                holder.nameView.setEnabled(true);
                holder.layout.setEnabled(true);
            }
        }
        holder.layout.setBackgroundResource(selectedBackground);
        // position is captured at bind time, so the click reports the index this holder was last
        // bound to. Example: with row 1 selected, tapping row 3 re-enables row 1's views, disables
        // row 3's, sets selectedPosition to 3, and passes result.get(3) and 3 to the listener.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedLayout != null && selectedText != null) {
                    selectedLayout.setEnabled(true);
                    selectedText.setEnabled(true);
                    selectedLayout.setBackgroundResource(selectedBackground);
                }
                selectedLayout = holder.layout;
                selectedText = holder.nameView;
                selectedPosition = position;
                selectedLayout.setEnabled(false);
                selectedText.setEnabled(false);
                selectedLayout.setBackgroundResource(selectedBackground);
                // Exceptions from the lookup or from the listener are printed and not rethrown.
                try {
                    if (null != listener) {
                        listener.onSelect(address.result.get(selectedPosition), selectedPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // RecyclerView without adding it to the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_pop, parent, false);
        return new ViewHolder(v);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;
        FrameLayout layout;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.nameView = itemView.findViewById(R.id.txt_name);
            this.layout = itemView.findViewById(R.id.fl_item);
        }
    }

}
