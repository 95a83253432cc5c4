/*
 * Shows the category pages in a ViewPager, opening at the index passed to the ViewPagerFRAGMENT
 * factory. It keeps the activity title matched to the visible page through the titles array. Once
 * built, the pager is handed to the host activity.
 */
package nacional.initics.moi24.fragmentos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nacional.initics.moi24.MainActivity;
import nacional.initics.moi24.R;
import nacional.initics.moi24.fragmentos.Adaptadores.ScreenSlidePagerAdapter;
import nacional.initics.moi24.utils.ZoomOutPageTransformer;

public class ViewPagerFragment extends Fragment {

    MainActivity MA;
    private ViewPager mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    int item;
    /**
     * Indexed by page position, so its order must match the adapter's pages; an item outside 0 to
     * 7 fails when the title is looked up.
     */
    private int[] titles = {R.string.text_promocion, R.string.text_hamburguesa, R.string.text_comida_especial, R.string.text_snack
            , R.string.text_soda_es, R.string.text_cerveza, R.string.text_licor, R.string.text_mas};

    /**
     * Storing item in the arguments lets it survive fragment recreation; onCreateView reads it
     * back and fails if the fragment was built without arguments.
     */
    public static ViewPagerFragment ViewPagerFRAGMENT(int item) {
        Bundle B = new Bundle();
        B.putInt("item", item);
        ViewPagerFragment F = new ViewPagerFragment();
        F.setArguments(B);
        return F;
    }

    public ViewPagerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        item = getArguments().getInt("item");

        View view = inflater.inflate(R.layout.fragment_view_pager, container, false);

        mPager = (ViewPager) view.findViewById(R.id.pager);

        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager(),MA);
        mPager.setAdapter(mPagerAdapter);
        // The page listener is added only after this call, so the starting title is set by hand
        // just below instead of by onPageSelected.
        mPager.setCurrentItem(item);

        String titulo = MA.getString(titles[item]);
        MA.setTitle(titulo);

        Bundle banalitics = new Bundle();
        banalitics.putString("item_category", "Categoria");
        MA.mFirebaseAnalytics.logEvent("view_item_list",banalitics);

        //Para capturar el cambio de pagina (swipe) entre cada paginador y modificar el titulo en el action bar
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positonOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                MA.setTitle(titles[position]);
            }

            public void onPageScrollStateChanged(int state) { }

        });
        // Passing true draws pages in reverse order while the zoom transform runs.
        mPager.setPageTransformer(true, new ZoomOutPageTransformer());
        MA.Pager(mPager);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MA = (MainActivity) context;
    }
}
