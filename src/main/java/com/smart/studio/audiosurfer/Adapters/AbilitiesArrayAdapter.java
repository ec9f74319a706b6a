/*
 * Binds a list of Ability records to shop-style list rows. Each row shows a title, description,
 * price, one type icon, a row of stars and, for multipliers, a level badge. getView inflates a row
 * only when no recycled view is offered. At that point it scales every text size, icon size and
 * margin once by the ScreenValue factor and caches the found views in a ViewHolder kept as the
 * row's tag. On every call, new or recycled, it then fills the row from the ability at that
 * position, hiding all icons before showing the ones that apply.
 */
package com.smart.studio.audiosurfer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.Ability;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Enums.AbilityType;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

import java.util.List;

/**
 * Count and items come from the adapter's own abilities field rather than from the superclass. The
 * list handed to the constructor is therefore what sizes and fills the rows.
 */
public class AbilitiesArrayAdapter
    extends ArrayAdapter<Ability> {

    Activity            context;
    List<Ability>       abilities;
    /**
     * Created once in the constructor and shared by every row. getValue is the factor applied to
     * dp sizes, and getFontSize is the divisor that turns pixel text sizes back into the unit
     * setTextSize expects.
     */
    ScreenValue         screenValue    = null;

    public AbilitiesArrayAdapter(Activity context, List<Ability> labilities) {
        super(context, R.layout.ability_item, labilities);
        this.context = context;
        abilities = labilities;
        this.screenValue = new ScreenValue(context);
    }

    /**
     * Holds the row's looked-up views so a recycled row skips every findViewById. It is attached
     * to the row as its tag when the row is created.
     */
    private class ViewHolder {
        TextView    textViewAbilitiesTitle;
        TextView    textViewAbilitiesDescription;
        TextView    textViewAbilitiesPrice;
        ImageView   imageViewMultiplier;
        ImageView   imageViewShield;
        ImageView   imageViewLifebuoy;
        ImageView   imageViewMagnet;
        ImageView   imageViewShark;
        /**
         * Five star slots and six multiplier slots; the display loops below index these with the
         * bounds STARS_SIZE and 6.
         */
        ImageView[] starsVisible = new ImageView[Constant.STARS_SIZE];
        ImageView[] starsInvisible = new ImageView[Constant.STARS_SIZE];
        ImageView[] multipliers    = new ImageView[6];
        ImageView imageViewAbilitiesItem;
        ImageView imageViewBuy;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows.
        return abilities.size();
    }

    @Override
    public Ability getItem(int position) {
        // Uses List.get, so a position outside the list throws IndexOutOfBoundsException.
        return abilities.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater inflater = context.getLayoutInflater();
        // All sizing happens only for a freshly inflated row. A recycled row already carries
        // scaled sizes, and reading its current text size and scaling it again would apply the
        // factor a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.ability_item, null);
            viewHolder = new ViewHolder();

            // The casts to RelativeLayout.LayoutParams below hold only while each of these views
            // sits directly inside a RelativeLayout in ability_item.
            RelativeLayout.LayoutParams imageItemParams;

            viewHolder.textViewAbilitiesTitle = (TextView) view.findViewById(R.id.textViewAbilitiesTitle);
            // The scale multiplies with its fraction, so a scale of 1.7 is not cut to 1.
            // getTextSize returns pixels while setTextSize takes sp, so the font size divisor has
            // to absorb that unit change.
            viewHolder.textViewAbilitiesTitle.setTextSize(
                screenValue.getValue() *
                    viewHolder.textViewAbilitiesTitle.getTextSize() /
                    screenValue.getFontSize());

            viewHolder.textViewAbilitiesDescription = (TextView) view.findViewById(R.id.textViewAbilitiesDescription);
            viewHolder.textViewAbilitiesDescription.setTextSize(
                screenValue.getValue() *
                    viewHolder.textViewAbilitiesDescription.getTextSize() /
                    screenValue.getFontSize());

            viewHolder.textViewAbilitiesPrice = (TextView) view.findViewById(R.id.textViewAbilitiesPrice);
            viewHolder.textViewAbilitiesPrice.setTextSize(
                screenValue.getValue() *
                    viewHolder.textViewAbilitiesPrice.getTextSize() /
                    screenValue.getFontSize());

            RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) viewHolder.textViewAbilitiesPrice.getLayoutParams();
            // The int cast drops the fraction before dpToPx, here and in every size below. For
            // example, with a factor of 1.7, 22 * 1.7 = 37.4 becomes 37 dp. The params are edited
            // in place while the new row has not yet been measured.
            params.rightMargin = LayoutHandler.dpToPx((int)(22 * screenValue.getValue()));

            viewHolder.imageViewMultiplier = (ImageView) view.findViewById(R.id.imageViewMultiplier);
            imageItemParams = (RelativeLayout.LayoutParams) viewHolder.imageViewMultiplier.getLayoutParams();
            // getLayoutParams returns the same object held in imageItemParams, so size and margin
            // edits land on one params instance. With a factor of 1 this icon is a 30 dp square.
            viewHolder.imageViewMultiplier.getLayoutParams().width =
                LayoutHandler.dpToPx((int)(30 * screenValue.getValue()));
            viewHolder.imageViewMultiplier.getLayoutParams().height =
                LayoutHandler.dpToPx((int)(30 * screenValue.getValue()));
            imageItemParams.leftMargin = LayoutHandler.dpToPx((int)(23*screenValue.getValue()));

            // The shield, lifebuoy, magnet and shark icons all get a 60 dp scaled square, twice
            // the multiplier icon. At most one of them is made visible per row by the switch in
            // the binding code.
            viewHolder.imageViewShield = (ImageView) view.findViewById(R.id.imageViewAbilitiesShield);
            imageItemParams = (RelativeLayout.LayoutParams) viewHolder.imageViewShield.getLayoutParams();
            viewHolder.imageViewShield.getLayoutParams().width =
                LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));
            viewHolder.imageViewShield.getLayoutParams().height =
                LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));

            viewHolder.imageViewLifebuoy = (ImageView) view.findViewById(R.id.imageViewAbilitiesLifebuoy);
            imageItemParams = (RelativeLayout.LayoutParams) viewHolder.imageViewLifebuoy.getLayoutParams();
            viewHolder.imageViewLifebuoy.getLayoutParams().width =
                LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));
            viewHolder.imageViewLifebuoy.getLayoutParams().height =
                LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));

            viewHolder.imageViewMagnet = (ImageView) view.findViewById(R.id.imageViewAbilitiesMagnet);
            imageItemParams = (RelativeLayout.LayoutParams) viewHolder.imageViewMagnet.getLayoutParams();
            viewHolder.imageViewMagnet.getLayoutParams().width =
                LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));
            viewHolder.imageViewMagnet.getLayoutParams().height =
                LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));

            viewHolder.imageViewShark = (ImageView) view.findViewById(R.id.imageViewAbilitiesShark);
            imageItemParams = (RelativeLayout.LayoutParams) viewHolder.imageViewShark.getLayoutParams();
            viewHolder.imageViewShark.getLayoutParams().width =
                LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));
            viewHolder.imageViewShark.getLayoutParams().height =
                LayoutHandler.dpToPx((int) (60 * screenValue.getValue()));

            // Array slots 0 to 4 are filled in order from StarVisible1 to StarVisible5. The
            // binding loop reads every slot below STARS_SIZE, so each of those slots must be set
            // here.
            viewHolder.starsVisible[0] = (ImageView)view.findViewById(R.id.imageViewAbilitiesStarVisible1);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.starsVisible[0].getLayoutParams();
            viewHolder.starsVisible[0].getLayoutParams().width  = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            viewHolder.starsVisible[0].getLayoutParams().height = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));

            viewHolder.starsVisible[1] = (ImageView)view.findViewById(R.id.imageViewAbilitiesStarVisible2);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.starsVisible[1].getLayoutParams();
            viewHolder.starsVisible[1].getLayoutParams().width  = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            viewHolder.starsVisible[1].getLayoutParams().height = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));

            viewHolder.starsVisible[2] = (ImageView)view.findViewById(R.id.imageViewAbilitiesStarVisible3);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.starsVisible[2].getLayoutParams();
            viewHolder.starsVisible[2].getLayoutParams().width  = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            viewHolder.starsVisible[2].getLayoutParams().height = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            // Only the third star gets a scaled bottom margin of 20 dp; a factor of 1.5 makes it
            // 30 dp.
            imageItemParams.bottomMargin = LayoutHandler.dpToPx((int)(20*screenValue.getValue()));

            viewHolder.starsVisible[3] = (ImageView)view.findViewById(R.id.imageViewAbilitiesStarVisible4);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.starsVisible[3].getLayoutParams();
            viewHolder.starsVisible[3].getLayoutParams().width  = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            viewHolder.starsVisible[3].getLayoutParams().height = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));

            viewHolder.starsVisible[4] = (ImageView)view.findViewById(R.id.imageViewAbilitiesStarVisible5);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.starsVisible[4].getLayoutParams();
            viewHolder.starsVisible[4].getLayoutParams().width  = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            viewHolder.starsVisible[4].getLayoutParams().height = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));

            // The starsInvisible slots mirror starsVisible slot for slot and size for size,
            // including the extra bottom margin on the third slot. This lets each star position
            // switch between the two images by visibility alone.
            viewHolder.starsInvisible[0] = (ImageView)view.findViewById(R.id.imageViewAbilitiesStarInvisible1);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.starsInvisible[0].getLayoutParams();
            viewHolder.starsInvisible[0].getLayoutParams().width  = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            viewHolder.starsInvisible[0].getLayoutParams().height = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));

            viewHolder.starsInvisible[1] = (ImageView)view.findViewById(R.id.imageViewAbilitiesStarInvisible2);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.starsInvisible[1].getLayoutParams();
            viewHolder.starsInvisible[1].getLayoutParams().width  = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            viewHolder.starsInvisible[1].getLayoutParams().height = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));

            viewHolder.starsInvisible[2] = (ImageView)view.findViewById(R.id.imageViewAbilitiesStarInvisible3);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.starsInvisible[2].getLayoutParams();
            viewHolder.starsInvisible[2].getLayoutParams().width  = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            viewHolder.starsInvisible[2].getLayoutParams().height = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            imageItemParams.bottomMargin = LayoutHandler.dpToPx((int)(20*screenValue.getValue()));

            viewHolder.starsInvisible[3] = (ImageView)view.findViewById(R.id.imageViewAbilitiesStarInvisible4);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.starsInvisible[3].getLayoutParams();
            viewHolder.starsInvisible[3].getLayoutParams().width  = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            viewHolder.starsInvisible[3].getLayoutParams().height = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));

            viewHolder.starsInvisible[4] = (ImageView)view.findViewById(R.id.imageViewAbilitiesStarInvisible5);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.starsInvisible[4].getLayoutParams();
            viewHolder.starsInvisible[4].getLayoutParams().width  = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));
            viewHolder.starsInvisible[4].getLayoutParams().height = LayoutHandler.dpToPx((int)(30*screenValue.getValue()));

            // The six level badges are 40 dp squares with a 15 dp scaled top margin. Slot k is the
            // badge shown when a multiplier's level is k, so the slots run One, Two, Four, Six,
            // Eight, Ten, not by the word in their ids.
            viewHolder.multipliers[0] = (ImageView)view.findViewById(R.id.imageViewAbilitiesOne);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.multipliers[0].getLayoutParams();
            viewHolder.multipliers[0].getLayoutParams().width  = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            viewHolder.multipliers[0].getLayoutParams().height = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            imageItemParams.topMargin = LayoutHandler.dpToPx((int)(15*screenValue.getValue()));

            viewHolder.multipliers[1] = (ImageView)view.findViewById(R.id.imageViewAbilitiesTwo);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.multipliers[1].getLayoutParams();
            viewHolder.multipliers[1].getLayoutParams().width  = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            viewHolder.multipliers[1].getLayoutParams().height = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            imageItemParams.topMargin = LayoutHandler.dpToPx((int)(15*screenValue.getValue()));

            viewHolder.multipliers[2] = (ImageView)view.findViewById(R.id.imageViewAbilitiesFour);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.multipliers[2].getLayoutParams();
            viewHolder.multipliers[2].getLayoutParams().width  = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            viewHolder.multipliers[2].getLayoutParams().height = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            imageItemParams.topMargin = LayoutHandler.dpToPx((int)(15*screenValue.getValue()));

            viewHolder.multipliers[3] = (ImageView)view.findViewById(R.id.imageViewAbilitiesSix);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.multipliers[3].getLayoutParams();
            viewHolder.multipliers[3].getLayoutParams().width  = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            viewHolder.multipliers[3].getLayoutParams().height = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            imageItemParams.topMargin = LayoutHandler.dpToPx((int)(15*screenValue.getValue()));

            viewHolder.multipliers[4] = (ImageView)view.findViewById(R.id.imageViewAbilitiesEight);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.multipliers[4].getLayoutParams();
            viewHolder.multipliers[4].getLayoutParams().width  = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            viewHolder.multipliers[4].getLayoutParams().height = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            imageItemParams.topMargin = LayoutHandler.dpToPx((int)(15*screenValue.getValue()));

            viewHolder.multipliers[5] = (ImageView)view.findViewById(R.id.imageViewAbilitiesTen);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.multipliers[5].getLayoutParams();
            viewHolder.multipliers[5].getLayoutParams().width  = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            viewHolder.multipliers[5].getLayoutParams().height = LayoutHandler.dpToPx((int)(40*screenValue.getValue()));
            imageItemParams.topMargin = LayoutHandler.dpToPx((int)(15*screenValue.getValue()));

            // Only the height of the item image is scaled; its width stays as the layout sets it.
            viewHolder.imageViewAbilitiesItem = (ImageView)view.findViewById(R.id.imageViewAbilitiesItem);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.imageViewAbilitiesItem.getLayoutParams();
            viewHolder.imageViewAbilitiesItem.getLayoutParams().height =
                LayoutHandler.dpToPx((int)(100*screenValue.getValue()));

            // The buy image is 100 by 40 dp before scaling; a factor of 2 gives 200 by 80 dp.
            viewHolder.imageViewBuy = (ImageView)view.findViewById(R.id.imageViewBuy);
            imageItemParams = (RelativeLayout.LayoutParams)viewHolder.imageViewBuy.getLayoutParams();
            viewHolder.imageViewBuy.getLayoutParams().width  =
                LayoutHandler.dpToPx((int)(100*screenValue.getValue()));
            viewHolder.imageViewBuy.getLayoutParams().height =
                LayoutHandler.dpToPx((int)(40*screenValue.getValue()));

            // The else branch casts this tag back, so every view passed back to getView must have
            // been built by this branch.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (abilities.size() > 0) {
            Ability ability = getItem(position);

            viewHolder.textViewAbilitiesTitle.setText(ability.getTitle());
            viewHolder.textViewAbilitiesDescription.setText(ability.getDescription());
            // Concatenation with an empty string gives the price's string form; a number such as
            // 250 becomes the text "250".
            viewHolder.textViewAbilitiesPrice.setText(ability.getPrice()+"");

            // Every icon and multiplier badge is hidden first, so a recycled row shows only its
            // own ability's icon and, for the multiplier, a single level badge.
            viewHolder.imageViewMultiplier.setVisibility(View.INVISIBLE);
            viewHolder.imageViewShield.setVisibility(View.INVISIBLE);
            viewHolder.imageViewLifebuoy.setVisibility(View.INVISIBLE);
            viewHolder.imageViewMagnet.setVisibility(View.INVISIBLE);
            viewHolder.imageViewShark.setVisibility(View.INVISIBLE);
            for(int i=0;i<6;i++){
                viewHolder.multipliers[i].setVisibility(View.INVISIBLE);
            }
            // For MULTIPLIER, getLevel is used directly as the badge index, so it must be 0 to 5.
            // For example, level 2 shows multipliers[2], the Four badge. A type with no case here
            // leaves every icon hidden.
            switch (ability.getAbilityType()) {
                case MULTIPLIER:
                    viewHolder.imageViewMultiplier.setVisibility(View.VISIBLE);
                    viewHolder.multipliers[ability.getLevel()].setVisibility(View.VISIBLE);
                    break;
                case SHIELD:
                    viewHolder.imageViewShield.setVisibility(View.VISIBLE);
                    break;
                case LIFEBUOY:
                    viewHolder.imageViewLifebuoy.setVisibility(View.VISIBLE);
                    break;
                case MAGNET:
                    viewHolder.imageViewMagnet.setVisibility(View.VISIBLE);
                    break;
                case SHARK:
                    viewHolder.imageViewShark.setVisibility(View.VISIBLE);
                    break;
            }

            // The ability supplies a View visibility constant for each slot in two arrays, and
            // both must hold at least STARS_SIZE entries. The two images at a slot are set
            // independently, so the ability alone decides which one shows.
            for(int i=0;i<Constant.STARS_SIZE;i++){
                viewHolder.starsVisible[i].setVisibility(ability.getStarsVisible()[i]);
                viewHolder.starsInvisible[i].setVisibility(ability.getStarsInvisible()[i]);
            }

            // Maximum level reached: nothing left to buy
            if(ability.getLevel()==Constant.MAX_LEVEL){
                // This runs after the price text was set above, so every bind sets the price
                // afresh and a recycled row does not keep another ability's empty price.
                viewHolder.textViewAbilitiesPrice.setText("");
            }
        }
        return view;
    }
}
