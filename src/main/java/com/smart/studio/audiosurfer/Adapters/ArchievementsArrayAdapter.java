/*
 * Shows a read-only list of Archievement entries. Each row has a title and description in a custom
 * font, an item image, and two status icons whose visibility comes straight from the entry. Like
 * the ability list, getView scales sizes and margins by the ScreenValue factor only when it
 * inflates a new row, and caches the views in a ViewHolder tag. Text and icon visibility are
 * refilled on every call. Every row reports itself as disabled, so the list offers nothing to
 * select or click.
 */
package com.smart.studio.audiosurfer.Adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Containers.Archievement;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

import java.util.List;

public class ArchievementsArrayAdapter extends ArrayAdapter<Archievement>{

    Activity            context;
    List<Archievement>  archievements;
    ScreenValue         screenValue    = null;

    public ArchievementsArrayAdapter(Activity context, List<Archievement> larchievements) {
        super(context, R.layout.archievement_item, larchievements);
        this.context = context;
        this.archievements = larchievements;
        this.screenValue = new ScreenValue(context);
    }

    /**
     * Caches the row's views; it is stored as the row's tag when the row is first inflated and
     * read back for recycled rows.
     */
    private class ViewHolder{
        TextView textViewTitle;
        TextView textViewDescription;
        ImageView imageViewActive;
        ImageView imageViewLock;
        ImageView imageViewArchievementItem;
    }

    @Override
    public int getCount() {
        return archievements.size();
    }

    @Override
    public boolean isEnabled(int position){
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public Archievement getItem(int position) {
        return archievements.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater inflater = context.getLayoutInflater();
        if (view == null) {
            view = inflater.inflate(R.layout.archievement_item, null);
            viewHolder = new ViewHolder();

            RelativeLayout.LayoutParams imageItemParams;

            // The font is read from the app's assets each time a row is inflated. Recycled rows
            // keep the typeface already set on their text views.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "acidstructure.ttf");
            viewHolder.textViewTitle = (TextView) view.findViewById(R.id.TextViewTitle);
            viewHolder.textViewTitle.setTypeface(font);
            // Same scaling as the ability rows: the scale keeps its fraction, and pixel size is
            // turned back into sp by the font size divisor.
            viewHolder.textViewTitle.setTextSize(
                screenValue.getValue() *
                viewHolder.textViewTitle.getTextSize() /
                screenValue.getFontSize());

            viewHolder.textViewDescription = (TextView) view.findViewById(R.id.TextViewDescription);
            viewHolder.textViewDescription.setTypeface(font);
            viewHolder.textViewDescription.setTextSize(
                screenValue.getValue() *
                viewHolder.textViewDescription.getTextSize() /
                screenValue.getFontSize());

            viewHolder.imageViewActive = (ImageView)view.findViewById(R.id.imageViewArchievementActive);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.imageViewActive.getLayoutParams();
            // The active and lock icons get identical sizing: a 45 dp square with margins of 10 dp
            // left and 30 dp bottom, all scaled. With a factor of 2 this gives a 90 dp square with
            // margins of 20 and 60 dp.
            imageItemParams.leftMargin   = LayoutHandler.dpToPx((int)(10 * screenValue.getValue()));
            imageItemParams.bottomMargin = LayoutHandler.dpToPx((int)(30 * screenValue.getValue()));
            viewHolder.imageViewActive.getLayoutParams().width  =
                LayoutHandler.dpToPx((int)(45 * screenValue.getValue()));
            viewHolder.imageViewActive.getLayoutParams().height =
                LayoutHandler.dpToPx((int)(45 * screenValue.getValue()));

            viewHolder.imageViewLock = (ImageView)view.findViewById(R.id.imageViewArchievementLock);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.imageViewLock.getLayoutParams();
            imageItemParams.leftMargin   = LayoutHandler.dpToPx((int)(10 * screenValue.getValue()));
            imageItemParams.bottomMargin = LayoutHandler.dpToPx((int)(30 * screenValue.getValue()));
            viewHolder.imageViewLock.getLayoutParams().width  =
                LayoutHandler.dpToPx((int)(45 * screenValue.getValue()));
            viewHolder.imageViewLock.getLayoutParams().height =
                LayoutHandler.dpToPx((int)(45 * screenValue.getValue()));

            viewHolder.imageViewArchievementItem = (ImageView)view.findViewById(R.id.imageViewArchievementItem);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.imageViewArchievementItem.getLayoutParams();
            // Only the height of the item image is scaled; its width is left as the layout sets
            // it.
            viewHolder.imageViewArchievementItem.getLayoutParams().height =
                LayoutHandler.dpToPx((int)(100 * screenValue.getValue()));

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (archievements.size() > 0) {
            Archievement ach = getItem(position);
            viewHolder.textViewTitle.setText(ach.getTitle());
            viewHolder.textViewDescription.setText(ach.getDescription());
            // isActive and isLock yield View visibility constants, which go straight into
            // setVisibility. Both are set on every bind, so a recycled row never keeps another
            // entry's icon state.
            viewHolder.imageViewActive.setVisibility(ach.isActive());
            viewHolder.imageViewLock.setVisibility(ach.isLock());
        }
        return view;
    }
}
