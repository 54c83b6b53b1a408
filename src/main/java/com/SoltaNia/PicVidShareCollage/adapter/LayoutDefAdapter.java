/*
 * Lists LayoutDefinition previews, each drawn by its model into a square image view. Selection is
 * held in three places: the isSelected flag on each model, the fragment's
 * selectedDefinitionInAdapter, and selectedFrame, the image view carrying the highlight. Binding a
 * selected model records it in the fragment. A tap fires the callback with the model and its
 * position, then clears the previous model's flag and highlight and marks the tapped one.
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
import com.SoltaNia.PicVidShareCollage.model.LayoutDefinition;
import com.SoltaNia.PicVidShareCollage.ui.BaseCollageFragment;
import com.SoltaNia.PicVidShareCollage.utility.AppUtilityMethods;
import com.SoltaNia.PicVidShareCollage.utility.ICallBack;

import java.util.ArrayList;

public class LayoutDefAdapter extends RecyclerView.Adapter<LayoutDefAdapter.ViewHolder> {
    private Context context;
    /**
     * Row edge in pixels for 80dp; the image is size - 10 pixels on each side.
     */
    private int size;
    private ICallBack iCallBack;
    /**
     * The caller's own list; the isSelected flags on these models decide which row is highlighted
     * when rows are rebound.
     */
    public ArrayList<LayoutDefinition> layoutDefinitions;
    private BaseCollageFragment frag;
    /**
     * Image view that currently shows the highlight; its background is cleared on the next tap.
     */
    private ImageView selectedFrame;

    public LayoutDefAdapter(Context context, ArrayList<LayoutDefinition> layoutDefinitions, BaseCollageFragment baseCollageFragment, ICallBack iCallBack) {
        this.context = context;
        this.layoutDefinitions = layoutDefinitions;
        this.iCallBack = iCallBack;
        size = AppUtilityMethods.getInstance().dipToPixels(context, 80);
        this.frag =baseCollageFragment;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LayoutDefinition model = layoutDefinitions.get(position);
        model.setImage(holder.imageView, context, size);
        // Binding a selected model also updates the fragment, so the fragment's selection follows
        // the selected model bound most recently.
        if(model.isSelected){
            holder.imageView.setBackgroundResource(R.color.colorAccent);
            selectedFrame = holder.imageView;
            frag.selectedDefinitionInAdapter = model;
        }else {
                // Clears any highlight a recycled view still carries from an earlier row.
                holder.imageView.setBackgroundResource(0);
        }

        holder.frame.setTag(R.string.zero, model);
        holder.frame.setTag(R.string.one, position);
    }

    @Override
    public int getItemCount() {
        return layoutDefinitions.size();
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
            // Example: where 80dp is 240 px, the image is 230 px square with 5 px padding on each
            // side, leaving 220 px for the preview.
            imageView.setPadding(5, 5, 5, 5);
            imageView.getLayoutParams().width = size - 10;
            imageView.getLayoutParams().height = size- 10;
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            // The callback runs before the selection moves, so during it
            // frag.selectedDefinitionInAdapter still holds the previous model.
            iCallBack.onComplete(view.getTag(R.string.zero), (int) view.getTag(R.string.one));

            if(selectedFrame!=null)
                selectedFrame.setBackgroundResource(0);

            // Clearing the old model's flag stops a later rebind from highlighting the old row
            // again.
            if(frag.selectedDefinitionInAdapter!=null)
                frag.selectedDefinitionInAdapter.isSelected= false;

            frag.selectedDefinitionInAdapter = (LayoutDefinition) view.getTag(R.string.zero);
            frag.selectedDefinitionInAdapter.isSelected = true;
            imageView.setBackgroundResource(R.color.colorAccent);
            selectedFrame = imageView;




        }
    }
}
