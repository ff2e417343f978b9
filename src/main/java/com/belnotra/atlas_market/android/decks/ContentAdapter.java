/*
 * Binds catalog items to list rows, each with a name, summary, icon, status text and a more button
 * that opens an install popup. Resource ids for names and icons are resolved by name from the
 * catalog refs and cached per position. The current design number decides which free item is
 * marked installed, and that flag gates the popup here and in ContentFragment. Popup choices are
 * passed to the OnListItemPopupClick callback with the row position.
 */
package com.belnotra.atlas_market.android.decks;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belnotra.atlas_market.android.R;
import com.belnotra.atlas_market.android.catalog.Catalog;

import java.util.List;

public class ContentAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "ContentAdapter";
    private final LayoutInflater mInflater;
    private final List<Catalog.Item> mCatalogItems;
    private final Context mContext;
    private final OnListItemPopupClick mPopupClick;
    /**
     * The design currently in use; -1 hides the more buttons and skips status updates.
     */
    private int mDesign;

    public ContentAdapter(final Context context, final List<Catalog.Item> catalogItems,
    		final OnListItemPopupClick popupClick, final int design) {
        mInflater = LayoutInflater.from(context);
        mCatalogItems = catalogItems;
        mContext = context;
        mPopupClick = popupClick;
        mDesign = design;
    }

    public void setDesign(int design) {
    	mDesign = design;
    }
    
    @Override
    public int getCount() {
        return mCatalogItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mCatalogItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_decks, null);

            holder = new ViewHolder();
            holder.text = view.findViewById(R.id.text);
            holder.summary = view.findViewById(R.id.summary);
            holder.status = view.findViewById(R.id.status);
            holder.icon = view.findViewById(R.id.icon);
            holder.more = view.findViewById(R.id.more);
    		// One listener serves every row, and the row is identified by the position tag set on
    		// each bind.
    		holder.more.setOnClickListener(this);

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // Set on every bind, not only on inflation, because recycled views move to new positions.
        holder.more.setTag(position);

        // Wrappers are cached by position, so resource lookups by name happen once per row rather
        // than on every bind.
        Item item = mItems.get(position);
        if (item == null) {
            item = new Item(mCatalogItems.get(position), mContext);
            mItems.put(position, item);

        }
        holder.text.setText(item.getNameId());
        holder.summary.setText(item.getSummaryId());
        holder.icon.setImageResource(item.getIconId());

        if (mDesign > -1) {
            holder.more.setVisibility(View.VISIBLE);
            // Reset on each bind so a previously installed item loses the flag once another design
            // is chosen.
            item.catalogItem.installed = false;
            // A priced item shows its price, and a free one matching the current design shows
            // installed. With mDesign 3, a free item with design 3 is installed and a free item
            // with design 5 shows blank.
            if (item.catalogItem.price > 0) {
                holder.status.setText(formatPrice(mContext, item.catalogItem.price));
            } else if (item.catalogItem.design == mDesign) {
                item.catalogItem.installed = true;
                holder.status.setText(R.string.list_item_installed);
            } else {
                holder.status.setText("");
            }
        } else {
            holder.more.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Caches row wrappers keyed by list position.
     */
    private final SparseArray<Item> mItems = new SparseArray<Item>();

    /**
     * Produces text like "5 " followed by the plural form of the credits string chosen for 5.
     */
    static CharSequence formatPrice(Context context, int price) {
    	return price + " " + context.getResources().getQuantityString(R.plurals.credits, price);
    }
    
    static class ViewHolder {
        TextView text;
        TextView summary;
        TextView status;
        ImageView icon;
        ImageView more;  
    }

    static class Item {
        final Catalog.Item catalogItem;
        final Resources res;
        String defPackage;
        int nameId;
        int summaryId;
        int iconId;
        float rate;

        public Item(final Catalog.Item catalogItem, final Context context) {
            this.catalogItem = catalogItem;
            res = context.getResources();
            defPackage = context.getPackageName();
        }

        public int getNameId() {
            // Zero means not yet resolved. getIdentifier also returns zero when no resource
            // matches, so a missing name is looked up again on each call.
            if (nameId == 0) {
                nameId = res.getIdentifier(catalogItem.nameRef, "string", defPackage);
            }
            return nameId;
        }

        public int getSummaryId() {
            if (summaryId == 0) {
                summaryId = res.getIdentifier(catalogItem.summaryRef, "string", defPackage);
            }
            return summaryId;
        }

        public int getIconId() {
            if (iconId == 0) {
                iconId = res.getIdentifier(catalogItem.iconRef, "drawable", defPackage);
            }
            return iconId;
        }
    }

	@Override
	public void onClick(final View view) {
        final int position = (Integer) view.getTag();
        final Catalog.Item item = (Catalog.Item) getItem(position);
        // The installed flag comes from the most recent getView call, so an installed row opens no
        // popup.
        if (!item.installed) {
            PopupMenu popup = new PopupMenu(mContext, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.list_popup, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The chosen menu item's id is forwarded along with the row position and the
                    // clicked view.
                    mPopupClick.onItemPopupClick(view, position, item.getItemId());
                    return true;
                }
            });
            popup.show();
        }
	}
}
