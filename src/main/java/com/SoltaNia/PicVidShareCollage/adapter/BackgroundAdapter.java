/*
 * Lists background choices from bgs. Each entry is a drawable resource ID, and 0 means no
 * background, shown with the "none" icon. One row at a time is marked selected by its card colour.
 * Tapping a row moves that mark and reports the entry and its position through ICallBack.
 */
package com.SoltaNia.PicVidShareCollage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.utility.AppUtilityMethods;
import com.SoltaNia.PicVidShareCollage.utility.ICallBack;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts as an empty array, so getItemCount reports zero rows while it stays empty.
     */
    private int[] bgs = new int[0];
    private int padding;
    private ICallBack iCallBack;
    /**
     * Index of the highlighted row; row 0 is highlighted at the start.
     */
    int selectedPosition = 0;

    public BackgroundAdapter(Context context, ICallBack iCallBack) {
        this.context = context;
        this.iCallBack = iCallBack;
        padding = AppUtilityMethods.getInstance().dipToPixels(context, 10);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_image_bg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int model = bgs[position];
        if(model==0){
            holder.imageView.setImageResource(R.drawable.selector_ic_none);
        }else
            holder.imageView.setImageResource(model);

        if(selectedPosition == position) {
            holder.frame.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        }else {
            holder.frame.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // The click handler reads the resource ID and the position back from these tags instead of
        // from the holder.
        holder.frame.setTag(R.string.zero, model);
        holder.frame.setTag(R.string.one, position);
    }

    @Override
    public int getItemCount() {
        return bgs.length;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.frame)
        CardView frame;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            // Example: with row 0 selected and row 3 tapped, rows 0 and 3 are marked changed and
            // selectedPosition becomes 3. Rebinding then paints row 0 white and row 3 in the
            // accent colour. notifyDataSetChanged afterwards rebinds every row anyway.
            int position = (int) view.getTag(R.string.one);
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
            notifyDataSetChanged();

             // Receives the resource ID as an Integer (0 for none) and the position, after the
             // selection state has already moved.
             iCallBack.onComplete(view.getTag(R.string.zero),(int) view.getTag(R.string.one));
        }
    }
}
