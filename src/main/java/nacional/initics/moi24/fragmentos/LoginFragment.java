/*
 * Shows the sign-in form, and also decides from the stored profile whether the account area opens
 * as this form or as the signed-in screen. On a matching email and password, it writes them to the
 * private preferences file named by R.string.perfil, sets a profile with a fresh random token, and
 * asks the activity to switch to RegistradoFragment. The link text switches to RegistrarFragment
 * instead. Clicks reach the activity through CTT, which onAttach must set before any click
 * arrives.
 */
package nacional.initics.moi24.fragmentos;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.UUID;

import nacional.initics.moi24.MainActivity;
import nacional.initics.moi24.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {
    private EditText edit_pass;
    private EditText edit_email;

    private TextView text_no_account;
    private LinearLayout linearLayout;
    private AppCompatButton button_login;

    MainActivity CTT;
    //Animación para los componentes del fragmento
    private Animation animation;
    /**
     * Only the presence of a stored "correo" matters: any saved value gives RegistradoFragment,
     * and a missing key gives a new LoginFragment.
     */
    public static Fragment PerfilFragment(Context CTT) {
        SharedPreferences preferences = CTT.getSharedPreferences( CTT.getString(R.string.perfil), Context.MODE_PRIVATE);
        String correo = preferences.getString("correo",null);

        //Si el usuario está registrado;
        return correo != null ? new RegistradoFragment() : new LoginFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);;

        //REFERENCIANDO COMPONENTES
        edit_pass = (EditText) view.findViewById(R.id.edit_pass);
        edit_email = (EditText) view.findViewById(R.id.edit_user);
        text_no_account = (TextView) view.findViewById(R.id.text_no_account);

        linearLayout = (LinearLayout) view.findViewById(R.id.linear);
        button_login = (AppCompatButton) view.findViewById(R.id.button_login);
        button_login.setOnClickListener(this);
        text_no_account.setOnClickListener(this);
        //Animación de linear
        animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha);
        linearLayout.startAnimation(animation);
        //colocando fuente

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/robotocondensedregular.ttf");
        edit_pass.setTypeface(tf);
        text_no_account.setTypeface(tf);
        //Del correo se pasa a la contraseña
        edit_email.setNextFocusDownId(R.id.edit_pass);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

            // Both listeners point at this method, so the clicked view's id picks the action.
            if (id == button_login.getId()){
                //Accion para el boton iniciar sesión.
                String user = edit_email.getText().toString();
                String pass = edit_pass.getText().toString();
                //Verificar Informacion del usuario

                //USUARIO CORRECTO
                if(user.equals("correo") && pass.equals("email123")){
                    SharedPreferences sharedPreferences = CTT.getSharedPreferences(
                            getString(R.string.perfil),Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("correo",user);
                    editor.putString("password",pass);
                    // commit writes synchronously, so the saved email is in place before the
                    // account screen is switched and before PerfilFragment next reads it.
                    editor.commit();
                    try {
                        // The token is a new random UUID on every successful sign-in, and the
                        // profile data holds only the email. A JSONException is only logged, and
                        // the switch below still happens.
                        CTT.perfil.SetPerfil(new JSONObject().put("token", UUID.randomUUID().toString())
                                .put("data", new JSONObject().put("email", user)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CTT.gestionarCuenta("RegistradoFragment");
                    //USUARIO INCORRECTO
                }else{
                    Toast.makeText(getContext(),R.string.error_login,Toast.LENGTH_SHORT).show();
                }
            }
            else
                if(id == text_no_account.getId()){
                //Accion para el texto de "sin cuenta": ir al registro.
                    CTT.gestionarCuenta("RegistrarFragment");
                }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // on attach.
        CTT = (MainActivity)context;

    }
}
