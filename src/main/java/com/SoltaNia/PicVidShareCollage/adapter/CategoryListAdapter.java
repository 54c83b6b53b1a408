/*
 * Displays the images of one assets folder, one row per file name, and decodes each file from
 * assets every time its row is bound. The name list passed in is kept as is, so add and remove
 * change the caller's list too and notify the view of the single row inserted or removed. Each
 * ItemHolder forwards clicks to the adapter's optional OnItemClickListener along with the row's
 * position.
 */
package com.SoltaNia.PicVidShareCollage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SoltaNia.PicVidShareCollage.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CategoryListAdapter extends
        RecyclerView.Adapter<CategoryListAdapter.ItemHolder> {

    private LayoutInflater layoutInflater;
    private CategoryListAdapter.OnItemClickListener onItemClickListener;
    /**
     * File names inside folder; each row opens folder + "/" + name.
     */
    ArrayList<String> itemsName;
    Context mContext;
    String folder;

    public CategoryListAdapter(Context context, ArrayList<String> listImages, String folder) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        itemsName = listImages;
        this.folder = folder;

    }

    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View iView = layoutInflater.inflate(R.layout.layout_item1, viewGroup,
                false);
        return new ItemHolder(iView, this);
    }

    /**
     * The asset is reopened and decoded on every bind; no decoded image is cached between binds.
     */
    public void onBindViewHolder(ItemHolder holder, int pos) {
        String iName = itemsName.get(pos);
        holder.setItemName(mContext, folder, iName);

    }

    public int getItemCount() {
        return itemsName.size();
    }

    public void setOnItemClickListener(CategoryListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CategoryListAdapter.OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(CategoryListAdapter.ItemHolder itemHolder, int position);
    }

    /**
     * location must lie in 0..size, otherwise ArrayList.add throws IndexOutOfBoundsException.
     */
    public void add(int location, String iName) {
        itemsName.add(location, iName);
        notifyItemInserted(location);
    }

    public void remove(int location) {
        // Indexes at or past the end are ignored without notifying the view.
        if (location >= itemsName.size())
            return;

        itemsName.remove(location);
        notifyItemRemoved(location);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView itemImage;
        /**
         * Holds the stream of the current bind so that setItemName can close it once the drawable
         * is decoded.
         */
        InputStream inputstream = null;
        Drawable drawable;
        private CategoryListAdapter parent;
        LinearLayout parentmain;

        public ItemHolder(View itemView, CategoryListAdapter par) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.parent = par;
            itemImage = itemView.findViewById(R.id.item_name);
            parentmain = itemView.findViewById(R.id.parentmain);
            // Forces each row to fill the parent's width, whatever width the layout file gives it.
            parentmain.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }


        public void setItemName(Context context, String folder, String name) {

            try {
                inputstream = context.getAssets().open(folder + "/" + name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            drawable = Drawable.createFromStream(inputstream, null);
            itemImage.setImageDrawable(drawable);
            try {
                if (inputstream != null) inputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        /**
         * With no listener set, the click does nothing. getPosition is read at click time, so it
         * reflects any inserts and removes made since the row was bound.
         */
        public void onClick(View view) {
            CategoryListAdapter.OnItemClickListener onItemClickListener = this.parent.getOnItemClickListener();
            if (onItemClickListener != null) {
                int itemPosition = getPosition();
                onItemClickListener.onItemClick(this, itemPosition);
            }
        }
    }
}
