package it.melririx.android.noipapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import it.melririx.android.noipapp.model.Riga730;

import java.util.List;

/**
 * Lists Riga730 rows with a round badge holding the last two digits of the income year. The badge
 * is coloured by year, or gray when the row is not issued.
 */
public class C730Adapter extends ArrayAdapter<Riga730> {

    public C730Adapter(Context context, int textViewResourceId,
                       List<Riga730> objects) {

        super(context, textViewResourceId, objects);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewOptimize(position, convertView, parent);
    }

    // Keep reference to children view to avoid unnecessary calls
    private class ViewHolder {
        public ImageView image;
        public TextView periodo;
        public TextView tipologia;
    }

    public View getViewOptimize(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // With no parent passed, the layout_* attributes on the XML root are not applied.
            convertView = mInflater.inflate(R.layout.list_item_730, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.icon);

            holder.periodo = (TextView) convertView.findViewById(R.id.periodo);
            holder.tipologia = (TextView) convertView.findViewById(R.id.tipologia);

            // Every row this adapter inflates carries a ViewHolder tag, so the cast in the else
            // branch holds for recycled rows.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ViewHolder) convertView.getTag();
        }

        // mettiamo pezzi anno reddito su immagine
        int bkColor;
        Riga730 c = getItem(position);

        // medesimo anno -> medesimo colore, determinato runtime
        ColorGenerator generator = ColorGenerator.DEFAULT;

        // prendi colore se emesso, altrimenti grigio
        if (c.isEmesso()) {
            // ColorGenerator maps the same key to the same colour, so every row of one year gets
            // one colour.
            bkColor = generator.getColor(c.getAnnoReddito());
        } else {
            bkColor =  android.graphics.Color.GRAY;
        }

        // annoReddito needs at least four characters: "2015" gives "15".
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(c.getAnnoReddito().substring(2,4), bkColor);
        holder.image.setImageDrawable(drawable);

        // text
        holder.periodo.setText(c.getAnnoReddito());
        holder.tipologia.setText("730");

        return convertView;
    }

}
