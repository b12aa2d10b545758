/*
 * Fills each app-list row with the label and icon at the same position; the icons array must be at
 * least as long as the labels.
 */
package com.veldato.apksender;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row an app: its icon and its label, at the same index in both arrays.
 */
public class MyAdapter extends ArrayAdapter<String> {

	Drawable[] ikonlar;

	public MyAdapter(Context context, String[] labels, Drawable[] icons)
	{
		super(context, R.layout.list_row, labels);
		ikonlar = icons;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View setir = convertView;
		// Reuses a recycled row when the list offers one and inflates list_row only when there is
		// none, without attaching it to parent.
		if(setir == null)setir = LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
		((TextView)setir.findViewById(R.id.row_label)).setText(getItem(position));
		((ImageView)setir.findViewById(R.id.row_icon)).setImageDrawable(ikonlar[position]);
		return setir;
	}
}
