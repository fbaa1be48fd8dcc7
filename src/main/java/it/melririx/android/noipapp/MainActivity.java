/*
 * Main screen that shows one list fragment at a time in the R.id.lista container, with a
 * navigation drawer to switch between lists. onCreate runs the base checks, registers the logout
 * receiver, makes the toolbar's home button open the drawer, loads the cedolini list fragment, and
 * fills the drawer header. Drawer items swap in the cedolini, CU or 730 list fragment, each
 * replacing the previous one, or trigger logout through onBackPressed. refreshUI copies the user's
 * name, email and phone from preferences into the drawer header.
 */
package it.melririx.android.noipapp;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import it.melririx.android.noipapp.ui.C730ListFragment;
import it.melririx.android.noipapp.ui.CUListFragment;
import it.melririx.android.noipapp.ui.CedoliniListFragment;
import it.melririx.android.noipapp.utility.PreferenceUtil;

public class MainActivity extends BaseActivity {

    Toolbar toolbar;
    ActionBar actionBar;
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The base onCreate may already have finished this activity for an unread disclaimer or an
        // invalid session, yet the rest of this method still runs.
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. createReceiver then
        // registers the logout receiver that BaseActivity.onDestroy unregisters.
        setContentView(R.layout.activity_main);

        // create receiver
        createReceiver();

        // Inizializza Top Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        // Indica che usiamo un'icona Navigation Drawer al posto di "go Up!"

        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        // The home button shows the menu icon and, through onOptionsItemSelected, opens the drawer
        // instead of navigating up.
        actionBar.setDisplayHomeAsUpEnabled(true);

        //  Inizializza Drawer Layout e Navigation View
        drawerLayout = (DrawerLayout) findViewById(R.id.navigation_drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

        // Setup drawer view
        setupNavigationDrawerContent(navigationView);

        // Lista Cedolini FRAGMENT
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        CedoliniListFragment llf = new CedoliniListFragment();
        // Replace puts the first list into the container; drawer selections later swap it out the
        // same way.
        ft.replace(R.id.lista, llf);
        ft.commit();

        // Aggiorna UI
        refreshUI();

    }

    /**
     * Returns true without inflating a menu, so the toolbar shows no extra action items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue;
        switch (item.getItemId()) {

            // This id belongs to the toolbar home button set up in onCreate; every other item is
            // passed to the superclass.
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                retValue = true;
                break;

            default:
                retValue = super.onOptionsItemSelected(item);

        }

        return retValue;
    }

    /**
     * Fills the drawer header. The name line joins nome and cognome with a single space, for
     * example "A" and "B" give "A B".
     */
    @Override
    void refreshUI() {

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        View header = navigationView.getHeaderView(0);

        TextView tvUser = (TextView) header.findViewById(R.id.tv_user);
        TextView tvMail = (TextView) header.findViewById(R.id.tv_mail);
        TextView tvTelefono = (TextView) header.findViewById(R.id.tv_telefono);

        // If any of the three header views is missing, the header is left unchanged.
        if(tvUser != null && tvMail != null && tvTelefono != null){

            // Without a valid session, the name shows "NON LOGGATO!" and the mail and phone are
            // cleared.
            if(PreferenceUtil.isSessionValid(this)) {
                tvUser.setText(PreferenceUtil.getNomePref(this) + " " + PreferenceUtil.getCognomePref(this));
                tvMail.setText(PreferenceUtil.getEmailPref(this));
                tvTelefono.setText(PreferenceUtil.getTelefonoPref(this));
            }else{
                tvUser.setText("NON LOGGATO!");
                tvMail.setText("");
                tvTelefono.setText("");
            }


        }

    }

    /**
     * Each list item marks itself checked, replaces the fragment in R.id.lista with a new
     * instance, and closes the drawer. The listener returns true for every item, including unknown
     * ids, which do nothing.
     */
    private void setupNavigationDrawerContent(NavigationView navigationView) {

        // Listener per gli item presi dal menu
        navigationView.setNavigationItemSelectedListener(

            new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {

                    switch(menuItem.getItemId()){

                        // Java matches a switch by value, so the default placed first still
                        // catches only unmatched ids, which just break.
                        default:
                        break;

                        case R.id.item_navigation_drawer_cedolini:

                            menuItem.setChecked(true);
                            // Lista Cedolini FRAGMENT
                            FragmentManager fm1 = getSupportFragmentManager();
                            FragmentTransaction ft1 = fm1.beginTransaction();
                            CedoliniListFragment llf = new CedoliniListFragment();
                            ft1.replace(R.id.lista, llf);
                            ft1.commit();
                            drawerLayout.closeDrawer(GravityCompat.START);

                            break;

                        case R.id.item_navigation_drawer_cu:

                            menuItem.setChecked(true);
                            // Lista CU FRAGMENT
                            FragmentManager fm2 = getSupportFragmentManager();
                            FragmentTransaction ft2 = fm2.beginTransaction();
                            CUListFragment llf2 = new CUListFragment();
                            ft2.replace(R.id.lista, llf2);
                            ft2.commit();
                            drawerLayout.closeDrawer(GravityCompat.START);

                            break;

                        case R.id.item_navigation_drawer_730:
                            menuItem.setChecked(true);
                            // Lista 730 FRAGMENT
                            FragmentManager fm3 = getSupportFragmentManager();
                            FragmentTransaction ft3 = fm3.beginTransaction();
                            C730ListFragment llf3 = new C730ListFragment();
                            ft3.replace(R.id.lista, llf3);
                            ft3.commit();
                            drawerLayout.closeDrawer(GravityCompat.START);

                            break;
                        // Calls onBackPressed, which in BaseActivity both pops the activity and
                        // starts UserLogoutTask. The drawer is not closed and the item is not
                        // checked.
                        case R.id.item_navigation_drawer_logout:

                            // esegui azione equivalente a onBackPressed
                            onBackPressed();

                            break;
                    }

                    return true;
                }
            }

        );
    }
}
