/*
 * Binds ParaItem entries to list rows that show an icon, a name and a value, inflating the given
 * layout only when no row can be recycled. getView keeps the three child views in a ViewHolder
 * stored as the row's tag, so reused rows skip the lookups.
 */
package com.ralmezo.ledshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ToolsAdapter extends ArrayAdapter<ParaItem> {

	private int resource;

	public ToolsAdapter(Context context, int resource, List<ParaItem> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParaItem para = getItem(position);

		ViewHolder vh;
		View view;
		// A null convertView means no row is available for reuse; the layout must contain img, key
		// and value views for the holder to be filled.
		if (convertView == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(getContext()).inflate(resource, null);
			vh.img = view.findViewById(R.id.img);
			vh.key = view.findViewById(R.id.key);
			vh.value = view.findViewById(R.id.value);
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}

		// All three views are set on every call because a recycled row still shows the previous
		// item's content.
		vh.img.setImageResource(para.img);
		vh.key.setText(para.name);
		vh.value.setText(para.value);

		return view;
	}

	private class ViewHolder {
		ImageView img;
		TextView key;
		TextView value;
	}

}
