/*
 * Shows three image buttons and routes each tap, by the tapped view's id, to an outside app. The
 * Facebook and Instagram images open their page with an ACTION_VIEW intent, and the image bound to
 * img_number opens the phone dialer.
 */
package nacional.initics.moi24.fragmentos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import nacional.initics.moi24.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class ContactFragment extends Fragment implements View.OnClickListener {

    ImageView facebook, whatsapp, instagram, initics;

    public ContactFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View V = inflater.inflate(R.layout.fragment_contact, container, false);

        facebook = (ImageView) V.findViewById(R.id.img_facebook);
        // The whatsapp field is bound to img_number, so its tap dials a number rather than opening
        // a chat.
        whatsapp = (ImageView) V.findViewById(R.id.img_number);
        instagram = (ImageView) V.findViewById(R.id.img_instagram);

        facebook.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        instagram.setOnClickListener(this);

        return V;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Ids are compared against the fields set in onCreateView, so onClick relies on that view
        // having been created.
        if (i == facebook.getId()) {
            String url = "https://www.facebook.com/tiendaejemplo/?fref=ts";
            Intent i0 = new Intent(Intent.ACTION_VIEW);
            i0.setData(Uri.parse(url));
            startActivity(i0);
        } else if (i == whatsapp.getId()) {
            // llamar
            Uri number = Uri.parse("tel:5550000000");
            // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
            // permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            startActivity(callIntent);
        } else if (i == instagram.getId()) {
            String url = "https://www.instagram.com/tiendaejemplo.ig/";
            Intent i0 = new Intent(Intent.ACTION_VIEW);
            i0.setData(Uri.parse(url));
            startActivity(i0);
        }
    }
}
