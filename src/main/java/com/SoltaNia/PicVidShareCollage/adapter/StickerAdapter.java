/*
 * Shows sticker thumbnails in a RecyclerView and reports the tapped sticker through an ICallBack.
 * On each bind the Sticker loads its own image into the row. The row's frame also carries that
 * Sticker as its tag, so the click handler can pass it back.
 */
package com.SoltaNia.PicVidShareCollage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.model.Sticker;
import com.SoltaNia.PicVidShareCollage.utility.AppUtilityMethods;
import com.SoltaNia.PicVidShareCollage.utility.ICallBack;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    public ArrayList<Sticker> stickers;
    private Context context;
    private ICallBack iCallBack;
    private int size;

    public StickerAdapter(Context context, ArrayList<Sticker> stickers, ICallBack iCallBack) {
        this.context = context;
        this.stickers = stickers;
        this.iCallBack = iCallBack;
        // This value is computed once from the context, and every holder uses it to size its image
        // view.
        size = AppUtilityMethods.getInstance().dipToPixels(context, 80);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Sticker sticker = stickers.get(position);
        sticker.setImage(holder.imageView,context);
        // The tag is set again on every bind because holders are recycled, so a click always
        // reports the sticker currently shown in that row.
        holder.frame.setTag(sticker);
    }

    @Override
    public int getItemCount() {
        // The count reads the public list directly, so whoever changes stickers must notify the
        // adapter.
        return stickers.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.frame)
        FrameLayout frame;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            frame.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int padding = 2;
            imageView.setPadding(padding, padding, padding, padding);
            // Worked sizes: the view is size - 4 on each side, and its 2-pixel padding on both
            // edges leaves size - 8 for the drawn image.
            imageView.getLayoutParams().width = size - 4;
            imageView.getLayoutParams().height = size - 4;
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            iCallBack.onComplete(view.getTag(), 0);
        }
    }
}
