package miremex.silocitylabs.com.freepaidapps.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import miremex.silocitylabs.com.freepaidapps.R;
import miremex.silocitylabs.com.freepaidapps.model.App;

/**
 * Each card shows one App from the list passed in; the list is held by reference and shared with
 * the caller.
 */
public final class AppListRecyclerAdapter extends RecyclerView.Adapter<AppListRecyclerAdapter.AppListItem>
{
	public static final String TAG = "AppListRclrAdptr";

	/********
	 * This array holds the apps themselves
	 */
	private ArrayList<App> apps;

    /********
     *This is the default constructor for the AppListRecyclerAdapter
     *@param appList The array of apps used to create this list
     */
	public AppListRecyclerAdapter (ArrayList<App> appList)
	{
		// The list is stored as given, so later changes made through the caller's reference show
		// up in this adapter.
		apps = appList;
	}

    /********
     * Returns the total amount of apps in the app array for use in recyclerView
     */
	@Override
	public int getItemCount()
	{
		return apps.size();
	}

    /********
     * Allows us to get an app entry from the array
     * @param position this is the position from the card that the user selected
     */
	public App getItemAtPosition(int position)
	{
		// Any position at or past the end gives null instead of throwing, e.g. position 5 with 5
		// apps.
		App result = null;
		if (position < apps.size())
		{
			result = apps.get(position);
		}
		return result;
	}

    /********
     * This binds the values for the UI elements based on what the app name, author, and short desc is
     * @param appListItem this is the UI elements that will be displayed to the user
     * @param i this is the position of the app in the array
     */
	@Override
	public void onBindViewHolder(AppListItem appListItem, final int i)
	{
		// Holders are recycled, so every text field is set on each bind to replace the previous
		// app's values.
		appListItem.app_list_name.setText(apps.get(i).getName());
		appListItem.app_list_author.setText(apps.get(i).getAuthor());
		appListItem.app_list_shortdesc.setText(apps.get(i).getShortDesc());
		appListItem.view.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Opens the page of the app on the card the user selected
						v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getItemAtPosition(i).getUrl())));
					}
				}
		);
	}

    /********
     * The view holder is returned to the adapter to be set saving memory allocation
     * @param viewGroup this is the space to house the UI elements
     * @param viewType the view type of the new item
     */
	@Override
	public AppListItem onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		// attachToRoot is false because RecyclerView attaches the item itself; the parent is still
		// passed so the card's layout params resolve against it.
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_app, viewGroup, false);
		return new AppListItem(itemView);
	}

	/********
	 * The class defines the view holder saving memory allocation
	 */
	public class AppListItem extends RecyclerView.ViewHolder
	{
		// this is the android elements
		protected ImageView app_list_icon;
		protected TextView app_list_name;
        protected TextView app_list_author;
        protected TextView app_list_shortdesc;
        protected View view;

		/********
		 * this is the default constructor for the AppListItem
		 * @param itemView the view holds the android elements in the card format
		 */
		public AppListItem(View itemView)
		{
			super(itemView);
			// The whole card is kept so a click listener can be attached to it on each bind.
			view = itemView;
			app_list_icon = itemView.findViewById(R.id.card_icon);
			app_list_name = itemView.findViewById(R.id.card_name);
            app_list_author = itemView.findViewById(R.id.card_author);
            app_list_shortdesc = itemView.findViewById(R.id.card_shortdesc);
		}
	}

}
