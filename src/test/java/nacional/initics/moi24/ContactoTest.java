/*
 * Checks that each image on the contact screen starts an activity with the expected action and
 * address.
 */
package nacional.initics.moi24;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class ContactoTest extends Base {

    /**
     * Reads the intent that Robolectric recorded for the click, instead of opening anything, and
     * compares its action and data string.
     */
    private void tocarYVer(int imagen, String accion, String direccion) {
        MA.findViewById(imagen).performClick();
        Intent intent = shadowOf(MA).getNextStartedActivity();
        assertEquals(accion, intent.getAction());
        assertEquals(direccion, intent.getDataString());
    }

    @Test
    public void abreFacebookElMarcadorEInstagram() throws Exception {
        menu(R.id.nav_contacto);
        tocarYVer(R.id.img_facebook, Intent.ACTION_VIEW, "https://www.facebook.com/tiendaejemplo/?fref=ts");
        tocarYVer(R.id.img_number, Intent.ACTION_DIAL, "tel:5550000000");
        tocarYVer(R.id.img_instagram, Intent.ACTION_VIEW, "https://www.instagram.com/tiendaejemplo.ig/");
    }
}
