/*
 * Bottom-anchored list picker. The setters store a title, plus either a string list or a caller
 * adapter, along with one item-click listener. show() inflates a fresh layout each time and
 * prefers the caller's adapter over the string list. It toggles the title and separator together,
 * wires item clicks, and requests full width before delegating to the base show.
 */
package com.lanlevan.f4cam2017.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.libs.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class ListDialog extends BaseDialog {
    private String title;
    private ListAdapter adapter;
    private List<String> items;
    private ItemClickListener itemListener;

    public ListDialog(Context context) {
        // Passing the style makes applyStyle use dtListdialog instead of the default theme.
        super(context, R.style.dtListdialog);

        super.setGravity(Gravity.BOTTOM);
    }

    public ListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ListDialog setTitle(int titleId) {
        String titleText = getContext().getString(titleId);
        return setTitle(titleText);
    }

    public ListDialog setItems(String[] items, ListDialog.ItemClickListener itemClickListener) {
        // Arrays.asList wraps the array without copying it, so the adapter sees the caller's
        // array.
        return setItems(Arrays.asList(items), itemClickListener);
    }

    /**
     * This and setAdapter share itemListener, so the last call's listener wins.
     */
    public ListDialog setItems(List<String> items, ListDialog.ItemClickListener itemClickListener) {
        this.items = items;
        this.itemListener = itemClickListener;
        return this;
    }

    public ListDialog setAdapter(ListAdapter adapter, ItemClickListener listener) {
        this.adapter = adapter;
        this.itemListener = listener;
        return this;
    }

    @Override
    public void show() {
        // Each show() builds a new view tree, so setters called between shows take effect.
        View dialogView = View.inflate(getContext(), R.layout.layout_list_dialog, null);
        ListView listView = ViewUtils.findView(dialogView, R.id.lv);
        TextView titleView = ViewUtils.findView(dialogView, R.id.tv_frame_title);
        View titleSeparator = ViewUtils.findView(dialogView, R.id.view_separator);

        // A caller adapter wins over items. Resource 0 is never inflated because
        // ListItemAdapter.getView inflates its own row layout.
        ListAdapter pAdapter = this.adapter != null ? this.adapter : new ListItemAdapter(getContext(), 0, this.items);
        listView.setAdapter(pAdapter);

        // The title and its separator are shown or hidden together; an empty non-null title still
        // shows both.
        if (this.title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleSeparator.setVisibility(View.VISIBLE);
            titleView.setText(this.title);
        } else {
            titleView.setVisibility(View.GONE);
            titleSeparator.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Item clicks do not dismiss the dialog; the listener gets the dialog so it can do
                // that itself.
                if (itemListener != null) {
                    itemListener.onItemClick(ListDialog.this, view, pos);
                }
            }
        });
        setContentView(dialogView);
        // Width 1.0 fills the reference side: 1080 px in portrait, or the full heightPixels in
        // landscape.
        setWidthRatio(1F);
        super.show();
    }

    public interface ItemClickListener {
        public void onItemClick(ListDialog listDialog, View listView, int pos);
    }

    public static class ListItemAdapter extends ArrayAdapter<String> {

        public ListItemAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ItemHolder itemHolder;
            View contentView;
            // Recycles rows: a new row is inflated only when no convertView is offered, and the
            // holder stored in its tag saves a findView on reuse.
            if (convertView == null) {

                contentView = View.inflate(getContext(), R.layout.item_list_dialog, null);
                itemHolder = new ItemHolder();
                itemHolder.titleView = ViewUtils.findView(contentView, R.id.tv_title);
                contentView.setTag(itemHolder);
            } else {
                contentView = convertView;
                itemHolder = (ItemHolder) contentView.getTag();
            }
            String itemTitleText = getItem(pos);
            itemHolder.titleView.setText(itemTitleText);
            return contentView;
        }
    }

    private static class ItemHolder {
        TextView titleView;
    }
}
