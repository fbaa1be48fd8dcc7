/*
 * Checks what the document lists show after login. Payslip rows show period, type, net amount and
 * a TextDrawable icon. The CU and 730 lists, reached from the drawer, appear newest first. The
 * test also covers the empty and error panels, and the drawer header when no session exists.
 */
package it.melririx.android.noipapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import it.melririx.android.noipapp.ui.C730ListFragment;
import it.melririx.android.noipapp.ui.CUListFragment;
import it.melririx.android.noipapp.ui.CedoliniListFragment;
import it.melririx.android.noipapp.utility.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ListsTest extends PortalTestCase {

    @Test
    public void payslipRowsShowPeriodTypeAndNetAmount() {
        loginAs(ROSSI, ROSSI_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CedoliniListFragment list = shownList(main, CedoliniListFragment.class);

        assertEquals(View.VISIBLE, list.getListaView().getVisibility());
        // This account has four payslips. The third is a tredicesima whose label is split between
        // period and type.
        assertEquals(4, list.getListView().getAdapter().getCount());
        assertEquals("Novembre 2020", text(list, 0, R.id.periodo));
        assertEquals("Ordinario", text(list, 0, R.id.tipologia));
        // The amount keeps the portal's Italian formatting and gets a euro sign in front.
        assertEquals("\u20ac 1.834,56", text(list, 0, R.id.importo));
        View row = list.getListView().getAdapter().getView(0, null, list.getListView());
        ImageView icon = row.findViewById(R.id.icon);
        assertTrue(icon.getDrawable() instanceof TextDrawable);
        // ImageView draws nothing for a drawable whose width or height is 0
        assertTrue(icon.getDrawable().getIntrinsicWidth() != 0 && icon.getDrawable().getIntrinsicHeight() != 0);
        // "dicembre 2019 - tredicesima": the part after " -" goes with the type
        assertEquals("Dicembre 2019", text(list, 2, R.id.periodo));
        assertEquals("Ordinario - tredicesima", text(list, 2, R.id.tipologia));
    }

    @Test
    public void drawerSwitchesToCuAnd730NewestFirst() {
        loginAs(ROSSI, ROSSI_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownList(main, CedoliniListFragment.class);

        // Selecting the CU item replaces the payslip list, and the rows show the most recent year
        // first.
        select(main, R.id.item_navigation_drawer_cu);
        CUListFragment cu = shownList(main, CUListFragment.class);
        assertEquals("2020", text(cu, 0, R.id.periodo));
        assertEquals("CUD", text(cu, 0, R.id.tipologia));
        assertEquals("2019", text(cu, 1, R.id.periodo));

        select(main, R.id.item_navigation_drawer_730);
        C730ListFragment c730 = shownList(main, C730ListFragment.class);
        assertEquals("2020", text(c730, 0, R.id.periodo));
        assertEquals("730", text(c730, 0, R.id.tipologia));
        assertEquals("2019", text(c730, 1, R.id.periodo));
    }

    @Test
    public void emptyAndFailedListsShowTheirPanels() {
        // This account has no payslips, so only the panel for none present is visible and the list
        // is hidden.
        loginAs(VERDI, "Verdi.2020");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CedoliniListFragment empty = shownList(main, CedoliniListFragment.class);
        assertEquals(View.VISIBLE, empty.getNonPresentiView().getVisibility());
        assertEquals(View.GONE, empty.getListaView().getVisibility());

        // Putting the test portal into its failure state makes list loading fail. A fresh
        // MainActivity is built so the list is requested again.
        portal.setStato("guasto");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CedoliniListFragment failed = shownList(main, CedoliniListFragment.class);
        assertEquals(View.VISIBLE, failed.getErroreView().getVisibility());
        assertEquals(View.GONE, failed.getNonPresentiView().getVisibility());
    }

    @Test
    public void headerWithoutSessionSaysNotLoggedIn() {
        // Only the disclaimer flag is set, so there is no session. The header shows the
        // not-logged-in text and MainActivity forwards to login.
        PreferenceUtil.setDisclaimerRead(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View header = ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("NON LOGGATO!", ((TextView) header.findViewById(R.id.tv_user)).getText().toString());
        next(main, NoiPALoginActivity.class);
    }
}
