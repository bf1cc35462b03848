/*
 * Turns a list of CropOption entries into list rows, each showing the option's icon and title in
 * the crop_selector layout.
 */
package com.NorriRen.Admin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.ralmefen.mingplay.resources.R;

public class CropImageActivity extends ArrayAdapter<CropOption> {

    private LayoutInflater mInflater;

    private ArrayList<CropOption> mOptions;

    public CropImageActivity(Context context, ArrayList<CropOption> options) {
        super(context, R.layout.crop_selector, options);
        // Keeps the same list given to the superclass, so getView reads the entries that the
        // adapter counts.
        mOptions = options;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Reuses a recycled row when one is given, otherwise inflates a new one; a null entry at the
     * position gives back null instead of a row.
     */
    public View getView(int position, View convertView, ViewGroup group) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.crop_selector, null);
        }
        CropOption item = mOptions.get(position);
        if (item != null) {
            ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);
            return convertView;
        }
        return null;
    }
}
