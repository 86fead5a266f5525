/*
 * Turns a map of details keyed by integer into text lines for a list that cannot be clicked. The
 * constructor walks the map once through fillEntries: it formats each value according to its key,
 * puts a label from DetailsPanel in front, and can add a unit text after it. getView shows each
 * stored line in a TextView, and every row reports itself disabled.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Converts the details to list items.
 */
final class DetailsAdapter extends BaseAdapter {

    /**
     * Raw list of the formatted lines, in the map's iteration order; getView casts each one to
     * CharSequence.
     */
    private final ArrayList entries;

    final DetailsDialogController dialog;

    private final Locale locale = Locale.getDefault();

    private final DecimalFormat decimalFormat = new DecimalFormat(".####");

    /**
     * Positions in entries of the key 5 and key 6 rows; each stays -1 when the map lacks that key.
     */
    private int widthRowIndex = -1, heightRowIndex = -1;

    private int selectedRow;

    public DetailsAdapter(DetailsDialogController dialog, IntKeyedMap details) {
        super();
        this.dialog = dialog;
        entries = new ArrayList<>(details.size());
        selectedRow = -1;
        fillEntries(this.dialog.context, details);
    }

    private String formatInt(int value) {
        return String.format(locale, "%d", value);
    }

    /**
     * Integers, and strings that parse as an int, go through formatInt so the digits follow the
     * default locale; any other value comes back as its own toString, so "12a" stays "12a".
     */
    private String formatValue(Object value) {
        String result = null;
        if (value instanceof Integer) {
            int intVal = (Integer)value;
            result = formatInt(intVal);
        } else {
            String strValue = value.toString();

            try {
                int intVal = Integer.parseInt(strValue);
                result = formatInt(intVal);
            } catch (NumberFormatException e) {
                result = strValue;
            }
        }
        return result;
    }

    /**
     * Formats each detail into a readable line and adds it to the entries.
     */
    private void fillEntries(Context context, IntKeyedMap details) {
        for (Map.Entry entry : (Iterable<Map.Entry>) details) {
            String strValue = null;
            switch ((Integer)entry.getKey()) {
                case 5:
                    // Read before the add at the end of the loop, so it equals the position this
                    // row will get.
                    widthRowIndex = entries.size();
                    // Only the exact text "0" becomes the unknown label; "00" is passed on to
                    // formatValue and shows as 0.
                    if (entry.getValue().toString().equalsIgnoreCase("0")) {
                        strValue = context.getString(R.string.dialog_details_unknown);
                    } else {
                        strValue = formatValue(entry.getValue());
                    }
                    break;
                case 6:
                    heightRowIndex = entries.size();
                    if (entry.getValue().toString().equalsIgnoreCase("0")) {
                        strValue = context.getString(R.string.dialog_details_unknown);
                    } else {
                        strValue = formatValue(entry.getValue());
                    }
                    break;
                case 10:
                    // The cast needs a Long value; an Integer here would throw ClassCastException.
                    strValue = Formatter.formatFileSize(context, ((Long)entry.getValue()).longValue());
                    break;
                case 107:
                    // values below one are shown as a fraction
                    double sValue = Double.valueOf((String)entry.getValue());
                    if (sValue < 1) {
                        // Rounds the reciprocal to the nearest whole number: 0.004 gives 250.5,
                        // cut to 250, so the text is "1/250".
                        strValue = String.format(locale, "%d/%d", 1, (int)((1 / sValue) + 0.5));
                    } else {
                        int seconds = (int)sValue;
                        // Splits off the fractional part, so 2.5 gives 2 seconds and a part of
                        // 0.5, shown as "2'' 1/2".
                        double part = sValue - seconds;
                        strValue = String.valueOf(seconds) + "''";
                        // The threshold drops tiny floating-point leftovers, so 3.0 shows just
                        // "3''".
                        if (part > 0.0001) {
                            strValue += String.format(locale, " %d/%d", 1, (int)((1 / part) + 0.5));
                        }
                    }
                    break;
                case 200:
                    strValue = "\n" + entry.getValue().toString();
                    break;
                default:
                    Object value = entry.getValue();
                    strValue = value != null ? value.toString() : "";
                    break;
            }
            int key = (Integer)entry.getKey();
            String line;
            // When the map holds a resource id for this key, the string it names is added after
            // the value as a unit.
            if (details.containsKey(key)) {
                int suffixResId = details.getInt(key);
                line = String.format("%s: %s %s", DetailsPanel.getLabel(context, key), strValue,
                        context.getString(suffixResId));
            } else {
                line = String.format("%s: %s", DetailsPanel.getLabel(context, key), strValue);
            }
            entries.add(line);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // This and isEnabled return false, which marks every row as not selectable.
        return false;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView text;
        // A recycled row is reused as it is; only a missing one is inflated from the details
        // layout.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.dialog.context);
            text = (TextView)inflater.inflate(R.layout.details, parent, false);
        } else {
            text = (TextView)view;
        }
        CharSequence line = (CharSequence)entries.get(position);
        text.setText(line);
        return text;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
