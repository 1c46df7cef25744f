/*
 * Cursor-backed list adapter that binds columns to views the usual SimpleCursorAdapter way, then
 * gives each row a white background and dark gray text.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.appwon.ctatracker.R;

public class SimpleCursorAdapterModel extends SimpleCursorAdapter {
    Context context;

    public SimpleCursorAdapterModel(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
    }

    public SimpleCursorAdapterModel(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The parent copies the from columns into the to views first, so the colour changes below
        // are applied on top of the bound text.
        super.bindView(view, context, cursor);

        view.setBackgroundColor(context.getColor(R.color.white));

        // The row layout must contain a TextView with id android.R.id.text1, or findViewById
        // returns null and setTextColor throws.
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setTextColor(context.getColor(R.color.darkgray));

    }


}
