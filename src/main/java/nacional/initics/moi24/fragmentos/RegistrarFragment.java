/*
 * Collects a registration form, builds a profile from it with a fresh random token, stores the
 * email as the signed-in marker and switches the activity to RegistradoFragment. Every field is
 * saved as typed, empty or not. The activity reference comes from onAttach, which runs before the
 * button can be tapped.
 */
package nacional.initics.moi24.fragmentos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.UUID;

import nacional.initics.moi24.MainActivity;
import nacional.initics.moi24.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrarFragment extends Fragment implements View.OnClickListener {


    MainActivity CTT;

    private EditText names;
    private Spinner gender_Spinner;
    private EditText lastname;
    private EditText email;
    private EditText address;
    private EditText phone;
    private EditText cellphone;
    private EditText password;
    private AppCompatButton signin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registro, container, false);;
        //Registro
        names = (EditText) view.findViewById(R.id.edit_names);
        lastname = (EditText) view.findViewById(R.id.edit_lastname);
        email = (EditText) view.findViewById(R.id.edit_email);
        address = (EditText) view.findViewById(R.id.edit_address);
        phone = (EditText) view.findViewById(R.id.edit_phone);
        cellphone = (EditText) view.findViewById(R.id.edit_cellphone);
        password = (EditText) view.findViewById(R.id.edit_pass);
        signin = (AppCompatButton) view.findViewById(R.id.button_signin);
        gender_Spinner = (Spinner) view.findViewById(R.id.gender_spinner);

        // Spinner entries come from the gender_array resource, shown with the spinner_item layout.
        // A non-empty adapter leaves the first entry selected by default, so getSelectedItem has a
        // value on click.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.gender_array, R.layout.spinner_item);
        gender_Spinner.setAdapter(adapter);
        signin.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        //instanciando cada valor
        String names_ = names.getText().toString();
        String lastname_ = lastname.getText().toString();
        String address_ = address.getText().toString();
        String phone_ = phone.getText().toString();
        String cellphone_ = cellphone.getText().toString();
        String password_ = password.getText().toString();
        String email_ = email.getText().toString();
        // The gender stored is the displayed entry's text, not its position.
        String gender_ = gender_Spinner.getSelectedItem().toString();
        System.out.println(gender_);
        try {
            // The password is read but left out of both the profile data and the preferences.
            JSONObject data = new JSONObject().put("names", names_).put("lastname", lastname_).put("email", email_)
                    .put("address", address_).put("phone", phone_).put("cellphone", cellphone_).put("gender", gender_);
            CTT.perfil.SetPerfil(new JSONObject().put("token", UUID.randomUUID().toString()).put("data", data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only "correo" is written, which is the key LoginFragment.PerfilFragment checks. This
        // runs even if building the profile failed above.
        SharedPreferences.Editor editor = CTT.getSharedPreferences(getString(R.string.perfil), Context.MODE_PRIVATE).edit();
        editor.putString("correo", email_);
        editor.commit();
        CTT.gestionarCuenta("RegistradoFragment");
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires MainActivity as host; CTT is used by onClick for the profile,
        // preferences and screen switch.
        CTT = (MainActivity)context;

    }
}
