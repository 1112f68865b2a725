/*
 * Binds a list of SlideItem into RecyclerView rows inflated from item_layout, each showing the
 * item's image and title. A badge is shown only for items whose own position value is 7. Tapping a
 * row passes that position value, not the adapter index, to the PositionListener given at
 * construction.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.PositionListener;
import app.model.SlideItem;

import gps.navigation.maps.directions.location.finder.pro.R;

import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {

    private final List<SlideItem> slideItems;
    private Context mContext;
    private final PositionListener positionListener;

    public ItemListAdapter(List<SlideItem> slideItems, Context mContext, PositionListener positionListener) {
        this.slideItems = slideItems;
        this.mContext = mContext;
        this.positionListener = positionListener;
    }


    @Override
    public int getItemCount() {
        return slideItems.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // This is the item's own position value, not the adapter index; the badge, the click
        // callback and setData all use it. It is an Integer, so a null value makes the ==
        // comparisons below throw NullPointerException on unboxing.
        Integer itemPosition=slideItems.get(position).getPosition();

        // Both branches set visibility because holders are recycled: a holder last bound to item 7
        // would keep its badge visible if only the VISIBLE case were set. For example, an item
        // with value 3 bound into that holder sets it to INVISIBLE, which hides the badge but
        // keeps its layout space.
        if (itemPosition==7){
            holder.premiumBadge.setVisibility(View.VISIBLE);
        }else {

            holder.premiumBadge.setVisibility(View.INVISIBLE);

        }

        int imageResource = slideItems.get(position).getImageResource();
        String title = slideItems.get(position).getTitle();
        if (itemPosition==9){

            try {
                holder.imageview.setVisibility(View.INVISIBLE);

                holder.imageview.setVisibility(View.VISIBLE);
                holder.imageview.setImageResource(imageResource);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {

                holder.imageview.setVisibility(View.INVISIBLE);

                holder.imageview.setVisibility(View.VISIBLE);

                holder.imageview.setImageResource(imageResource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.title.setText(title);
        holder.setData(imageResource,title,itemPosition);
        // itemPosition is captured at each bind, so a recycled holder reports the item it was most
        // recently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionListener.ItemPosition(itemPosition);
            }
        });

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself; passing parent still
        // lets the row's XML layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout, parent, false);

        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview;
        private TextView title;
        private ImageView premiumBadge;

        public ItemViewHolder(View view) {
            super(view);

            imageview = view.findViewById(R.id.bymap_img_view);
            premiumBadge = view.findViewById(R.id.primer);
            title = view.findViewById(R.id.body);

        }

        private void setData(int imageResource, String title, Integer itemPosition) {
        }
    }
}
