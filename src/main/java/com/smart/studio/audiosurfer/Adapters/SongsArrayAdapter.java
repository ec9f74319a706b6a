/*
 * Shows songs as rows built from R.layout.song_item, with sizes scaled by a ScreenValue made from
 * the activity, and lets the list be narrowed by title. The constructor stores the given list in
 * two fields. songs is what getCount, getItem and getView read, and songsCopy keeps the
 * constructor's list as the source for each filtering pass. The filter's background step collects
 * matches from songsCopy into a new list. Its publish step swaps that list into songs and calls
 * notifyDataSetChanged, so the rows redraw from the narrowed list.
 */
package com.smart.studio.audiosurfer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

import java.util.ArrayList;
import java.util.List;

public class SongsArrayAdapter extends ArrayAdapter<Song> implements Filterable
{
	ScreenValue screenValue = null;
	Activity context;
	List<Song> songs;
	List<Song> songsCopy;
	public SongsArrayAdapter(Activity context, List<Song> songs)
	{
		super(context, R.layout.song_item, songs);
		
		this.context = context;
		this.songs = songs;
		this.songsCopy = songs;
		
		screenValue = new ScreenValue(context);
	}
		
	/**
	 * Reads songs rather than the list handed to super, so after a filter is published the count
	 * follows the filtered list.
	 */
	@Override
	public int getCount()
	{
		return this.songs.size();
	}
	
	@Override
	public Song getItem(int position)
	{
		return this.songs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder holder = null;
		
		// Only a newly inflated row is looked up and scaled; a recycled row already carries its
		// ViewHolder in the tag, so its text sizes are not multiplied a second time.
		if (rowView == null)
		{		
			rowView = inflater.inflate(R.layout.song_item, null);
			holder = new ViewHolder();
			
			// Margins, sizes and text are scaled to the screen
			holder.textViewArtist = (TextView) rowView.findViewById(R.id.textViewSongArtistText);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textViewArtist.getLayoutParams();
			// The dp amount is truncated to an int before conversion: with a value of 1.5, 35 *
			// 1.5 = 52.5 becomes 52 dp.
			params.leftMargin = LayoutHandler.dpToPx((int) (35 * screenValue.getValue()));
			params.topMargin = LayoutHandler.dpToPx((int) (25 * screenValue.getValue()));
			// The multiplier keeps its fraction, so a value of 1.6 scales by 1.6; the current pixel
			// size is divided by the font size from ScreenValue.
			holder.textViewArtist.setTextSize((screenValue.getValue() * holder.textViewArtist.getTextSize()) / screenValue.getFontSize());
			
			holder.textViewTitle = (TextView) rowView.findViewById(R.id.textViewSongTitleText);
			holder.textViewTitle.setTextSize((screenValue.getValue() * holder.textViewTitle.getTextSize()) / screenValue.getFontSize());
			
            holder.artistTextView = (TextView) rowView.findViewById(R.id.textViewSongArtist);
            holder.artistTextView.setTextSize((screenValue.getValue() * holder.artistTextView.getTextSize()) / screenValue.getFontSize());
            
            holder.titleTextView = (TextView) rowView.findViewById(R.id.textViewSongTitle);
            holder.titleTextView.setTextSize((screenValue.getValue() * holder.titleTextView.getTextSize()) / screenValue.getFontSize());
            
            holder.imageViewSongselect = (ImageView) rowView.findViewById(R.id.imageViewSongSelectItem);
            // Only the height is scaled; the width stays as the layout defines it.
            holder.imageViewSongselect.getLayoutParams().height = LayoutHandler.dpToPx((int) (100 * screenValue.getValue()));
            
            rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();
		}
		
		// Binding is skipped while songs is empty, for example after a filter that matched
		// nothing.
		if (this.songs.size() > 0)
		{
			Song song = getItem(position);
			
			holder.artistTextView.setText(song.getArtist());
			holder.titleTextView.setText(song.getTitle());
		}
		
		return rowView;
	}
	
	@Override
	public Filter getFilter()
	{
		return new Filter()
		{
			@Override
	        protected void publishResults(CharSequence constraint, FilterResults results)
	        {
	        	// The field now points at the filtered list. songsCopy is left alone, so a later,
	        	// broader query searches the full list again.
	        	songs = (List<Song>) results.values;
	            notifyDataSetChanged();
	        }
	        
	        @Override
            protected FilterResults performFiltering(CharSequence constraint)
	        {
            	// Filter runs this on a worker thread and hands the result to publishResults on
            	// the UI thread.
            	FilterResults results = new FilterResults();
                ArrayList<Song> filteredArrayNames = new ArrayList<Song>();

                // Lowercasing both sides makes the match case-insensitive. "LOV" matches a title
                // such as "Lovely Day", and an empty constraint is contained in every title, so it
                // returns all songs.
                constraint = constraint.toString().toLowerCase();
                for (int i = 0; i < songsCopy.size(); i++)
                {
                	Song song = songsCopy.get(i);
                    if (song.getTitle().toLowerCase().contains(constraint.toString())) 
                    {
                        filteredArrayNames.add(song);
                    }    
                }

                results.values = filteredArrayNames;
                return results;
	        }
		};
	}
	
	/**
	 * textViewArtist and textViewTitle are only resized and positioned, while artistTextView and
	 * titleTextView receive the song's text on each bind.
	 */
	private class ViewHolder
	{
		ImageView imageViewSongselect;
		TextView artistTextView;
		TextView textViewArtist;
		TextView textViewTitle;
		TextView titleTextView;
	}
}
