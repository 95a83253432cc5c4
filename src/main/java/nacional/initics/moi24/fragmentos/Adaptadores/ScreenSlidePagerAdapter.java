/*
 * Supplies the eight swipeable pages of the product screen. Page 0 is the promotions fragment.
 * Pages 1 to 7 are product-list fragments, each built from an address made of the server and API
 * prefixes from resources plus a category path. The pager calls `getItem` whenever it needs to
 * create a page, so each call returns a new fragment.
 */
package nacional.initics.moi24.fragmentos.Adaptadores;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import nacional.initics.moi24.R;
import nacional.initics.moi24.fragmentos.ProductosFragment;
import nacional.initics.moi24.fragmentos.PromocionFragment;

/**
 * Hace el -Slide de los fragmentos por medio de Swipe para mostrar los productos
 */

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter{

  private Context CT;

  public ScreenSlidePagerAdapter(FragmentManager fm,Context CT) {
    super(fm);
    this.CT=CT;
  }

  @Override
  public Fragment getItem(int position) {

    Fragment fragment = null;
    String url;
    // Positions outside 0..7 match no branch and return null; `getCount` keeps the pager within
    // that range.
    if (position == 0){
      fragment= new PromocionFragment();
    }
    else if (position == 1){
      // For example, this page's list is loaded from SERVER + API + "/productos/hamburguesas/".
      url = CT.getString(R.string.SERVER)+ CT.getString(R.string.API) +"/productos/hamburguesas/" ;
      fragment = ProductosFragment.ProductosFragmentBUILDER(url);
    }
    else if (position == 2){
      url = CT.getString(R.string.SERVER)+ CT.getString(R.string.API) +"/productos/Special/" ;
      fragment = ProductosFragment.ProductosFragmentBUILDER(url);
    }
    else if (position == 3){
      url = CT.getString(R.string.SERVER)+ CT.getString(R.string.API) +"/productos/Snacks/" ;
      fragment = ProductosFragment.ProductosFragmentBUILDER(url);
    }
    else if (position == 4){
      url = CT.getString(R.string.SERVER)+ CT.getString(R.string.API) +"/productos/Sodas/" ;
      fragment = ProductosFragment.ProductosFragmentBUILDER(url);
    }
    else if (position == 5){
      url = CT.getString(R.string.SERVER)+ CT.getString(R.string.API) +"/productos/Beer/" ;
      fragment = ProductosFragment.ProductosFragmentBUILDER(url);
    }
    else if (position == 6){
      url = CT.getString(R.string.SERVER)+ CT.getString(R.string.API) +"/productos/Licores/" ;
      fragment = ProductosFragment.ProductosFragmentBUILDER(url);
    }
    else if (position == 7){
      url = CT.getString(R.string.SERVER)+ CT.getString(R.string.API) +"/productos/Mas/" ;
      fragment = ProductosFragment.ProductosFragmentBUILDER(url);
    }
    return fragment;
  }

  @Override
  public int getCount() {
    // Must equal the number of branches in `getItem`; a larger value would make the pager ask for
    // a page that returns null.
    return 8;
  }
}
