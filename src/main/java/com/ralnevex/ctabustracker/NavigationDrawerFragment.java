package com.ralnevex.ctabustracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.galvevio.adapter.CustomDrawerAdapter;
import com.galvevio.model.DrawerItem;

import java.util.List;

/**
 * The navigation drawer of MainActivity and ThirdActivity. Its host implements
 * NavigationDrawerCallbacks and hears the position of each tapped item.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position, boolean fromSavedInstanceState, boolean searchBarStatus);
    }

    /**
     * No item is selected at first; setUp hands this position to the host once.
     */
    private int mCurrentSelectedPosition = -1;
    private ListView mDrawerListView;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.drawer_list, container, false);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    /**
     * Shows the items, ties the drawer to the toolbar (or to the action bar when toolbar is
     * null) and reports the initial selection.
     */
    public void setUp(View fragmentContainerView, DrawerLayout drawerLayout, Toolbar toolbar, List<DrawerItem> items) {
        mFragmentContainerView = fragmentContainerView;
        mDrawerLayout = drawerLayout;
        mDrawerListView.setAdapter(new CustomDrawerAdapter(getActivity(), getActivity(), R.layout.drawer_list_item, items));
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        selectItem(mCurrentSelectedPosition);
    }

    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        ((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position, false, false);
    }
}
