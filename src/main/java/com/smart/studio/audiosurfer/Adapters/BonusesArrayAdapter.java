/*
 * Shows each Archievement as a non-clickable list row with its title and description. On the first
 * inflate, getView scales text sizes, margins and image sizes for the screen and applies one font,
 * then caches the child views in a ViewHolder stored as the view's tag. A recycled view keeps that
 * sizing and only gets new text. The adapter reads from the list passed to its constructor, so
 * changes to that list show after the next redraw.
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

public class BonusesArrayAdapter extends ArrayAdapter<Archievement>
{
    /**
     * The Activity supplies the layout inflater and the asset manager that the font is loaded
     * from.
     */
    Activity context = null;
    List<Archievement> archievements = null;
    ScreenValue screenValue = null;

    public BonusesArrayAdapter(Activity context, List<Archievement> archievements)
    {
        super(context, R.layout.bonus_item, archievements);
        this.context = context;
        this.archievements = archievements;
        this.screenValue = new ScreenValue(context);
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups and the
     * resizing.
     */
    private class ViewHolder
    {
        ImageView imageViewActive;
        ImageView imageViewBonusItem;
        TextView textViewTitle;
        TextView textViewDescription;
    }

    /**
     * Counts the list given to the constructor, which getItem and getView also index.
     */
    public int getCount()
    {
        return archievements.size();
    }

    /**
     * With both overrides returning false, no row can be clicked or selected, so the list can only
     * be viewed.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    public Archievement getItem(int position)
    {
        return archievements.get(position);
    }

    /**
     * Only a newly inflated row gets the font and sizing. A recycled row gets just the title and
     * description of the item at this position.
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        if (convertView == null)
        {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.bonus_item, null);

            viewHolder = new ViewHolder();

            // The font is read from assets once for each newly inflated row, not for recycled
            // rows.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "acidstructure.ttf");

            viewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.textViewBonusName);
            viewHolder.textViewTitle.setTypeface(font);
            // Scales the size the layout already set by screenValue.getValue(), fraction
            // included. getTextSize() returns pixels while setTextSize(float) takes sp, so
            // dividing by getFontSize(), the scaled density, turns it back into sp.
            viewHolder.textViewTitle.setTextSize(screenValue.getValue() * viewHolder.textViewTitle.getTextSize() / screenValue.getFontSize());
            RelativeLayout.LayoutParams paramsBonusName = (RelativeLayout.LayoutParams) viewHolder.textViewTitle.getLayoutParams();
            // The dp value is truncated to an int before LayoutHandler.dpToPx gets it. With a
            // screen value of 1.5, 30 becomes 45, and with 0.7, 25 * 0.7 = 17.5 becomes 17.
            paramsBonusName.topMargin = LayoutHandler.dpToPx((int) (30 * screenValue.getValue()));
            paramsBonusName.leftMargin = LayoutHandler.dpToPx((int) (30 * screenValue.getValue()));
            viewHolder.textViewDescription = (TextView) convertView.findViewById(R.id.textViewBonusDescription);
            viewHolder.textViewDescription.setTypeface(font);
            viewHolder.textViewDescription.setTextSize(screenValue.getValue() * viewHolder.textViewDescription.getTextSize() / screenValue.getFontSize());
            RelativeLayout.LayoutParams paramsBonusDescription = (RelativeLayout.LayoutParams) viewHolder.textViewDescription.getLayoutParams();
            paramsBonusDescription.topMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));
            viewHolder.imageViewActive = (ImageView) convertView.findViewById(R.id.imageViewActive);
            viewHolder.imageViewActive.getLayoutParams().width = LayoutHandler.dpToPx((int) (25 * screenValue.getValue()));
            viewHolder.imageViewActive.getLayoutParams().height = LayoutHandler.dpToPx((int) (25 * screenValue.getValue()));
            RelativeLayout.LayoutParams paramsBonusActive = (RelativeLayout.LayoutParams) viewHolder.imageViewActive.getLayoutParams();
            paramsBonusActive.rightMargin = LayoutHandler.dpToPx((int) (25 * screenValue.getValue()));
            viewHolder.imageViewBonusItem = (ImageView) convertView.findViewById(R.id.imageViewBonusItem);
            viewHolder.imageViewBonusItem.getLayoutParams().height = LayoutHandler.dpToPx((int) (100 * screenValue.getValue()));
            // Storing the holder as the tag lets the else branch get it back when the row is
            // recycled.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are only filled while the list has items.
        if(archievements.size() > 0)
        {
            final Archievement currentArchievement = getItem(position);
            viewHolder.textViewTitle.setText(currentArchievement.getTitle());
            viewHolder.textViewDescription.setText(currentArchievement.getDescription());
        }
        return convertView;
    }
}
