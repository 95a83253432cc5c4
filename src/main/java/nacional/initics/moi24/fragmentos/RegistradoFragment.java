/*
 * Shows the signed-in screen, whose single exit button signs the user out. It clears the in-memory
 * profile, empties the whole preferences file named by R.string.perfil, and asks the activity to
 * switch back to LoginFragment.
 */
package nacional.initics.moi24.fragmentos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nacional.initics.moi24.MainActivity;
import nacional.initics.moi24.R;

public class RegistradoFragment extends Fragment implements View.OnClickListener{
    MainActivity CTT;
    /**
     * The Context argument is not used; each call returns a new instance.
     */
    public static Fragment registrado(Context CTT){
        return new RegistradoFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registrado, container, false);;
        Button button_exit = (Button) view.findViewById(R.id.button_exit);
        button_exit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        //Eliminar credenciales y trasladar al LoginFragment.
        CTT.perfil.limpiar();
        SharedPreferences sharedPreferences = CTT.getSharedPreferences(
                getString(R.string.perfil),Context.MODE_PRIVATE);
        // clear removes every key in this file, including "correo", so
        // LoginFragment.PerfilFragment picks the login form afterward.
        sharedPreferences.edit().clear().commit();
        CTT.gestionarCuenta("LoginFragment");
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires MainActivity as host, and onClick depends on it being set.
        CTT = (MainActivity)context;

    }
}
