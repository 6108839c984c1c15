/*
 * List adapter for subscription options: each row shows a subscription's name and price, with a
 * radio button that marks the row at selectedPosition. getView resets the recycled row, applies
 * the selection highlight and fills in the text, while the view holder's updateSelection and
 * showPrice change a bound row directly. Selection mode hides the radio buttons.
 */
package com.garrotor.amreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrotor.android.core.config.AppConfig;
import com.garrotor.android.core.model.Subscription;
import com.ziffdavis.pcmag.R;

import java.util.ArrayList;

public class SubscriptionAdapter extends BaseAdapter {

    /**
     * Holds one row's views; its methods read the adapter's context, so they need getView to have
     * set it.
     */
    public class SubscriptionViewHolder {
        public TextView title;
        public TextView subtitle;
        public RadioButton checkBox;
        public ImageView deleteIcon;
        public boolean priced;

        public void updateSelection(boolean isSelected) {
            if (isSelected) {
                title.setTextColor(context.getResources().getColor(R.color.color_blue_default));
                checkBox.setChecked(true);
            } else {
                title.setTextColor(context.getResources().getColor(R.color.black));
                checkBox.setChecked(false);
            }
        }

        /**
         * Appends the price to whatever the subtitle shows, after a space: subtitle "Monthly" with
         * price "$ 0.99" becomes "Monthly $ 0.99", and a second call appends again. It also
         * replaces the title's tag, which getView sets to the Subscription, with the given string.
         */
        public void showPrice(String price, String selectedIssue) {
            priced = true;
            String currentPrice = subtitle.getText().toString() + " " + price;
            title.setTag(selectedIssue);
            title.setTextColor(context.getResources().getColor(R.color.color_blue_default));
            subtitle.setText(currentPrice);
            deleteIcon.setVisibility(View.VISIBLE);
        }
    }


    private Context context;

    private ArrayList<Subscription> subscriptions;
    /**
     * -1 matches no position, so no row is highlighted until this changes.
     */
    private int selectedPosition;
    private boolean selectionMode;
    private String[] currencyPrices = {"$ 0.99", "$ 3.99", "$ 9.99", "$ 17.99", "$ 35.99"};

    public SubscriptionAdapter() {
        subscriptions = new ArrayList<>();
        // The no-argument constructor leaves context null until getView takes the list's context.
        selectedPosition = -1;
    }

    public SubscriptionAdapter(Context context, ArrayList<Subscription> subscriptions) {
        this.context = context;
        // The given list is used as it is, not copied, so later changes to it show only after the
        // adapter redraws.
        this.subscriptions = subscriptions;
        selectedPosition = -1;
    }

    public void setSubscriptions(ArrayList<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged; rows pick up the new mode when they are next bound.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public int getCount() {
        return subscriptions.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscriptionViewHolder viewHolder;
        // Set only while still null, so a context from the two-argument constructor is kept.
        if (context == null) {
            context = parent.getContext();
        }
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_subscription, null);

            viewHolder = new SubscriptionViewHolder();

            viewHolder.title = (TextView) convertView.findViewById(R.id.folderName);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.folderSize);
            viewHolder.checkBox = (RadioButton) convertView.findViewById(R.id.rbnCheck);
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.ivDelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubscriptionViewHolder) convertView.getTag();
        }

        if (selectionMode) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        // A recycled row may still show the price or the selection of the subscription it held.
        viewHolder.priced = false;
        viewHolder.deleteIcon.setVisibility(View.GONE);
        viewHolder.updateSelection(position == selectedPosition);

        // The title's tag is reset to this row's Subscription, undoing any string left there by
        // showPrice.
        viewHolder.title.setTag(subscriptions.get(position));
        viewHolder.title.setText(subscriptions.get(position).getName());

        // When AppConfig.storeType is 3 the currency is put before the price, so "USD" and "3.99"
        // give "USD 3.99"; otherwise the price is shown alone.
        if (AppConfig.storeType == 3 ) {
            viewHolder.subtitle.setText(subscriptions.get(position).getCurrency() + " " + subscriptions.get(position).getPrice());
        } else {
            viewHolder.subtitle.setText(subscriptions.get(position).getPrice());
        }

        return convertView;
    }
}
