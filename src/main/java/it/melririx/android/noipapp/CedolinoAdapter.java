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

import it.melririx.android.noipapp.model.RigaCedolino;

import java.util.List;

/**
 * Lists RigaCedolino rows with a badge showing the first character of the period, plus type, net
 * amount and a clip icon when the row has a message.
 */
public class CedolinoAdapter extends ArrayAdapter<RigaCedolino> {

    public CedolinoAdapter(Context context, int textViewResourceId,
                           List<RigaCedolino> objects) {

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
        public TextView importo;
        public ImageView attach;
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
            convertView = mInflater.inflate(R.layout.list_item_cedolino, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.icon);

            holder.periodo = (TextView) convertView.findViewById(R.id.periodo);
            holder.tipologia = (TextView) convertView.findViewById(R.id.tipologia);
            holder.importo = (TextView) convertView.findViewById(R.id.importo);

            // mette l'icona di attachment (se serve)
            holder.attach = (ImageView) convertView.findViewById(R.id.attach);

            // Every row this adapter inflates carries a ViewHolder tag, so the cast in the else
            // branch holds for recycled rows.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ViewHolder) convertView.getTag();
        }

        // mettiamo l'iniziale del periodo su immagine
        int bkColor;
        RigaCedolino c = getItem(position);

        // medesimo periodo -> medesimo colore, determinato runtime
        ColorGenerator generator = ColorGenerator.DEFAULT;

        // prendi colore se emesso, altrimenti grigio
        if (c.isEmesso()) {
            // The key is the whole annoMeseCompetenza, so rows of the same period share a colour
            // even though the badge shows only one character.
            bkColor = generator.getColor(c.getAnnoMeseCompetenza());
        } else {
            bkColor =  android.graphics.Color.GRAY;
        }

        // annoMeseCompetenza must be non-empty; only its first character is drawn.
        TextDrawable drawable = TextDrawable.builder().buildRound(c.getAnnoMeseCompetenza().substring(0,1)
                , bkColor);

        holder.image.setImageDrawable(drawable);

        // text
        holder.periodo.setText(c.getAnnoMeseCompetenza());
        holder.tipologia.setText(c.getTipoEmissione());
        // importoNetto is appended as it comes, after the euro sign, with no number formatting.
        holder.importo.setText("\u20ac " + c.getImportoNetto());

        // mette l'icona di attachment se presente messaggio
        holder.attach.setImageDrawable(null);
        // The icon was cleared just above because a recycled row keeps the previous item's
        // drawable. Only a non-null, non-empty messaggio sets the clip.
        if(c.getMessaggio() != null && !c.getMessaggio().isEmpty() ) {
            holder.attach.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.ic_attach));
        }

        return convertView;
    }

}
