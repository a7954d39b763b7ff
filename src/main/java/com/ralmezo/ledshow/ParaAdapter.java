/*
 * Binds ParaItem objects to rows of a layout chosen by the caller, which must contain TextViews
 * with the ids key and value.
 */
package com.ralmezo.ledshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Row adapter for parameter lists: each row shows ParaItem.name and ParaItem.value.
 */
public class ParaAdapter extends ArrayAdapter<ParaItem> {

	private int resource;

	public ParaAdapter(Context context, int resource, List<ParaItem> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParaItem para = getItem(position);

		ViewHolder vh;
		View view;
		// A row is inflated only when no recycled view is passed in. Its two TextViews are found
		// once and kept in a ViewHolder on the view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(getContext()).inflate(resource, null);
			vh.key = view.findViewById(R.id.key);
			vh.value = view.findViewById(R.id.value);
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}

		vh.key.setText(para.name);
		vh.value.setText(para.value);

		return view;
	}

	private class ViewHolder {
		TextView key;
		TextView value;
	}

}
